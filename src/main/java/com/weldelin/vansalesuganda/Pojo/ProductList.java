/*
 * One product: the article number, type, colour, size, price, unit, stock and up to three photo
 * references. Every value is kept as the server's text, and the class is Serializable so a chosen
 * product can be passed between screens.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductList implements Serializable {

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

    /**
     * Price and stock are both strings, so a JSON number or string both fit, and any sum or
     * comparison has to parse them first.
     */
    @SerializedName("price")
    @Expose
    private String price;

    @SerializedName("unit")
    @Expose
    private String unit;

    @SerializedName("stock")
    @Expose
    private String stock;

    /**
     * The three photo fields are read independently, so any of them is null when its key is
     * missing from the JSON.
     */
    @SerializedName("photo1")
    @Expose
    private String photo1;

    @SerializedName("photo2")
    @Expose
    private String photo2;

    @SerializedName("photo3")
    @Expose
    private String photo3;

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

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getStock() {
        return stock;
    }

    public String getPhoto1() {
        return photo1;
    }

    public String getPhoto2() {
        return photo2;
    }

    public String getPhoto3() {
        return photo3;
    }
}
