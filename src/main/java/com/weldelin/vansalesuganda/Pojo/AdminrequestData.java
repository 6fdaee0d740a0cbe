/*
 * One order from the data list of Adminrequest: the order number, customer name, date as the
 * server's text, and a nested list of line items.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdminrequestData {

    @SerializedName("orderNo")
    @Expose
    private String orderNo;

    @SerializedName("customername")
    @Expose
    private String customername;

    @SerializedName("date")
    @Expose
    private String date;

    /**
     * Each element of the nested JSON array becomes an AdminrequestDataDetail; if the key is
     * absent, the field is null rather than an empty list.
     */
    @SerializedName("details")
    @Expose
    private List<AdminrequestDataDetail> details;

    public String getOrderNo() {
        return orderNo;
    }

    public String getCustomername() {
        return customername;
    }

    public String getDate() {
        return date;
    }

    public List<AdminrequestDataDetail> getDetails() {
        return details;
    }
}
