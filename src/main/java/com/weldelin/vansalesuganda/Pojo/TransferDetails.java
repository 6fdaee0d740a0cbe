/*
 * Describes one entry inside a Transfer reply, with text fields for the entry, its from and to
 * shops and addresses, and its payment, plus a nested Details list. Gson fills each field from the
 * key named in its annotation, and every getter and setter simply reads or replaces that field.
 */
package com.weldelin.vansalesuganda.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TransferDetails implements Serializable
{

    @SerializedName("remark")
    @Expose
    private String remark;
    /**
     * The JSON key is spelled Tranferno, and the field and accessors keep that spelling; the
     * annotation string must match the key exactly, including case, as it does for Date, Store and
     * Quantity.
     */
    @SerializedName("Tranferno")
    @Expose
    private String tranferno;
    /**
     * Date and Quantity arrive as strings, so any date or number parsing happens in the caller,
     * which must also handle null when a key is absent.
     */
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Store")
    @Expose
    private String store;
    @SerializedName("fromshop")
    @Expose
    private String fromshop;
    @SerializedName("fromaddress")
    @Expose
    private String fromaddress;
    @SerializedName("toshop")
    @Expose
    private String toshop;
    @SerializedName("payment_type")
    @Expose
    private String payment_type;
    @SerializedName("toaddress")
    @Expose
    private String toaddress;
    @SerializedName("Quantity")
    @Expose
    private String quantity;
    /**
     * Stays null when Details is missing; serializing this object only succeeds if the list's
     * elements are serializable too.
     */
    @SerializedName("Details")
    @Expose
    private List<TransferDetailvalues> details = null;

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTranferno() {
        return tranferno;
    }

    public void setTranferno(String tranferno) {
        this.tranferno = tranferno;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getFromshop() {
        return fromshop;
    }

    public void setFromshop(String fromshop) {
        this.fromshop = fromshop;
    }

    public String getFromaddress() {
        return fromaddress;
    }

    public void setFromaddress(String fromaddress) {
        this.fromaddress = fromaddress;
    }

    public String getToshop() {
        return toshop;
    }

    public void setToshop(String toshop) {
        this.toshop = toshop;
    }

    public String getToaddress() {
        return toaddress;
    }

    public void setToaddress(String toaddress) {
        this.toaddress = toaddress;
    }

    public List<TransferDetailvalues> getDetails() {
        return details;
    }

    public void setDetails(List<TransferDetailvalues> details) {
        this.details = details;
    }

}
