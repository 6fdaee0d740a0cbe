/*
 * One ordered item of an agent: the article number, type, colour, size, unit, quantity and
 * customer name, all kept as strings.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AgentOrderDetails {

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

    /**
     * Held as text as sent, so a JSON number or string both fit, and any count or sum has to parse
     * it.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;

    @SerializedName("customername")
    @Expose
    private String customername;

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

    public String getQuantity() {
        return quantity;
    }

    public String getCustomername() {
        return customername;
    }
}
