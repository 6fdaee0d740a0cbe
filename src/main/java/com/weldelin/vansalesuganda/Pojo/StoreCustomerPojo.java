package com.weldelin.vansalesuganda.Pojo;

/**
 * The reply of store_customers: a status and a page of customers, as getcustomerdetails answers.
 */
public class StoreCustomerPojo extends CustomerData {
}
