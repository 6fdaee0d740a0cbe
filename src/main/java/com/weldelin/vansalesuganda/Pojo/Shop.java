/*
 * Maps a JSON object holding a shop name and three lists, Gents, Ladies and Kids, that all share
 * the element type Gent.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Shop {
    @SerializedName("shopname")
    @Expose
    private String shopname;
    /**
     * Each list starts empty, so a reply that omits the key leaves an empty list rather than null.
     * An explicit JSON null still replaces the list, and the setters store the given list itself.
     */
    @SerializedName("Gents")
    @Expose
    private List<Gent> gents = new ArrayList<Gent>();
    @SerializedName("Ladies")
    @Expose
    private List<Gent> ladies = new ArrayList<Gent>();
    @SerializedName("Kids")
    @Expose
    private List<Gent> kids = new ArrayList<Gent>();

    public List<Gent> getLadies() {
        return ladies;
    }

    public void setLadies(List<Gent> ladies) {
        this.ladies = ladies;
    }

    public List<Gent> getKids() {
        return kids;
    }

    public void setKids(List<Gent> kids) {
        this.kids = kids;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public List<Gent> getGents() {
        return gents;
    }

    public void setGents(List<Gent> gents) {
        this.gents = gents;
    }

}
