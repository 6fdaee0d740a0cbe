/*
 * Shows the cart rows stored in Realm as ProductListRealm objects and drives checkout from them.
 * Each row shows article, price, quantity and image. Delete and scanned-remove both find the
 * matching Realm object by uniqueD and delete it, and delete also recomputes the total and item
 * count shown by MainActivity. Scan opens ScanFragment for the row, and Add more clears the back
 * stack and reopens the product list. Save, shown on the last row, requires every item to be
 * scanned, then either opens PaymentFragment with an order type or, once payment is received,
 * posts the whole cart to the server and empties Realm on success.
 */
package com.weldelin.vansalesuganda.Van.Adapter;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Pojo.CustomerSale;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;
import com.weldelin.vansalesuganda.Van.DataBase.DBManager;
import com.weldelin.vansalesuganda.Van.Fragment.HomeVanStoreProductFragment;
import com.weldelin.vansalesuganda.Van.Fragment.PaymentFragment;
import com.weldelin.vansalesuganda.Van.Fragment.ScanFragment;
import com.weldelin.vansalesuganda.Van.Fragment.SuccessFragment;

import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.util.Locale;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    /**
     * Realm results that back the item count and every bind; positions index into this list.
     */
    private final RealmResults<ProductListRealm> cartData;

    /**
     * Scratch holder for the row being removed, overwritten on each delete or scanned-remove
     * click.
     */
    private ProductListRealm cart_items;

    private RealmResults<ProductListRealm> cart__all_items;

    private final FragmentActivity activity;

    /**
     * Product category handed to HomeVanStoreProductFragment when the user taps Add more.
     */
    private String type = "";

    private final FragmentManager manager;
    private final APIinterface apiClient;
    private ProgressDialog pDialog;
    /**
     * Encoded item list built by sendValuesToserver; it and grandTotalprice are reset at the start
     * of each submission.
     */
    private String data = "";
    private Double grandTotalprice = 0.0;
    /**
     * Every read and write in this adapter except the post-success wipe goes through this
     * instance.
     */
    private final Realm RealmObj;
    /**
     * Forwarded as they are to SaveCustomerSale; this adapter does not read them otherwise.
     */
    private String userId, customerId, customerType;
    private DBManager dbManager;

    /**
     * Note the parameter order: customer type, customer id, user id, then the API client, differs
     * from the field order.
     */
    public CartAdapter(String customerType, String customerid, String userId, APIinterface apiClient, String type, RealmResults<ProductListRealm> cartData, FragmentActivity activity, FragmentManager fragmentManager) {

        this.cartData = cartData;
        this.activity = activity;
        this.manager = fragmentManager;
        this.type = type;
        this.apiClient = apiClient;
        this.customerType = customerType;
        this.customerId = customerid;
        this.userId = userId;
        this.RealmObj = RealmController.with(activity).getRealm();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImage;
        private final TextView txtArticle;
        private final TextView txtTotal;
        private final TextView txtQuantity;
        private final TextView txtPrice;
        private final ImageView ivDelete;
        private final TextView tvScan;
        private final RelativeLayout rlContainer;
        private final RelativeLayout rlScanned;
        private final ImageView ivScandremove;
        private final TextView txtSave, txtAddmore;

        public ViewHolder(View view) {
            super(view);

            this.ivImage = view.findViewById(R.id.ivImage);
            this.txtArticle = view.findViewById(R.id.txtArticle);
            this.txtTotal = view.findViewById(R.id.txtTotal);
            this.txtQuantity = view.findViewById(R.id.txtQuantity);
            this.txtPrice = view.findViewById(R.id.txtPrice);
            this.ivDelete = view.findViewById(R.id.ivDelete);
            tvScan = view.findViewById(R.id.tvScan);
            rlContainer = view.findViewById(R.id.rlContainer);
            rlScanned = view.findViewById(R.id.rlScanned);
            ivScandremove = view.findViewById(R.id.ivScandremove);
            txtSave =  view.findViewById(R.id.txtSave);
            txtAddmore =  view.findViewById(R.id.txtAddmore);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_cart_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // Save and Add more appear only under the last row, so with a single item row 0 carries
        // them.
        if (position == (cartData.size() - 1)) {
            holder.txtSave.setVisibility(View.VISIBLE);
            holder.txtAddmore.setVisibility(View.VISIBLE);
        }
        else {
            holder.txtSave.setVisibility(View.GONE);
            holder.txtAddmore.setVisibility(View.GONE);
        }
        holder.txtArticle.setText("Article:" + cartData.get(position).getArtNo());
        holder.txtPrice.setText(cartData.get(position).getPrice());
        holder.txtQuantity.setText("Qty: " + cartData.get(position).getQuantyity());
        Glide.with(activity).load(cartData.get(position).getImage()).
                placeholder(R.drawable.ic_no_image).into(holder.ivImage);
        // The order-level payment status is read from whichever ProductListRealm Realm returns
        // first; _funProceed takes the status, credit days and order number from that same first
        // row.
        ProductListRealm cart = RealmObj.where(ProductListRealm.class).findFirst();

        // Add more is hidden when the status equals "Payment Received" ignoring case; any other
        // status, or none, sets it visible.
        if (cart.getPayment_status() != null && cart.getPayment_status() != "") {
            if (cart.getPayment_status().equalsIgnoreCase("Payment Received")) {
                holder.txtAddmore.setVisibility(View.GONE);
            } else
                holder.txtAddmore.setVisibility(View.VISIBLE);
        } else
            holder.txtAddmore.setVisibility(View.VISIBLE);

        holder.txtAddmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // popBackStack only queues a pop, so the entry count does not drop while this loop
                // runs and one pop is queued per entry present at the click.
                for (int i = 0; i < manager.getBackStackEntryCount(); i++)
                    manager.popBackStack();

                HomeVanStoreProductFragment devicesListFragment = new HomeVanStoreProductFragment();
                Bundle args = new Bundle();
                // With no category given, the product list opens on "Gents".
                if (type != null && type != "") {
                    args.putString("type", type);

                } else {
                    args.putString("type", "Gents");

                }
                devicesListFragment.setArguments(args);
                manager.beginTransaction().replace(R.id.fl_container, devicesListFragment).addToBackStack("").commit();

            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            private Double grandTotal = 0.0;

            @Override
            public void onClick(View v) {

                // The row is looked up again by uniqueD so the stored object is deleted; if
                // nothing matches, nothing is deleted but the totals below are still recomputed.
                cart_items = RealmObj.where(ProductListRealm.class).equalTo("uniqueD",cartData.get(position).getUniqueD()).findFirst();
                if (cart_items != null) {
                    // Realm only allows deletes inside a write transaction, hence begin and commit
                    // around it.
                    RealmObj.beginTransaction();
                    cart_items.deleteFromRealm();
                    RealmObj.commitTransaction();

                    notifyDataSetChanged();
                }

                // Totals come from what is left in Realm, not from cartData: prices are parsed and
                // summed, e.g. remaining rows "10.5" and "4" give 14.5, and MainActivity receives
                // that total and the remaining count; an empty cart clears both labels with "".
                cart__all_items = RealmObj.where(ProductListRealm.class).findAll();
                if (cart__all_items.size() > 0) {
                    for (int i = 0; i < cart__all_items.size(); i++) {
                        // Rows with a null or empty price add nothing, as in the save below.
                        if (cart__all_items.get(i).getPrice() != null && !cart__all_items.get(i).getPrice().isEmpty()) {
                            // Double.valueOf throws NumberFormatException if a stored price is not
                            // a number.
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


        // isStatus marks an item as scanned; only scanned rows show the panel holding the remove
        // button.
        if (cartData.get(position).isStatus()) {
            holder.rlScanned.setVisibility(View.VISIBLE);
        } else {
            holder.rlScanned.setVisibility(View.GONE);
        }
        holder.ivScandremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same lookup and delete as the delete button, but the totals in MainActivity are
                // left as they were.
                cart_items = RealmObj.where(ProductListRealm.class).equalTo("uniqueD",cartData.get(position).getUniqueD()).findFirst();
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
                ScanFragment scanFragment = new ScanFragment();
                Bundle bundle = new Bundle();
                // ScanFragment receives the row's article number, type, colour and uniqueD, the
                // last under the key "uniqueid".
                bundle.putString("artno", cartData.get(position).getArtNo());
                bundle.putString("type", cartData.get(position).getType());
                bundle.putString("color", cartData.get(position).getColor());
                bundle.putInt("uniqueid", cartData.get(position).getUniqueD());
                scanFragment.setArguments(bundle);
                manager.beginTransaction().replace(R.id.fl_container, scanFragment).addToBackStack("").commit();
            }
        });

        holder.txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All checks and the choice of next screen happen in _funProceed.
                _funProceed();

            }
        });


    }

    /**
     * Blocks checkout while any row is unscanned, then branches on the first row's payment status:
     * "Payment Received" posts the cart straight away with that row's order number; "Immediate"
     * opens PaymentFragment with ordertype Immediate and the order number; any other non-empty
     * status is treated as credit and also passes the credit days; a null or empty status opens
     * PaymentFragment with ordertype Normal and no order number. Status checks ignore case.
     */
    private void _funProceed() {
        // Rows whose status is false are the ones not yet scanned; one such row is enough to stop
        // here.
        RealmResults<ProductListRealm> allCartItems = RealmObj.where(ProductListRealm.class).equalTo("status", false).findAll();
        ProductListRealm cart = RealmObj.where(ProductListRealm.class).findFirst();
        if (allCartItems.size() > 0) {
            Toast.makeText(activity, "Please scan all items", Toast.LENGTH_SHORT).show();


        } else {
            if (cart.getPayment_status() != null && !cart.getPayment_status().isEmpty()) {
                if (cart.getPayment_status().equalsIgnoreCase("Payment Received")) {
                    sendValuesToserver(cart.getOrderNo());
                } else {
                    if (cart.getPayment_status().equalsIgnoreCase("Immediate")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ordertype", "Immediate");
                        bundle.putString("orderno", cart.getOrderNo());
                        PaymentFragment paymentFragment = new PaymentFragment();
                        paymentFragment.setArguments(bundle);
                        manager.beginTransaction().replace(R.id.fl_container, paymentFragment).addToBackStack("payment").commit();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("period", cart.getCreditdays());
                        bundle.putString("ordertype", "Credit");
                        bundle.putString("orderno", cart.getOrderNo());
                        PaymentFragment paymentFragment = new PaymentFragment();
                        paymentFragment.setArguments(bundle);
                        manager.beginTransaction().replace(R.id.fl_container, paymentFragment).addToBackStack("payment").commit();
                    }
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("ordertype", "Normal");
                PaymentFragment paymentFragment = new PaymentFragment();
                paymentFragment.setArguments(bundle);
                manager.beginTransaction().replace(R.id.fl_container, paymentFragment).addToBackStack("payment").commit();
            }
        }
    }

    /**
     * Builds the sale from every ProductListRealm row, not only those shown, and posts it with
     * status "Payment Received"; an empty cart sends nothing.
     */
    private void sendValuesToserver(String orderNo) {
        RealmResults<ProductListRealm> cartData = RealmObj.where(ProductListRealm.class).findAll();

        if (cartData.size() > 0) {
            // start from scratch so a retried submission does not repeat earlier items
            grandTotalprice = 0.0;
            data = "";
            // Sums the parsed prices of rows that have one, e.g. "10" and "4.5" give 14.5.
            for (int i = 0; i < cartData.size(); i++) {
                if (cartData.get(i).getPrice() != null && !cartData.get(i).getPrice().isEmpty()) {
                    Double price = Double.valueOf(cartData.get(i).getPrice());

                    grandTotalprice = grandTotalprice + price;
                }
            }
            // Locale.US keeps a dot as the decimal separator whatever the device locale, so 14.5
            // is sent as "14.50".
            String strPrice = String.format(Locale.US, "%.2f", grandTotalprice);


            // one "~"-separated record per item, records joined by "&"
            for (int i = 0; i < cartData.size(); i++) {
                String Price = "";
                if (cartData.get(i).getPrice() != null && !cartData.get(i).getPrice().isEmpty()) {
                    // A row with no price leaves its price field empty instead of failing the
                    // parse.
                    String totalPrice = String.format(Locale.US, "%.2f", Double.parseDouble(cartData.get(i).getPrice()));
                    Price = totalPrice;
                }

                data = data + cartData.get(i).getBarcode() + "~" + cartData.get(i).getArtNo() + "~" + cartData.get(i).getType() + "~" + "~" + Price + "~" + strPrice + "~" + ".5" + "~" + "~" + " " + "~" + "&";
            }

            if (data != null && data.length() > 0) {
                // Removes only the final "&", so records are separated rather than terminated; the
                // trailing "~" inside each record stays.
                data = data.substring(0, data.length() - 1);
            }
            System.out.println("data...." + data);
            System.out.println("userId...." + userId);
            System.out.println("customerId...." + customerId);
            System.out.println("customerType...." + customerType);
            // The request runs asynchronously and Retrofit delivers its callbacks on the main
            // thread, so UI work in them is allowed.
            apiClient.SaveCustomerSale(data, userId, customerId, customerType, strPrice, "Payment Received", orderNo).enqueue(new Callback<CustomerSale>() {
                @Override
                public void onResponse(Call<CustomerSale> call, Response<CustomerSale> response) {
                    // Does nothing if the dialog was never shown.
                    dismissProgressDialog();

                    if (response.isSuccessful()) {
                        if (activity != null) {
                            // Only the first status entry is checked and only the exact string
                            // "Success" counts; any other reply leaves the cart in Realm and shows
                            // nothing.
                            if (response.body().getStatus().get(0).getStatus().equals("Success")) {


                                // deleteAll clears every object in the default Realm, not just the
                                // cart rows, so the next sale starts empty.
                                Realm realm = Realm.getDefaultInstance();
                                realm.beginTransaction();
                                realm.deleteAll();
                                realm.commitTransaction();
                                realm.close();

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("paymentObj", response.body());
                                SuccessFragment success = new SuccessFragment();
                                success.setArguments(bundle);


                                // commitAllowingStateLoss lets the switch go through even if the
                                // activity saved its state while the request was in flight.
                                manager.beginTransaction().replace(R.id.fl_container, success).addToBackStack("success").commitAllowingStateLoss();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<CustomerSale> call, Throwable t) {
                    dismissProgressDialog();
                    if (activity != null) {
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

    /**
     * Creates the dialog once and reuses it on later calls; any exception while building or
     * showing it is swallowed.
     */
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
     * The isShowing check avoids dismissing a dialog that is not on screen; exceptions here are
     * swallowed too.
     */
    private void dismissProgressDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
