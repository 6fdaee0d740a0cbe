package com.weldelin.vansalesuganda.RealmPojo;

import io.realm.RealmObject;

/**
 * A scanned line of a store transfer, with the parts of a line of the scan file.
 */
public class ProductScanListRealm extends RealmObject {
    private String itemCode;
    private String artNo;
    private String type;
    private String color;
    private String size;
    private String unit;
}
