/*
 * One stock line: the article number, type, colour, unit and quantity as strings.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyStock {

    /**
     * The key is the all-lower-case "artno", unlike the "artNo" read by the other item classes, so
     * this class fits only replies that use that spelling.
     */
    @SerializedName("artno")
    @Expose
    private String artno;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("color")
    @Expose
    private String color;

    @SerializedName("unit")
    @Expose
    private String unit;

    @SerializedName("quantity")
    @Expose
    private String quantity;

    public String getArtno() {
        return artno;
    }

    public String getType() {
        return type;
    }

    public String getColor() {
        return color;
    }

    public String getUnit() {
        return unit;
    }

    public String getQuantity() {
        return quantity;
    }
}
