/*
 * Holds the reply of agentviewsales: Gson copies the status, Transfer and Message keys into the
 * three fields, and the getters and setters expose them unchanged. Implementing Serializable lets
 * the object pass through Java serialization, which also needs each element of the list to be
 * serializable.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AgentSales implements Serializable
{

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("Transfer")
    @Expose
    private List<AgentSalesDetails> transfer = null;
    @SerializedName("Message")
    @Expose
    private String Message;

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
