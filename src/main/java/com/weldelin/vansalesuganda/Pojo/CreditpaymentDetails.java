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

    public String getBillNo() {
        return billNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreditDays() {
        return creditDays;
    }
}
