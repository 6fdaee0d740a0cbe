/*
 * Carries a login reply that Gson reads from JSON using the keys in each @SerializedName. status
 * reports success, message is the text meant for the user, and the other fields describe the user
 * and their store. The same type is also the reply to ProductScan in ScanFragment, which reads
 * only status and message.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class loginPojo {

    /**
     * A Boolean object rather than a boolean, so it is null when the JSON lacks the key, and a
     * caller that tests it directly relies on the key being present.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("userid")
    @Expose
    private String userid;

    @SerializedName("usertype")
    @Expose
    private String usertype;

    @SerializedName("store_id")
    @Expose
    private String store_id;

    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("country")
    @Expose
    private String country;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }

    public String getCountry() {
        return country;
    }
}
