/*
 * One status entry of a CustomerSale: here the status is text, not a Boolean, and it comes with
 * the server's message and a point value, also kept as text.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerSaleStatus implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("point")
    @Expose
    private String point;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getPoint() {
        return point;
    }
}
