/*
 * Holds the reply of getMysales, getMytransfer and GetStoreTransfer: a status flag and the
 * Transfer list of TransferDetails. The list stays null when its key is absent, and Serializable
 * lets the object pass through Java serialization.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Transfer implements Serializable
{

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("Transfer")
    @Expose
    private List<TransferDetails> transfer = null;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<TransferDetails> getTransfer() {
        return transfer;
    }

    public void setTransfer(List<TransferDetails> transfer) {
        this.transfer = transfer;
    }

}
