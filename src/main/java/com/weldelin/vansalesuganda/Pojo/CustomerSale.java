/*
 * Sale reply in which "status" is a list of CustomerSaleStatus objects, not a boolean, alongside
 * the Gift entries listed under "gifts".
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerSale implements Serializable {

    @SerializedName("status")
    @Expose
    private List<CustomerSaleStatus> status;

    @SerializedName("gifts")
    @Expose
    private List<Gift> gifts;

    public List<CustomerSaleStatus> getStatus() {
        return status;
    }

    public List<Gift> getGifts() {
        return gifts;
    }
}
