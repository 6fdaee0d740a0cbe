package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AgentSalesdataDetails implements Serializable {

    @SerializedName("customer")
    @Expose
    private String customer;

    @SerializedName("artNo")
    @Expose
    private String artNo;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("color")
    @Expose
    private String color;

    @SerializedName("size")
    @Expose
    private String size;

    @SerializedName("unit")
    @Expose
    private String unit;

    @SerializedName("price")
    @Expose
    private String price;

    public String getCustomer() {
        return customer;
    }

    public String getArtNo() {
        return artNo;
    }

    public String getType() {
        return type;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }

    public String getUnit() {
        return unit;
    }

    public String getPrice() {
        return price;
    }
}
