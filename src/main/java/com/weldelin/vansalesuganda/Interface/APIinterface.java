/*
 * Declares the Retrofit service for the app's backend: each method maps to one server page by a
 * relative POST path and returns a Call that yields the parsed response body. Most methods are
 * form-encoded, so each @Field argument becomes a name=value pair in the request body under the
 * exact key spelling the server expects, and Retrofit leaves out any field whose value is null.
 * Several pages are reached through overloads that differ only in how many String arguments they
 * take. The argument count picks the variant, and the argument position picks the key each value
 * is sent under. A Call runs once; clone it to send the same request again.
 */
package com.weldelin.vansalesuganda.Interface;

import com.weldelin.vansalesuganda.Pojo.Adminrequest;
import com.weldelin.vansalesuganda.Pojo.AgentCommission;
import com.weldelin.vansalesuganda.Pojo.AgentOrder;
import com.weldelin.vansalesuganda.Pojo.AgentSales;
import com.weldelin.vansalesuganda.Pojo.AgentmainPojo;
import com.weldelin.vansalesuganda.Pojo.Barcodemain;
import com.weldelin.vansalesuganda.Pojo.Creditpayment;
import com.weldelin.vansalesuganda.Pojo.Customer;
import com.weldelin.vansalesuganda.Pojo.CustomerData;
import com.weldelin.vansalesuganda.Pojo.CustomerSale;
import com.weldelin.vansalesuganda.Pojo.Products;
import com.weldelin.vansalesuganda.Pojo.ProfileUpdate;
import com.weldelin.vansalesuganda.Pojo.SalesDetails;
import com.weldelin.vansalesuganda.Pojo.Stock;
import com.weldelin.vansalesuganda.Pojo.Store;
import com.weldelin.vansalesuganda.Pojo.StoreCustomerPojo;
import com.weldelin.vansalesuganda.Pojo.StoreScanPojo;
import com.weldelin.vansalesuganda.Pojo.StoreVanPojo;
import com.weldelin.vansalesuganda.Pojo.StorestockPojo;
import com.weldelin.vansalesuganda.Pojo.Transfer;
import com.weldelin.vansalesuganda.Pojo.Version;
import com.weldelin.vansalesuganda.Pojo.loginPojo;
import com.weldelin.vansalesuganda.RealmPojo.TransferProduct;
import com.weldelin.vansalesuganda.Van.Fragment.Registration;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Numeric values such as page index, page size, amount and quantity are all typed as String, so
 * the caller formats the numbers and the server parses them.
 */
public interface APIinterface {

    //Login user
    @FormUrlEncoded
    @POST("login.aspx")
    Call<loginPojo> userLogin(@Field("username") String username,
                              @Field("password") String Password);

    // No form fields, so not form-encoded, as appversion.
    @POST("login.aspx")
    Call<loginPojo> userDetails();

    /**
     * Takes no input, so the request is identical on every call and only the server's reply
     * varies.
     */
    @POST("app_version.aspx")
    Call<Version> appversion();

    /**
     * Keys here are lower-case (userid, art_no), unlike the UserId used by the product-list pages,
     * so a field name cannot be copied between methods without checking the page it posts to.
     */
    @FormUrlEncoded
    @POST("getproductsqr.aspx")
    Call<Barcodemain> getproductsqr(@Field("userid") String userid,
                                    @Field("art_no") String art_no,
                                    @Field("type") String type,
                                    @Field("unit") String unit,
                                    @Field("quantity") String qty,
                                    @Field("cartcode") String cartcode
                               );

    @FormUrlEncoded
    @POST("getcustomerdetails.aspx")
    Call<CustomerData> getcustomerdetails(@Field("customer_id") String customer_id);

    @FormUrlEncoded
    @POST("search_customer.aspx")
    Call<Customer> getsearchcustomer(@Field("user_id") String user_id,
                                    @Field("key") String key);


    @FormUrlEncoded
    @POST("registration.aspx")
    Call<Registration> getRegistration(
            @Field("user_id") String user_id,
            @Field("name") String name,
            @Field("shop_name") String shop_name,
            @Field("mobile") String mobile,
            @Field("email") String email,
            @Field("location") String location,
            @Field("type") String type
    );

    /**
     * Nine-argument variant: orderno comes fifth and credit_days sixth, both ahead of totalamount;
     * the eight-argument overload below drops credit_days and moves orderno after ordertype.
     */
    @FormUrlEncoded
    @POST("SaveCustomerSale.aspx")
    Call<CustomerSale> SaveCustomerSale(@Field("data") String data,
                                        @Field("addedby") String addedby,
                                        @Field("customer_id") String customer_id,
                                        @Field("type") String type,
                                        @Field("orderno") String orderno,
                                        @Field("credit_days") String credit_days,
                                        @Field("totalamount") String totalamount,
                                        @Field("ordertype") String ordertype,
                                        @Field("agentid") String agentid);

    /**
     * All three SaveCustomerSale overloads take only Strings, so any call with eight arguments
     * binds here; a value meant for orderno must be passed seventh, not fifth as in the
     * nine-argument form.
     */
    @FormUrlEncoded
    @POST("SaveCustomerSale.aspx")
    Call<CustomerSale> SaveCustomerSale(@Field("data") String data,
                                        @Field("addedby") String addedby,
                                        @Field("customer_id") String customer_id,
                                        @Field("type") String type,
                                        @Field("totalamount") String totalamount,
                                        @Field("ordertype") String ordertype,
                                        @Field("orderno") String orderno,
                                        @Field("agentid") String agentid);

    /**
     * Getdashboard and getAllProducts send the same first six keys in the same order and both
     * reply with Products. They differ in the page they post to and in the last key: usertype
     * here, CustomerId there.
     */
    @FormUrlEncoded
    @POST("dashboard.aspx")
    Call<Products> Getdashboard(@Field("UserId") String UserId,
                               @Field("type") String type,
                               @Field("PageIndex") String PageIndex,
                               @Field("PageSize") String PageSize,
                               @Field("Fromdate") String Fromdate,
                               @Field("Todate") String Todate,
                               @Field("usertype") String usertype
    );

    @FormUrlEncoded
    @POST("GetProductsStock.aspx")
    Call<Products> getAllProducts(@Field("UserId") String UserId,
                                  @Field("type") String type,
                                  @Field("PageIndex") String PageIndex,
                                  @Field("PageSize") String PageSize,
                                  @Field("Fromdate") String Fromdate,
                                  @Field("Todate") String Todate,
                                  @Field("CustomerId") String CustomerId
    );

    /**
     * Retrofit sends only the fields a method declares, so this three-argument form posts no date
     * keys at all; the five-argument overload appends Fromdate and Todate after Size.
     */
    @FormUrlEncoded
    @POST("Mysales.aspx")
    Call<Transfer> getMysales(
            @Field("user_id") String user_id,
            @Field("index") String index,
            @Field("Size") String Size
    );

    @FormUrlEncoded
    @POST("Mysales.aspx")
    Call<Transfer> getMysales(
            @Field("user_id") String user_id,
            @Field("index") String index,
            @Field("Size") String Size,
            @Field("Fromdate") String Fromdate,
            @Field("Todate") String Todate
    );

    /**
     * Same pattern as getMysales: three arguments for the undated request, five to add the date
     * range, with both parsed into Transfer.
     */
    @FormUrlEncoded
    @POST("Mytransfer.aspx")
    Call<Transfer> getMytransfer(
            @Field("user_id") String user_id,
            @Field("index") String index,
            @Field("Size") String Size
    );

    @FormUrlEncoded
    @POST("Mytransfer.aspx")
    Call<Transfer> getMytransfer(
            @Field("user_id") String user_id,
            @Field("index") String index,
            @Field("Size") String Size,
            @Field("Fromdate") String Fromdate,
            @Field("Todate") String Todate
    );

    /**
     * The reply is parsed into loginPojo, the type the login calls use, so only the fields that
     * class declares are read from this page's answer.
     */
    @FormUrlEncoded
    @POST("ProductScan.aspx")
    Call<loginPojo> ProductScan(
            @Field("userid") String userid,
            @Field("item_barcode") String item_barcode,
            @Field("art_no") String art_no,
            @Field("type") String type
            );

    /**
     * amount is sent as a String, so its decimal formatting is up to the caller.
     */
    @FormUrlEncoded
    @POST("savecredit_payment.aspx")
    Call<Creditpayment> savecreditpayment(
                                          @Field("bill_no") String bill_no,
                                          @Field("amount") String amount,
                                          @Field("payment_type") String payment_type,
                                          @Field("remark") String remark
            );

    /**
     * The unit goes fourth and the quantity fifth.
     */
    @FormUrlEncoded
    @POST("scan_store.aspx")
    Call<TransferProduct> scan_store( @Field("userid") String userid,
                              @Field("qrcode") String qrcode,
                              @Field("art_no") String art_no,
                                      @Field("unit") String unit,
                                      @Field("quantity") String quantity,
                                      @Field("cartcode") String cartcode
    );

    /**
     * point is sent as a String alongside giftid, and the reply is read as ProfileUpdate.
     */
    @FormUrlEncoded
    @POST("GiftClaim.aspx")
    Call<ProfileUpdate> GiftClaim(
            @Field("user_id") String user_id,
            @Field("point") String point,
            @Field("giftid") String giftid
    );

    /**
     * Unlike the other paged calls, the dates here go under datefrom and dateto and come before
     * PageIndex in the argument list, while keyword comes last.
     */
    @FormUrlEncoded
    @POST("PendingCreditPayment.aspx")
    Call<Creditpayment> PendingCreditPayment(@Field("UserId") String UserId,
                                             @Field("datefrom") String datefrom,
                                             @Field("dateto") String dateto,
                                             @Field("PageIndex") String PageIndex,
                                             @Field("PageSize") String PageSize,
                                             @Field("keyword") String keyword
    );

    @FormUrlEncoded
    @POST("agent_getcommission.aspx")
    Call<AgentCommission> agent_getcommission(
            @Field("agent_id") String agent_id
    );

    /**
     * The whole order travels inside the single data field, so whatever encoding the caller builds
     * into that string reaches the server as one form value.
     */
    @FormUrlEncoded
    @POST("agent_saveorder.aspx")
    Call<CustomerSale> agent_saveorder(
            @Field("data") String data
    );

    @POST("getagent.aspx")
    Call<AgentmainPojo> getagent();

    @POST("getallstore.aspx")
    Call<Store> getallstore();

    /**
     * All six values are declared on every call; a null argument is dropped from the body by
     * Retrofit rather than sent as an empty value.
     */
    @FormUrlEncoded
    @POST("Edit_profie.aspx")
    Call<ProfileUpdate> getProfileUpdate(
            @Field("user_id") String user_id,
            @Field("name") String name,
            @Field("mobile") String mobile,
            @Field("email") String email,
            @Field("location") String location,
            @Field("address") String address
    );

    @FormUrlEncoded
    @POST("store_getvan.aspx")
    Call<StoreVanPojo> Getstorevan(
            @Field("store_id") String store_id
    );

    /**
     * size comes before index here, the reverse of getMysales; shop_id is always last, and in the
     * six-argument overload it follows the date pair.
     */
    @FormUrlEncoded
    @POST("store_transfer.aspx")
    Call<Transfer> GetStoreTransfer(@Field("user_id") String user_id,
                                    @Field("size") String size,
                                    @Field("index") String index,
                                    @Field("shop_id") String shop_id
    );

    @FormUrlEncoded
    @POST("store_transfer.aspx")
    Call<Transfer> GetStoreTransfer(@Field("user_id") String user_id,
                                    @Field("size") String size,
                                    @Field("index") String index,
                                    @Field("Fromdate") String Fromdate,
                                    @Field("Todate") String Todate,
                                    @Field("shop_id") String shop_id
    );

    /**
     * Adminrequestorder keeps the same order: keyword before size and index, with Fromdate and
     * Todate appended in the six-argument form.
     */
    @FormUrlEncoded
    @POST("vieworders.aspx")
    Call<Adminrequest> Adminrequestorder(
            @Field("user_id") String user_id,
            @Field("keyword") String keyword,
            @Field("size") String size,
            @Field("index") String index
    );

    @FormUrlEncoded
    @POST("vieworders.aspx")
    Call<Adminrequest> Adminrequestorder(
            @Field("user_id") String user_id,
            @Field("keyword") String keyword,
            @Field("size") String size,
            @Field("index") String index,
            @Field("Fromdate") String Fromdate,
            @Field("Todate") String Todate
    );

    @FormUrlEncoded
    @POST("sales_details.aspx")
    Call<SalesDetails> getHomeVan(@Field("user_id") String user_id,
                                   @Field("type") String type
    );

    /**
     * index precedes size, and status is sent after the date pair.
     */
    @FormUrlEncoded
    @POST("agentvieworders.aspx")
    Call<AgentOrder> agentvieworders(
            @Field("agent_id") String agent_id,
            @Field("index") String index,
            @Field("size") String size,
            @Field("Fromdate") String Fromdate,
            @Field("Todate") String Todate,
            @Field("status") String status
    );

    @FormUrlEncoded
    @POST("agentviewsales.aspx")
    Call<AgentSales> agentviewsales(@Field("user_id") String user_id,
                                    @Field("index") String index,
                                    @Field("size") String size,
                                    @Field("Fromdate") String Fromdate,
                                    @Field("Todate") String Todate
    );

    /**
     * Nine arguments: CustomerId comes fifth, before the dates, whereas getAllProducts puts it
     * last. A null art_no is left out of the body entirely.
     */
    @FormUrlEncoded
    @POST("GetProducts.aspx")
    Call<Products> getProducts(@Field("UserId") String UserId,
                               @Field("type") String type,
                               @Field("PageIndex") String PageIndex,
                               @Field("PageSize") String PageSize,
                               @Field("CustomerId") String CustomerId,
                               @Field("Fromdate") String Fromdate,
                               @Field("Todate") String Todate,
                               @Field("usertype") String usertype,
                               @Field("art_no") String art_no
    );

    /**
     * Seven-argument SaveCustomerSale: no orderno or credit_days key is sent at all.
     */
    @FormUrlEncoded
    @POST("SaveCustomerSale.aspx")
    Call<CustomerSale> SaveCustomerSale(@Field("data") String data,
                               @Field("addedby") String addedby,
                               @Field("customer_id") String customer_id,
                               @Field("type") String type,
                               @Field("totalamount") String totalamount,
                               @Field("ordertype") String ordertype,
                               @Field("agentid") String agentid
    );

    /**
     * The reply is read as loginPojo; art_no, type and color are all sent as plain form values.
     */
    @FormUrlEncoded
    @POST("delete_stockitems.aspx")
    Call<loginPojo> deleteItem(
            @Field("userid") String userid,
            @Field("art_no") String art_no,
            @Field("type") String type,
            @Field("color") String color
    );

    /**
     * getStock and Getstoremystock send identical keys to different pages and return different
     * wrappers: Stock here, StorestockPojo below.
     */
    @FormUrlEncoded
    @POST("Mystock.aspx")
    Call<Stock> getStock(
            @Field("user_id") String user_id,
            @Field("PageIndex") String PageIndex,
            @Field("PageSize") String PageSize
    );

    @FormUrlEncoded
    @POST("store_mystock.aspx")
    Call<StorestockPojo> Getstoremystock(
            @Field("user_id") String user_id,
            @Field("PageIndex") String PageIndex,
            @Field("PageSize") String PageSize
    );

    /**
     * The keys from_id, to_id, addedype and tousertype are sent exactly as spelled in the
     * annotations; renaming a Java parameter changes nothing on the wire.
     */
    @FormUrlEncoded
    @POST("store_savetransfer.aspx")
    Call<ProfileUpdate> GetStoreScan(
            @Field("data") String data,
            @Field("from_id") String from_id,
            @Field("to_id") String to_id,
            @Field("addedype") String addedype,
            @Field("tousertype") String tousertype
    );

    /**
     * Keys here are UserID and BarCode with capitals, and the server page matches on that exact
     * case.
     */
    @FormUrlEncoded
    @POST("store_barcodescan.aspx")
    Call<StoreScanPojo> Getstorebarcode(
            @Field("UserID") String UserID,
            @Field("BarCode") String BarCode
    );

    @FormUrlEncoded
    @POST("store_customers.aspx")
    Call<StoreCustomerPojo> Getstorecustomer(
            @Field("user_id") String UserID,
            @Field("PageIndex") String PageIndex,
            @Field("PageSize") String PageSize,
            @Field("search_id") String search_id
    );


}
