/*
 * Reply whose "status" key holds a list of StatusList entries, not a single flag.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileUpdate {

    @SerializedName("status")
    @Expose
    private List<StatusList> status;

    public List<StatusList> getStatus() {
        return status;
    }
}
