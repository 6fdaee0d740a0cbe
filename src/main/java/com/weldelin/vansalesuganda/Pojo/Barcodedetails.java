/*
 * One barcode lookup result: the item code with the colour and size it names, all held as strings.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Barcodedetails {

    @SerializedName("itemCode")
    @Expose
    private String itemCode;

    @SerializedName("color")
    @Expose
    private String color;

    @SerializedName("size")
    @Expose
    private String size;

    public String getItemCode() {
        return itemCode;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }
}
