/*
 * Wraps the Mystock.aspx reply: a status flag and the Stock list of MyStock rows. Both fields stay
 * null when their keys are missing, so a null check must come before unboxing status or looping
 * over the list.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Stock {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("Stock")
    @Expose
    private List<MyStock> stock = null;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<MyStock> getStock() {
        return stock;
    }

    public void setStock(List<MyStock> stock) {
        this.stock = stock;
    }

}
