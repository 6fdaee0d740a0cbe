/*
 * One product line of a TransferProduct reply, read by Gson from the keys named in each
 * @SerializedName. It carries the same six parts as ProductScanListRealm, all as strings. It is a
 * plain object, not a RealmObject, so Realm cannot store it directly.
 */
package com.weldelin.vansalesuganda.RealmPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferProductDetails {

    @SerializedName("itemCode")
    @Expose
    private String itemCode;

    @SerializedName("artNo")
    @Expose
    private String artNo;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("color")
    @Expose
    private String color;

    @SerializedName("size")
    @Expose
    private String size;

    @SerializedName("unit")
    @Expose
    private String unit;

    public String getItemCode() {
        return itemCode;
    }

    public String getArtNo() {
        return artNo;
    }

    public String getType() {
        return type;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }

    public String getUnit() {
        return unit;
    }
}
