/*
 * Reply wrapping a status flag and a list of ShopVanList entries under "data", each a StoreDetails
 * with a user type added.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreVanPojo implements Serializable {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("data")
    @Expose
    private List<ShopVanList> data;

    public Boolean getStatus() {
        return status;
    }

    public List<ShopVanList> getData() {
        return data;
    }
}
