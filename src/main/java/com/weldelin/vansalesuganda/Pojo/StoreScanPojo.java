/*
 * Declares no fields, so Gson reads any JSON object into it and keeps no values.
 */
package com.weldelin.vansalesuganda.Pojo;

public class StoreScanPojo {
}
