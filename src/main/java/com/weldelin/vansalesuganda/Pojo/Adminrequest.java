/*
 * Top-level reply wrapping a status flag and a list of AdminrequestData orders; Gson fills both by
 * their keys, and either stays null when its key is absent.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Adminrequest {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("data")
    @Expose
    private List<AdminrequestData> data;

    public Boolean getStatus() {
        return status;
    }

    public List<AdminrequestData> getData() {
        return data;
    }
}
