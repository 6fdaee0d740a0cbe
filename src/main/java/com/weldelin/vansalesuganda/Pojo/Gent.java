/*
 * One article entry with its article number, item code and first photo reference, all kept as
 * strings.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gent {

    @SerializedName("artNo")
    @Expose
    private String artNo;

    @SerializedName("itemcode")
    @Expose
    private String itemcode;

    @SerializedName("photo1")
    @Expose
    private String photo1;

    public String getArtNo() {
        return artNo;
    }

    public String getItemcode() {
        return itemcode;
    }

    public String getPhoto1() {
        return photo1;
    }
}
