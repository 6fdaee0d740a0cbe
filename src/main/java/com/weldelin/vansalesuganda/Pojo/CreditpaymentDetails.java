/*
 * One credit bill: the bill number, amount, credit days, customer name and date, all kept as the
 * server's text. It is marked Serializable so one bill can be passed to another screen in a
 * Bundle.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditpaymentDetails implements Serializable {

    @SerializedName("billNo")
    @Expose
    private String billNo;

    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("creditDays")
    @Expose
    private String creditDays;

    @SerializedName("customername")
    @Expose
    private String customername;

    @SerializedName("date")
    @Expose
    private String date;

    public String getBillNo() {
        return billNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreditDays() {
        return creditDays;
    }

    public String getCustomername() {
        return customername;
    }

    public String getDate() {
        return date;
    }
}
