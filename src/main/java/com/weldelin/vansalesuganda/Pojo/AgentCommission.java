/*
 * Reply giving an agent's point value as text next to the status flag; Gson fills both, and each
 * stays null if its key is absent.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AgentCommission {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("point")
    @Expose
    private String point;

    public Boolean getStatus() {
        return status;
    }

    public String getPoint() {
        return point;
    }
}
