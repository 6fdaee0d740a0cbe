/*
 * One line of an order in AdminrequestData: the customer, the article, quantity, total, credit
 * days, photo and payment status. All values are kept as strings, and the class has getters only,
 * so Gson's reflection is the only thing that sets them.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdminrequestDataDetail {

    @SerializedName("customerid")
    @Expose
    private String customerid;

    @SerializedName("customertype")
    @Expose
    private String customertype;

    @SerializedName("customername")
    @Expose
    private String customername;

    @SerializedName("customermobile")
    @Expose
    private String customermobile;

    @SerializedName("artNo")
    @Expose
    private String artNo;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("unit")
    @Expose
    private String unit;

    /**
     * Kept as text: Gson accepts a JSON number or string here, so any arithmetic on quantity or
     * total has to parse the value first.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;

    @SerializedName("total")
    @Expose
    private String total;

    /**
     * The JSON key keeps its underscore, unlike the camel-case keys beside it, and the field and
     * getter use the same spelling.
     */
    @SerializedName("credit_days")
    @Expose
    private String credit_days;

    @SerializedName("photo1")
    @Expose
    private String photo1;

    /**
     * Payment state as the server's text; it is stored without checking it against any fixed set
     * of values.
     */
    @SerializedName("paymentStatus")
    @Expose
    private String paymentStatus;

    public String getCustomerid() {
        return customerid;
    }

    public String getCustomertype() {
        return customertype;
    }

    public String getCustomername() {
        return customername;
    }

    public String getCustomermobile() {
        return customermobile;
    }

    public String getArtNo() {
        return artNo;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getTotal() {
        return total;
    }

    public String getCredit_days() {
        return credit_days;
    }

    public String getPhoto1() {
        return photo1;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }
}
