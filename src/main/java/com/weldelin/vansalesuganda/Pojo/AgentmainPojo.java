/*
 * Reply wrapping a status flag and a list of AgentdetailsPojo under "data"; it is Serializable
 * like its elements.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AgentmainPojo implements Serializable {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("data")
    @Expose
    private List<AgentdetailsPojo> data;

    public Boolean getStatus() {
        return status;
    }

    public List<AgentdetailsPojo> getData() {
        return data;
    }
}
