/*
 * One customer: the id, name, shop name, mobile and type as strings, marked Serializable so a
 * chosen customer can be passed between screens.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerDetails implements Serializable {

    @SerializedName("customerid")
    @Expose
    private String customerid;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("shopName")
    @Expose
    private String shopName;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("type")
    @Expose
    private String type;

    public String getCustomerid() {
        return customerid;
    }

    public String getName() {
        return name;
    }

    public String getShopName() {
        return shopName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType() {
        return type;
    }
}
