/*
 * Declares the Retrofit service that the app uses to call its server. Each method becomes a POST
 * to a relative .aspx path, resolved against the base URL of the Retrofit instance that builds the
 * proxy. Most methods send their String arguments as form fields under fixed keys, and the reply
 * body is converted into a response class from the pojo packages. Nothing is sent until the caller
 * executes or enqueues the returned Call, and a Call runs only once, so a retry needs clone().
 * Several paths have overloads that differ only in which optional fields, such as a date range,
 * they send.
 */
package com.weldelin.vansalessudan.Interface;

import com.weldelin.vansalesuganda.Pojo.Adminrequest;
import com.weldelin.vansalesuganda.Pojo.AgentCommission;
import com.weldelin.vansalesuganda.Pojo.AgentOrder;
import com.weldelin.vansalessudan.Pojo.AgentSales;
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
 * Every argument is a String, so the compiler cannot catch swapped arguments. Callers must follow
 * the parameter order of the overload they pick. Retrofit leaves out any field whose argument is
 * null, so it is not sent as an empty value.
 */
public interface APIinterface {

    /**
     * The credentials go in the body as plain form fields. loginPojo is also the reply type of
     * ProductScan and deleteItem, so a change to it affects all three calls.
     */
    @FormUrlEncoded
    @POST("login.aspx")
    Call<loginPojo> userLogin(@Field("username") String name,
                                    @Field("password") String password);


    /**
     * The parameter artno is sent under the key art_no. The same key spelling is used by
     * scan_store, deleteItem, getproductsqr and getProducts.
     */
    @FormUrlEncoded
    @POST("ProductScan.aspx")
    Call<loginPojo> ProductScan(@Field("userid") String userid,
                              @Field("item_barcode") String item_barcode,
                              @Field("art_no") String artno,
                              @Field("type") String type);

    // No form fields, so not form-encoded, as appversion.
    @POST("login.aspx")
    Call<loginPojo> userDetails();



    /**
     * The parameter id is sent as user_id. All seven values are positional Strings, so shop_name
     * and location are easy to swap without any compile error.
     */
    @FormUrlEncoded
    @POST("registration.aspx")
    Call<Registration> getRegistration( @Field("user_id") String id,
                                        @Field("name") String name,
                                        @Field("shop_name") String shop_name,
                                        @Field("mobile") String mobile,
                                        @Field("email") String email,
                                        @Field("location") String location,
                                        @Field("type") String type);





    /**
     * Paging values are Strings, so a caller turns page numbers into text first. The keys use the
     * UserId, PageIndex and PageSize spelling, not the user_id, index and size keys of the
     * transfer and sales lists.
     */
    @FormUrlEncoded
    @POST("dashboard.aspx")
    Call<Products> Getdashboard(@Field("UserId") String id,
                                @Field("type") String type,
                                @Field("PageIndex") String page_index,
                                @Field("PageSize") String page_size,
                                @Field("Fromdate") String fromdate,
                                @Field("Todate") String todate,
                                @Field("usertype") String usertype);

    /**
     * Sends only the user id and a type selector. The server's reply is parsed into SalesDetails.
     */
    @FormUrlEncoded
    @POST("sales_details.aspx")
    Call<SalesDetails> getHomeVan(@Field("user_id") String id,
                                @Field("type") String type);

    /**
     * Sends address on top of the contact fields of getRegistration, but no shop_name or type.
     * ProfileUpdate is also the reply type of GetStoreScan and GiftClaim.
     */
    @FormUrlEncoded
    @POST("Edit_profie.aspx")
    Call<ProfileUpdate> getProfileUpdate(@Field("user_id") String id,
                                          @Field("name") String name,
                                          @Field("mobile") String mobile,
                                          @Field("email") String email,
                                          @Field("location") String location,
                                          @Field("address") String address);

    /**
     * Pages through the user's stock using the PageIndex and PageSize keys, the same keys as
     * Getstoremystock.
     */
    @FormUrlEncoded
    @POST("Mystock.aspx")
    Call<Stock> getStock(@Field("user_id") String id,
                           @Field("PageIndex") String page_index,
                           @Field("PageSize") String page_size);

    /**
     * This overload filters by date. The three-argument overload on the same path sends no
     * Fromdate or Todate keys at all. Passing null for both dates here gives the same request
     * body, because null fields are dropped.
     */
    @FormUrlEncoded
    @POST("Mytransfer.aspx")
    Call<Transfer> getMytransfer(@Field("user_id") String id,
                                 @Field("index") String index,
                                 @Field("Size") String size,
                                 @Field("Fromdate") String Fromdate,
                                 @Field("Todate") String Todate);

    /**
     * Sends the unfiltered form of the request above, with only user_id, index and Size.
     */
    @FormUrlEncoded
    @POST("Mytransfer.aspx")
    Call<Transfer> getMytransfer(@Field("user_id") String id,
                                 @Field("index") String index,
                                 @Field("Size") String size);


    /**
     * Uses the same keys as getMytransfer, including the capital S in Size, and is parsed into the
     * same Transfer type.
     */
    @FormUrlEncoded
    @POST("Mysales.aspx")
    Call<Transfer> getMysales(@Field("user_id") String id,
                                 @Field("index") String index,
                                 @Field("Size") String size,
                                 @Field("Fromdate") String Fromdate,
                                 @Field("Todate") String Todate);

    /**
     * Sends no date keys, so it matches the five-argument overload called with both dates null.
     */
    @FormUrlEncoded
    @POST("Mysales.aspx")
    Call<Transfer> getMysales(@Field("user_id") String id,
                                 @Field("index") String index,
                                 @Field("Size") String size);




    /**
     * Unlike getAllProducts, CustomerId comes before the date range here, and art_no is added
     * last. A call built for one overload and moved to the other would compile but send the dates
     * and the customer under the wrong keys.
     */
    @FormUrlEncoded
    @POST("GetProducts.aspx")
    Call<Products> getProducts(@Field("UserId") String id,
                               @Field("type") String type,
                               @Field("PageIndex") String index,
                               @Field("PageSize") String size,
                               @Field("CustomerId") String CustomerId,
                               @Field("Fromdate") String Fromdate,
                               @Field("Todate") String Todate,
                               @Field("usertype") String usertype,
                               @Field("art_no") String artno);


    /**
     * Has the same path and the same keys as getProducts except art_no, but the parameter order
     * differs: Fromdate and Todate come before CustomerId.
     */
    @FormUrlEncoded
    @POST("GetProducts.aspx")
    Call<Products> getAllProducts(@Field("UserId") String id,
                               @Field("type") String type,
                               @Field("PageIndex") String index,
                               @Field("PageSize") String size,
                               @Field("Fromdate") String Fromdate,
                               @Field("Todate") String Todate,
                               @Field("CustomerId") String CustomerId,
                               @Field("usertype") String usertype);

    @POST("getallstore.aspx")
    Call<Store> getallstore();

    /**
     * Like Adminrequestorder, size comes before index. shop_id is the last parameter in both
     * overloads on this path.
     */
    @FormUrlEncoded
    @POST("store_transfer.aspx")
    Call<Transfer> GetStoreTransfer(@Field("user_id") String id,
                                    @Field("size") String size,
                                    @Field("index") String index,
                                    @Field("Fromdate") String Fromdate,
                                    @Field("Todate") String Todate,
                                    @Field("shop_id") String shop_id);

    /**
     * Sends the same request without the date range. shop_id moves up to fourth place, so callers
     * switching overloads must reorder their arguments.
     */
    @FormUrlEncoded
    @POST("store_transfer.aspx")
    Call<Transfer> GetStoreTransfer(@Field("user_id") String id,
                                    @Field("size") String size,
                                    @Field("index") String index,
                                    @Field("shop_id") String shop_id);



    /**
     * The user id goes under the lowercase key userid, with the scanned code under qrcode. art_no,
     * unit, quantity and cartcode are shared with getproductsqr. The reply type comes from the
     * RealmPojo package, not Pojo.
     */
    @FormUrlEncoded
    @POST("scan_store.aspx")
    Call<TransferProduct> scan_store(@Field("userid") String id,
                                     @Field("qrcode") String qrcode,
                                     @Field("art_no") String art_no,
                                     @Field("unit") String unit,
                                     @Field("quantity") String quantity,
                                     @Field("cartcode") String cartcode);



    /**
     * Identifies the item by art_no, type and color together. The reply is read as a loginPojo,
     * like the login call.
     */
    @FormUrlEncoded
    @POST("delete_stockitems.aspx")
    Call<loginPojo> deleteItem(@Field("userid") String userid,
                               @Field("art_no") String art_no,
                               @Field("type") String type,
                               @Field("color") String color);

    /**
     * Takes the same art_no, type, unit, quantity and cartcode keys as scan_store, but with no
     * scanned code. The reply is parsed into Barcodemain.
     */
    @FormUrlEncoded
    @POST("getproductsqr.aspx")
    Call<Barcodemain> getproductsqr(@Field("userid") String id,
                                    @Field("art_no") String art_no,
                                    @Field("type") String type,
                                    @Field("unit") String unit,
                                    @Field("quantity") String quantity,
                                    @Field("cartcode") String cartcode);

    @POST("app_version.aspx")
    Call<Version> appversion();


    /**
     * Sends a single field. Passing null drops that field, which leaves the form body empty.
     */
    @FormUrlEncoded
    @POST("getcustomerdetails.aspx")
    Call<CustomerData> getcustomerdetails(@Field("customer_id") String customer_id);



    /**
     * Pages through store stock with PageIndex and PageSize, the same keys as getStock.
     */
    @FormUrlEncoded
    @POST("store_mystock.aspx")
    Call<StorestockPojo> Getstoremystock(@Field("user_id") String user_id,
                                         @Field("PageIndex") String PageIndex,
                                         @Field("PageSize") String pagesize);

    /**
     * The keys are UserID and BarCode with this exact capitalisation. They differ from the userid
     * and qrcode keys of the van scan call.
     */
    @FormUrlEncoded
    @POST("store_barcodescan.aspx")
    Call<StoreScanPojo> Getstorebarcode(@Field("UserID") String UserID,
                                        @Field("BarCode") String BarCode);




    /**
     * data is one form field, so the caller must serialize the whole transfer into a single string
     * before calling. The key addedype is sent exactly as spelled.
     */
    @FormUrlEncoded
    @POST("store_savetransfer.aspx")
    Call<ProfileUpdate> GetStoreScan( @Field("data") String  data,
                                      @Field("from_id") String  from_id,
                                      @Field("to_id") String  to_id,
                                      @Field("addedype") String  addedype,
                                      @Field("tousertype") String  tousertype);




    /**
     * key carries the search text, and id is sent as user_id.
     */
    @FormUrlEncoded
    @POST("search_customer.aspx")
    Call<Customer> getsearchcustomer(@Field("user_id") String id,
                                     @Field("key") String key );


    /**
     * Adds a search_id filter to the usual PageIndex and PageSize paging keys.
     */
    @FormUrlEncoded
    @POST("store_customers.aspx")
    Call<StoreCustomerPojo> Getstorecustomer(@Field("user_id") String user_id,
                                             @Field("PageIndex") String page_index,
                                             @Field("PageSize") String page_size,
                                             @Field("search_id") String search_id);

    /**
     * The three overloads on this path differ only in how many arguments they take: nine, eight
     * and seven. This nine-argument form alone sends credit_days, and orderno comes right after
     * type.
     */
    @FormUrlEncoded
    @POST("SaveCustomerSale.aspx")
    Call<CustomerSale> SaveCustomerSale( @Field("data") String data,
                                         @Field("addedby") String addedby,
                                         @Field("customer_id") String customer_id,
                                         @Field("type") String type,
                                         @Field("orderno") String order_no,
                                         @Field("credit_days") String credit_days,
                                         @Field("totalamount") String  totalamount,
                                         @Field("ordertype") String order_type,
                                         @Field("agentid") String agent_id);

    /**
     * Here orderno comes after totalamount and ordertype. Passing (data, addedby, customer, type,
     * orderNo, total, ...) in the order of the nine-argument form would compile, but would send
     * the order number as totalamount.
     */
    @FormUrlEncoded
    @POST("SaveCustomerSale.aspx")
    Call<CustomerSale> SaveCustomerSale( @Field("data") String data,
                                         @Field("addedby") String addedby,
                                         @Field("customer_id") String customer_id,
                                         @Field("type") String type,
                                         @Field("totalamount") String  totalamount,
                                         @Field("ordertype") String order_type,
                                         @Field("orderno") String order_no,
                                         @Field("agentid") String agent_id);

    /**
     * Sends no orderno or credit_days keys, so the server receives neither.
     */
    @FormUrlEncoded
    @POST("SaveCustomerSale.aspx")
    Call<CustomerSale> SaveCustomerSale( @Field("data") String data,
                                         @Field("addedby") String addedby,
                                         @Field("customer_id") String customer_id,
                                         @Field("type") String type,
                                         @Field("totalamount") String  totalamount,
                                         @Field("ordertype") String order_type,
                                         @Field("agentid") String agent_id);

    /**
     * Sends only store_id. The reply is parsed into StoreVanPojo.
     */
    @FormUrlEncoded
    @POST("store_getvan.aspx")
    Call<StoreVanPojo> Getstorevan(@Field("store_id") String store_id);

    /**
     * point and giftid go with the user id, and the reply reuses ProfileUpdate.
     */
    @FormUrlEncoded
    @POST("GiftClaim.aspx")
    Call<ProfileUpdate> GiftClaim(@Field("user_id") String id,
                                  @Field("point") String point,
                                  @Field("giftid") String giftid);


    /**
     * The date keys here are lowercase datefrom and dateto, not the Fromdate and Todate used
     * elsewhere. keyword is the last parameter.
     */
    @FormUrlEncoded
    @POST("PendingCreditPayment.aspx")
    Call<Creditpayment> PendingCreditPayment(@Field("UserId") String id,
                               @Field("datefrom") String datefrom,
                               @Field("dateto") String dateto,
                               @Field("PageIndex") String PageIndex,
                               @Field("PageSize") String PageSize,
                               @Field("keyword") String keyword);

    /**
     * Takes no fields, so it is not form-encoded and posts an empty body.
     */
    @POST("getagent.aspx")
    Call<AgentmainPojo> getagent();

    /**
     * The page size goes before the page index, as the keys dictate.
     */
    @FormUrlEncoded
    @POST("vieworders.aspx")
    Call<Adminrequest> Adminrequestorder(@Field("user_id") String id,
                                   @Field("keyword") String keyword,
                                   @Field("size") String size,
                                   @Field("index") String index,
                                   @Field("Fromdate") String Fromdate,
                                   @Field("Todate") String Todate);

    /**
     * Sends no date range, and size still comes before index as in the five-argument form.
     */
    @FormUrlEncoded
    @POST("vieworders.aspx")
    Call<Adminrequest> Adminrequestorder(@Field("user_id") String id,
                                   @Field("keyword") String keyword,
                                   @Field("size") String size,
                                   @Field("index") String index);


    /**
     * The parameter id is sent under the key agent_id.
     */
    @FormUrlEncoded
    @POST("agent_getcommission.aspx")
    Call<AgentCommission> agent_getcommission(@Field("agent_id") String id);


    /**
     * The whole order travels as the single data field. The reply reuses CustomerSale, the same
     * type as SaveCustomerSale.
     */
    @FormUrlEncoded
    @POST("agent_saveorder.aspx")
    Call<CustomerSale> agent_saveorder(@Field("data") String data);



    /**
     * The agent is keyed agent_id here, and status is sent last, after the date range.
     */
    @FormUrlEncoded
    @POST("agentvieworders.aspx")
    Call<AgentOrder> agentvieworders(@Field("agent_id") String id,
                                     @Field("index") String index,
                                     @Field("size") String size,
                                     @Field("Fromdate") String Fromdate,
                                     @Field("Todate") String Todate,
                                     @Field("status") String status);

    /**
     * Although the method is agent-scoped, the id is sent as user_id. The reply is parsed into the
     * AgentSales class.
     */
    @FormUrlEncoded
    @POST("agentviewsales.aspx")
    Call<AgentSales> agentviewsales(@Field("user_id") String id,
                                    @Field("index") String index,
                                    @Field("size") String size,
                                    @Field("Fromdate") String Fromdate,
                                    @Field("Todate") String Todate);



    /**
     * A payment is tied to its bill by bill_no. The reply reuses Creditpayment from
     * PendingCreditPayment.
     */
    @FormUrlEncoded
    @POST("savecredit_payment.aspx")
    Call<Creditpayment> savecreditpayment(@Field("bill_no") String bill_no,
                                          @Field("amount") String amount,
                                          @Field("payment_type") String payment_type,
                                          @Field("remark") String remark);



}
