/*
 * Defines a Realm-persisted product line: article, barcode, colour, size, quantities, prices,
 * stock, unit, order, customer and payment data, held as plain accessor pairs. Every value except
 * the key and the flag is a String, so any arithmetic on quantities or prices is left to callers,
 * who must parse them and handle null or non-numeric text. Records are keyed by the Integer
 * uniqueD.
 */
package com.weldelin.vansalessudan.RealmPojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * Subclassing RealmObject is what makes instances storable and queryable through Realm.
 */
public class ProductListRealm extends RealmObject {
    private String artNo;
    private String barcode;
    private String color;
    private String type;
    /**
     * quantyity and totalqty are stored separately and neither is derived from the other here;
     * callers must keep them consistent.
     */
    private String quantyity;
    private String totalqty;
    private String creditdays;
    private String OrderNo;
    private String payment_status;
    private String customerId;
    private String case_code;
    private String item_code;
    private String image;
    private String price;
    private String stock;
    private String unit;
    @PrimaryKey
    @Required
    private Integer uniqueD;
    /**
     * As a primitive boolean this flag is never null, unlike the String fields.
     */
    private boolean status;
    private String size;
    private String totalprice;









    /**
     * Realm needs a public no-argument constructor. Setting status to false matches the Java
     * default and makes the starting value explicit.
     */
    public ProductListRealm() {
        status=false;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }


    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCase_code() {
        return case_code;
    }

    public void setCase_code(String case_code) {
        this.case_code = case_code;
    }

    public String getItem_code() {
        return item_code;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Assign the key before the object is added to Realm. Realm does not allow changing the
     * primary key of an object it already manages.
     */
    public void setUniqueD(Integer uniqueD) {
        this.uniqueD = uniqueD;
    }


    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getArtNo() {
        return artNo;
    }

    public void setArtNo(String artNo) {
        this.artNo = artNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getQuantyity() {
        return quantyity;
    }

    public void setQuantyity(String quantyity) {
        this.quantyity = quantyity;
    }

    public String getTotalqty() {
        return totalqty;
    }

    public void setTotalqty(String totalqty) {
        this.totalqty = totalqty;
    }

    /**
     * Returns null on an unsaved object until setUniqueD is called.
     */
    public Integer getUniqueD() {
        return uniqueD;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getCreditdays() {
        return creditdays;
    }

    public void setCreditdays(String creditdays) {
        this.creditdays = creditdays;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    /**
     * The field OrderNo differs in case from the parameter, so no this qualifier is needed.
     */
    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }
}
