package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopVanList implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("shopName")
    @Expose
    private String shopName;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("usertype")
    @Expose
    private String usertype;

    public String getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getUsertype() {
        return usertype;
    }
}
