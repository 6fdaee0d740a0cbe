/*
 * One agent sale or transfer with its number, date, store, quantity and a nested list of
 * AgentSalesdataDetails lines; it is marked Serializable so it can be passed as a Bundle value.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AgentSalesDetails implements Serializable {

    @SerializedName("Tranferno")
    @Expose
    private String tranferno;

    @SerializedName("Date")
    @Expose
    private String date;

    @SerializedName("Store")
    @Expose
    private String store;

    @SerializedName("Quantity")
    @Expose
    private String quantity;

    @SerializedName("Details")
    @Expose
    private List<AgentSalesdataDetails> details;

    public String getTranferno() {
        return tranferno;
    }

    public String getDate() {
        return date;
    }

    public String getStore() {
        return store;
    }

    public String getQuantity() {
        return quantity;
    }

    public List<AgentSalesdataDetails> getDetails() {
        return details;
    }
}
