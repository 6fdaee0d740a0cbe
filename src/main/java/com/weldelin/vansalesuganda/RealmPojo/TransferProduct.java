/*
 * Gson model of a transfer product reply. It holds a status flag, the server's message and a list
 * of TransferProductDetails under the data key. getData returns null when the key is absent.
 */
package com.weldelin.vansalesuganda.RealmPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransferProduct {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private List<TransferProductDetails> data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<TransferProductDetails> getData() {
        return data;
    }
}
