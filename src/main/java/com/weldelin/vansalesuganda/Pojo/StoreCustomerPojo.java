package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreCustomerPojo {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("data")
    @Expose
    private List<CustomerDetails> data;

    public Boolean getStatus() {
        return status;
    }

    public List<CustomerDetails> getData() {
        return data;
    }
}
