/*
 * One gift entry: the id, prize, the points it needs and an image reference, kept as text and
 * marked Serializable for passing in a Bundle.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Gift implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("prize")
    @Expose
    private String prize;

    @SerializedName("point")
    @Expose
    private String point;

    @SerializedName("image")
    @Expose
    private String image;

    public String getId() {
        return id;
    }

    public String getPrize() {
        return prize;
    }

    public String getPoint() {
        return point;
    }

    public String getImage() {
        return image;
    }
}
