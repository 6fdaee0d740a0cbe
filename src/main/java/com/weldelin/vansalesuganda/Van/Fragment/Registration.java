/*
 * Gson model for a response whose "status" key holds a list of RegistrationList entries, read and
 * written through its getter and setter.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Registration {
    @SerializedName("status")
    @Expose
    private List<RegistrationList> status = null;

    public List<RegistrationList> getStatus() {
        return status;
    }

    public void setStatus(List<RegistrationList> status) {
        this.status = status;
    }

}
