/*
 * Reply listing CustomerDetails under the key "customer", not "data", which is the key
 * CustomerData reads for the same element type.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Customer implements Serializable {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("customer")
    @Expose
    private List<CustomerDetails> customer;

    public Boolean getStatus() {
        return status;
    }

    public List<CustomerDetails> getCustomer() {
        return customer;
    }
}
