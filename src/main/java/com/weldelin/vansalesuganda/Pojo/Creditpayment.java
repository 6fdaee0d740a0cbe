/*
 * Reply carrying a status flag, a server message and the CreditpaymentDetails listed under "data";
 * any key that is absent leaves its field null.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Creditpayment {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private List<CreditpaymentDetails> data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<CreditpaymentDetails> getData() {
        return data;
    }
}
