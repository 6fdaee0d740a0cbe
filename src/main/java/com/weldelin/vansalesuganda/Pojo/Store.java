/*
 * Reply wrapping a status flag and a list of StoreDetails under "data", marked Serializable like
 * its elements.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Store implements Serializable {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("data")
    @Expose
    private List<StoreDetails> data;

    public Boolean getStatus() {
        return status;
    }

    public List<StoreDetails> getData() {
        return data;
    }
}
