/*
 * Holds the reply of the agent sales listing: a status flag, a message and the list of sale rows.
 * They map from the JSON keys status, Message and Transfer through Gson annotations, and the class
 * is Serializable.
 */
package com.weldelin.vansalessudan.Pojo;

import com.google.gson.annotations.Expose;
import com.weldelin.vansalesuganda.Pojo.AgentSalesDetails;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AgentSales implements Serializable
{

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("Message")
    @Expose
    private String Message;
    /**
     * Starts as null, so getTransfer returns null when the reply has no Transfer key. Callers must
     * check for null before iterating.
     */
    @SerializedName("Transfer")
    @Expose
    private List<AgentSalesDetails> transfer = null;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<AgentSalesDetails> getTransfer() {
        return transfer;
    }

    public void setTransfer(List<AgentSalesDetails> transfer) {
        this.transfer = transfer;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
