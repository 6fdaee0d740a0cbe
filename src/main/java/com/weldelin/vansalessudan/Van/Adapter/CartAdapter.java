/*
 * Shows the cart kept as ProductListRealm records in Realm and drives checkout from it. Each row
 * can be deleted, have its scanned mark removed, or open ScanFragment. The last row also offers
 * add-more, which clears the back stack and opens FootwearFragment, and save. Save refuses while
 * any record has status false, then branches on the first record's payment status. "Payment
 * Received" posts the whole cart through SaveCustomerSale. Any other non-empty status opens
 * PaymentFragment as an immediate or credit order, and an empty status opens it as a normal order.
 * A "Success" reply empties the default Realm and shows SuccessFragment. The host must be a
 * MainActivity, whose amount and cart count the delete button updates.
 */
package com.weldelin.vansalessudan.Van.Adapter;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Pojo.CustomerSale;
import com.weldelin.vansalesuganda.Pojo.CustomerSaleStatus;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;
import com.weldelin.vansalesuganda.Van.DataBase.DBManager;
import com.weldelin.vansalessudan.Van.Fragment.FootwearFragment;
import com.weldelin.vansalessudan.Van.Fragment.PaymentFragment;
import com.weldelin.vansalesuganda.Van.Fragment.ScanFragment;
import com.weldelin.vansalesuganda.Van.Fragment.SuccessFragment;

import java.util.Locale;

import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    /**
     * Rows shown by this adapter; every position captured by a listener indexes into it.
     */
    private final RealmResults<ProductListRealm> cartData;
    private final FragmentActivity activity;
    /**
     * All queries and deletes in this adapter, except the final clear-out, go through this
     * instance.
     */
    private final Realm RealmObj;
    private final FragmentManager manager;
    private final APIinterface apiClient;
    private ProgressDialog pDialog;
    /**
     * Scratch results shared by the click handlers; each handler reassigns them before use.
     */
    private ProductListRealm cart_items;
    private RealmResults<ProductListRealm> cart__all_items;
    /**
     * type picks the category reopened by add-more. The customer and user ids and the customer
     * type are passed unchanged into the save request.
     */
    private String type, customerId, customerType, userId;
    /**
     * Built by sendValuesToserver as the item payload and reset there before each build.
     */
    private String data = "";
    private Double grandTotalprice = 0.0;
    private DBManager dbManager;

    public CartAdapter(String customerType, String customerId, String userId, APIinterface apiClient, String type, RealmResults<ProductListRealm> cartData, FragmentActivity activity, FragmentManager manager) {
        this.cartData = cartData;
        this.activity = activity;
        this.manager = manager;
        this.type = type;
        this.apiClient = apiClient;
        this.customerType = customerType;
        this.customerId = customerId;
        this.userId = userId;
        this.RealmObj = RealmController.with(this.activity).getRealm();
    }

    @Override
    public CartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cart_item, parent, false);
        return new CartAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(CartAdapter.ViewHolder holder, final int position) {

        // Save and add-more buttons are shown only on the last row
        if (position == cartData.size() - 1) {
            holder.txtSave.setVisibility(View.VISIBLE);
            holder.txtAddmore.setVisibility(View.VISIBLE);

        } else {
            holder.txtSave.setVisibility(View.GONE);
            holder.txtAddmore.setVisibility(View.GONE);

        }
        holder.txtArticle.setText("Article:" + cartData.get(position).getArtNo());
        holder.txtPrice.setText(cartData.get(position).getPrice());
        holder.txtQuantity.setText("Qty: " + cartData.get(position).getQuantyity());

        Glide.with(activity)
                .load(cartData.get(position).getImage())
                .placeholder(R.drawable.ic_no_image)
                .into(holder.ivImage);


        // Payment status is read from the first record in the whole table, not from this row, so
        // it expects the table to hold at least one record. This check runs after the last-row
        // rule above, so it sets add-more's visibility on every row. The button is hidden only for
        // "Payment Received", in any letter case, and shown otherwise.
        ProductListRealm realmdata = RealmObj.where(ProductListRealm.class).findFirst();
        if (realmdata.getPayment_status() != null && realmdata.getPayment_status() != "") {
            if (realmdata.getPayment_status().equalsIgnoreCase("Payment Received")) {

                holder.txtAddmore.setVisibility(View.GONE);
            } else {

                holder.txtAddmore.setVisibility(View.VISIBLE);
            }
        } else {
            holder.txtAddmore.setVisibility(View.VISIBLE);
        }

        holder.txtAddmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // popBackStack is asynchronous, so the count does not drop during the loop. One
                // pop is queued per entry, which empties the stack before the new fragment is
                // added.
                for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
                    manager.popBackStack();
                }

                FootwearFragment fragment = new FootwearFragment();
                Bundle args = new Bundle();
                // Falls back to "Gents" when no category was passed in.
                if (type != null && !type.isEmpty()) {
                    args.putString("type", type);
                } else {
                    args.putString("type", "Gents");
                }

                fragment.setArguments(args);
                manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commit();

            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            private Double grandTotal = 0.0;

            @Override
            public void onClick(View v) {
                // Finds the record by the uniqueD of the row bound at this position. If the record
                // is already gone, nothing is deleted, but the totals below are still recomputed.
                cart_items = RealmObj.where(ProductListRealm.class).equalTo("uniqueD", cartData.get(position).getUniqueD()).findFirst();
                if (cart_items != null) {
                    RealmObj.beginTransaction();
                    cart_items.deleteFromRealm();
                    RealmObj.commitTransaction();
                    // Rebinds every row, so the positions captured by the listeners match the rows
                    // again.
                    notifyDataSetChanged();
                }

                // Recomputes the amount and item count from all remaining records and pushes them
                // to MainActivity. The cast throws if the host is a different activity.
                cart__all_items = RealmObj.where(ProductListRealm.class).findAll();
                if (cart__all_items.size() > 0) {
                    for (int i = 0; i < cart__all_items.size(); i++) {
                        // Rows with a null or empty price add nothing, as in the save below.
                        if (cart__all_items.get(i).getPrice() != null && !cart__all_items.get(i).getPrice().isEmpty()) {
                            Double price = Double.valueOf(cart__all_items.get(i).getPrice());
                            grandTotal = grandTotal + price;
                        }
                    }
                    ((MainActivity) activity).setAmount("" + grandTotal);
                    ((MainActivity) activity).setCartCount("" + cart__all_items.size());

                } else {
                    ((MainActivity) activity).setAmount("");
                    ((MainActivity) activity).setCartCount("");
                }

            }
        });

        // status true marks a scanned item (_funProceed treats false as unscanned) and shows the
        // overlay with its remove button.
        if (cartData.get(position).isStatus()) {
            holder.rlScanned.setVisibility(View.VISIBLE);
        } else {
            holder.rlScanned.setVisibility(View.GONE);
        }
        holder.ivScandremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the whole record, as ivDelete does, but leaves MainActivity's amount and
                // count as they were.
                cart_items = RealmObj.where(ProductListRealm.class).equalTo("uniqueD", cartData.get(position).getUniqueD()).findFirst();
                if (cart_items != null) {
                    RealmObj.beginTransaction();
                    cart_items.deleteFromRealm();
                    RealmObj.commitTransaction();
                    notifyDataSetChanged();
                }
            }
        });

        holder.tvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ScanFragment fragment = new ScanFragment();
                Bundle bundle = new Bundle();
                // Passes the row's article number, type, colour and uniqueD so ScanFragment
                // receives the item it belongs to.
                bundle.putString("artno", cartData.get(position).getArtNo());
                bundle.putString("type", cartData.get(position).getType());
                bundle.putString("color", cartData.get(position).getColor());
                bundle.putInt("uniqueid", cartData.get(position).getUniqueD());
                fragment.setArguments(bundle);
                manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commit();
            }
        });


        holder.txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                _funProceed();

            }
        });

    }

    private void _funProceed() {
        // Any record with status false blocks saving with a toast.
        RealmResults<ProductListRealm> scandata = RealmObj.where(ProductListRealm.class).equalTo("status", false).findAll();

        // Like onBindViewHolder, this reads the order's payment details from the first record and
        // needs at least one record to exist.
        ProductListRealm realmdata = RealmObj.where(ProductListRealm.class).findFirst();
        if (scandata.size() > 0) {
            Toast.makeText(activity, "Please scan all items", Toast.LENGTH_SHORT).show();
        } else {
            if (realmdata.getPayment_status() != null && !realmdata.getPayment_status().isEmpty()) {

                if (realmdata.getPayment_status().equalsIgnoreCase("Payment Received")) {

                    // The only branch here that contacts the server; every other branch hands off
                    // to PaymentFragment.
                    sendValuesToserver(realmdata.getOrderNo());

                } else {

                    // Any non-empty status other than "Payment Received" or "Immediate" is treated
                    // as a credit order.
                    if (realmdata.getPayment_status().equalsIgnoreCase("Immediate")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ordertype", "Immediate");
                        bundle.putString("orderno", realmdata.getOrderNo());

                        PaymentFragment paymentFragment = new PaymentFragment();
                        paymentFragment.setArguments(bundle);
                        manager.beginTransaction().replace(R.id.fl_container, paymentFragment).addToBackStack("payment").commit();
                    } else {

                        //Credit Order
                        Bundle bundle = new Bundle();
                        // Credit orders also pass the record's credit days as "period".
                        bundle.putString("period", realmdata.getCreditdays());
                        bundle.putString("ordertype", "Credit");
                        bundle.putString("orderno", realmdata.getOrderNo());

                        PaymentFragment paymentFragment = new PaymentFragment();
                        paymentFragment.setArguments(bundle);
                        manager.beginTransaction().replace(R.id.fl_container, paymentFragment).addToBackStack("payment").commit();
                    }
                }
            } else {

                //Normal Order
                Bundle bundle = new Bundle();
                // A normal order passes no order number.
                bundle.putString("ordertype", "Normal");

                PaymentFragment paymentFragment = new PaymentFragment();
                paymentFragment.setArguments(bundle);
                manager.beginTransaction().replace(R.id.fl_container, paymentFragment).addToBackStack("payment").commit();
            }
        }
    }

    private void sendValuesToserver(String orderNo) {


        RealmResults<ProductListRealm> productListRealms = RealmObj.where(ProductListRealm.class).findAll();

        // With no records, nothing is sent and no callback runs.
        if (productListRealms.size() > 0) {
            // start from scratch so a retried submission does not repeat earlier items
            grandTotalprice = 0.0;
            data = "";

            for (int i = 0; i < productListRealms.size(); i++) {
                if (productListRealms.get(i).getPrice() != null && !productListRealms.get(i).getPrice().isEmpty()) {

                    // Double.valueOf throws NumberFormatException if a stored price is not
                    // numeric.
                    Double aDoublePrice = Double.valueOf(productListRealms.get(i).getPrice());
                    grandTotalprice = grandTotalprice + aDoublePrice;
                }
            }

            // Two decimals, e.g. prices "120.5" and "79.5" give "200.00". US number format, so
            // the decimal separator is a point whatever the device's language.
            String grandprice = String.format(Locale.US, "%.2f", grandTotalprice);


            String gross;


            // Items are joined as "~"-separated fields, one "&"-terminated record per item
            for (int i = 0; i < productListRealms.size(); i++) {

                // A missing price leaves the gross field empty in that item's record.
                if (productListRealms.get(i).getPrice() != null && !productListRealms.get(i).getPrice().isEmpty()) {
                    double aDoublePrice = Double.valueOf(productListRealms.get(i).getPrice());
                    gross = String.format(Locale.US, "%.2f", aDoublePrice);
                } else {
                    gross = "";
                }

                // Each record is barcode~artNo~type~~gross~grandprice~.5~~ ~& and repeats the cart
                // total. For example, barcode B1, article A1, type Gents and price "120.5" in a
                // 200.00 cart gives "B1~A1~Gents~~120.50~200.00~.5~~ ~&".
                data = data + productListRealms.get(i).getBarcode() + "~" + productListRealms.get(i).getArtNo() + "~" + productListRealms.get(i).getType() + "~" + "~" + gross + "~" + grandprice + "~.5" + "~" + "~" + " " + "~" + "&";

            }

            if (data != null && data.length() > 0) {
                // Drops only the final "&", so records stay separated by "&" and the last one ends
                // in "~".
                data = data.substring(0, data.length() - 1);
            }

            System.out.println("data...." + data);
            System.out.println("userId...." + userId);
            System.out.println("customerId...." + customerId);
            System.out.println("customerType...." + customerType);
            // Sends the formatted total, a fixed "Payment Received" status and the order number
            // taken from the first record.
            Call<CustomerSale> saveCall = apiClient.SaveCustomerSale(data, userId, customerId, customerType, grandprice, "Payment Received", orderNo);

            // Retrofit runs the request off the main thread and delivers these callbacks on the
            // main thread on Android.
            saveCall.enqueue(new Callback<CustomerSale>() {
                @Override
                public void onResponse(Call<CustomerSale> call, Response<CustomerSale> response) {
                    // Does nothing when no dialog is showing.
                    dismissProgressDialog();
                    if (response.isSuccessful()) {


                        if (activity != null) {

                            CustomerSaleStatus customerSaleStatus;

                            // Uses only the first status entry; the body and its status list must
                            // be non-null here.
                            customerSaleStatus = response.body().getStatus().get(0);
                            String status = customerSaleStatus.getStatus();

                            // The match is case-sensitive. Any other status leaves the cart in
                            // place and shows nothing.
                            if (status.equals("Success")) {
                                // The default instance is opened and closed here, separately from
                                // RealmObj. deleteAll removes every object of every class in it,
                                // which empties the cart.
                                Realm realm = Realm.getDefaultInstance();
                                realm.beginTransaction();
                                realm.deleteAll();
                                realm.commitTransaction();
                                realm.close();

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("paymentObj", response.body());

                                SuccessFragment fragment = new SuccessFragment();
                                fragment.setArguments(bundle);
                                // The reply can arrive after the activity has saved its state,
                                // where a plain commit would throw.
                                manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("success").commitAllowingStateLoss();
                            }
                        }

                    }
                }

                @Override
                public void onFailure(Call<CustomerSale> call, Throwable t) {
                    dismissProgressDialog();
                    if (activity != null) {
                        // Shown for any failed call, whatever the cause.
                        Toast.makeText(activity, "There is some problem.Check Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return cartData.size();
    }

    private void showProgressDialog() {
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(activity);
                pDialog.setMessage("Loading. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
            }
            pDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Exceptions while dismissing, for example once the window is gone, are swallowed.
     */
    private void dismissProgressDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Caches the row's views; txtSave and txtAddmore exist on every row, but binding hides them on
     * all rows except the last.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivImage, ivDelete, ivScandremove;
        private final TextView txtArticle, txtPrice, txtQuantity, txtTotal, tvScan, txtSave, txtAddmore;
        private final RelativeLayout rlContainer, rlScanned;


        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            txtArticle = itemView.findViewById(R.id.txtArticle);
            txtTotal = itemView.findViewById(R.id.txtTotal);
            txtQuantity = itemView.findViewById(R.id.txtQuantity);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            tvScan = itemView.findViewById(R.id.tvScan);
            rlContainer = itemView.findViewById(R.id.rlContainer);
            rlScanned = itemView.findViewById(R.id.rlScanned);
            ivScandremove = itemView.findViewById(R.id.ivScandremove);
            txtSave = itemView.findViewById(R.id.txtSave);
            txtAddmore = itemView.findViewById(R.id.txtAddmore);
        }

    }
}
