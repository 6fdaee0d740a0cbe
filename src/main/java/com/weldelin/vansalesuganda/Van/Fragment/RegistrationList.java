/*
 * Gson model of a registration reply holding status, message and id, all as strings. Note that
 * status is text here, not a Boolean, so compare it as a string.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegistrationList {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("id")
    @Expose
    private String id;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }
}
