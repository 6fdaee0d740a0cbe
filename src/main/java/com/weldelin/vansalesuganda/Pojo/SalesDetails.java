/*
 * Reply wrapping a status flag and a list of Shop entries read from the "shop" key.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalesDetails {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("shop")
    @Expose
    private List<Shop> shop;

    public Boolean getStatus() {
        return status;
    }

    public List<Shop> getShop() {
        return shop;
    }
}
