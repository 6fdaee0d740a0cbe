package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A van (or shop) of a store: the fields of a store, and its user type.
 */
public class ShopVanList extends StoreDetails {

    @SerializedName("usertype")
    @Expose
    private String usertype;

    public String getUsertype() {
        return usertype;
    }
}
