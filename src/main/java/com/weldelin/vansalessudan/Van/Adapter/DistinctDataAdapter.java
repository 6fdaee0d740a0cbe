/*
 * Shows each cart record stored in Realm as a ProductListRealm row and drives checkout from the
 * last row. Binding fills in the article, price, quantity, unit and image of each row, and the
 * last row also gets Save and Add more buttons. Delete removes the matching Realm records and
 * recomputes the total and count shown by MainActivity. Save sends agent users' carts to
 * agent_saveorder; other users go through _funProceed, which opens a payment screen or, when the
 * first record says "Payment Received", calls SaveCustomerSale directly. A successful save clears
 * the whole default Realm, so the cart starts empty again.
 */
package com.weldelin.vansalessudan.Van.Adapter;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalessudan.Agent.Fragment.HomeAgentProductFragment;
import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Pojo.CustomerSale;
import com.weldelin.vansalesuganda.Pojo.CustomerSaleStatus;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;
import com.weldelin.vansalesuganda.Van.DataBase.DBManager;
import com.weldelin.vansalessudan.Van.Fragment.HomeVanStoreProductFragment;
import com.weldelin.vansalessudan.Van.Fragment.PaymentFragment;
import com.weldelin.vansalesuganda.Van.Fragment.SuccessFragment;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The two save paths share grandTotalprice and data as scratch fields, and both reset them before
 * use, so one attempt's payload never leaks into the next.
 */
public class DistinctDataAdapter extends RecyclerView.Adapter<DistinctDataAdapter.ViewHolder> {

    /**
     * Rows the adapter renders, taken from the constructor's cart_items argument; getItemCount and
     * every bind read its current size.
     */
    private final RealmResults<ProductListRealm> cartData;
    /**
     * Every cart record, re-queried after a delete to rebuild the cart total and count.
     */
    private RealmResults<ProductListRealm> cart__all_items;
    private final FragmentActivity activity;
    private final FragmentManager manager;
    private String normalWareType = "";
    private String selectedStore = "";
    private String userId = "";
    private String customerId = "";
    private String customerType = "";
    /**
     * Realm from RealmController, used for every query here and for the delete transaction on the
     * UI thread.
     */
    private final Realm RealmObj;
    /**
     * The constructor always overwrites this default with its type argument.
     */
    private String type = "Gents";
    /**
     * Records matched by the last delete, which can be several rows of the same item.
     */
    private RealmResults<ProductListRealm> cart_items;
    private APIinterface apiClient;
    private Double grandTotalprice = 0.0;
    private String data = "";
    /**
     * Compared case-insensitively with "agent" to pick between the agent and van store flows.
     */
    private final String userType;
    private ProgressDialog pDialog;
    /**
     * Holds the selected customer keys, which are blanked after a successful agent save.
     */
    private final SharedPreferences prefsId;
    private DBManager dbManager;

    /**
     * The cart_items argument becomes cartData, not the cart_items field, which only holds delete
     * matches.
     */
    public DistinctDataAdapter(String type, RealmResults<ProductListRealm> cart_items, FragmentActivity activity,
                               FragmentManager manager, String customerType, String customerId, String userId, APIinterface apiClient,
                               String userType, String selectedStore, SharedPreferences prefsId, String normalWareType) {
        this.cartData = cart_items;
        this.activity = activity;
        this.manager = manager;
        this.type = type;
        this.customerType = customerType;
        this.customerId = customerId;
        this.userId = userId;
        this.apiClient = apiClient;
        this.userType = userType;
        this.selectedStore = selectedStore;
        this.prefsId = prefsId;
        this.normalWareType = normalWareType;
        RealmObj = RealmController.with(activity).getRealm();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_cart_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //check add more visibility
        if (position == cartData.size() - 1) {
            // Save and Add more act on the whole cart, so they appear only on the last row; with 3
            // rows only position 2 shows them.
            holder.txtSave.setVisibility(View.VISIBLE);
            holder.txtAddmore.setVisibility(View.VISIBLE);
        } else {
            holder.txtSave.setVisibility(View.GONE);
            holder.txtAddmore.setVisibility(View.GONE);
        }
        // Every row hides the scan label.
        holder.tvScan.setVisibility(View.GONE);
        holder.txtArticle.setText("Article:" + cartData.get(position).getArtNo());
        holder.txtPrice.setText(cartData.get(position).getPrice());
        holder.txtQuantity.setText("Qty:" + cartData.get(position).getQuantyity());
        holder.txtUnit.setText("Unit:" + cartData.get(position).getUnit());
        // Payment status comes from the first cart record found by an unfiltered query, so one
        // status governs every row.
        ProductListRealm productObj = RealmObj.where(ProductListRealm.class).findFirst();
        if (productObj.getPayment_status() != null && productObj.getPayment_status() != "") {
            // A "Payment Received" status hides Add more even on the last row; any other status
            // falls back to the last-row rule.
            if (productObj.getPayment_status().equalsIgnoreCase("Payment Received")) {
                holder.txtAddmore.setVisibility(View.GONE);
            } else {
                holder.txtAddmore.setVisibility(position == cartData.size() - 1 ? View.VISIBLE : View.GONE);
            }
        } else {
            holder.txtAddmore.setVisibility(position == cartData.size() - 1 ? View.VISIBLE : View.GONE);
        }
        // Glide loads the record's image source into the row thumbnail.
        Glide.with(activity).load(cartData.get(position).getImage()).into(holder.ivImage);

        holder.txtAddmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popBackStack is asynchronous, so the entry count stays the same during the loop
                // and one pop is queued per entry, clearing the stack before the product screen is
                // added.
                for(int i = 0; i < manager.getBackStackEntryCount(); ++i) {
                    manager.popBackStack();
                }
                // Agent users go to the agent product list; any other userType goes to the van
                // store product list.
                if (userType.equalsIgnoreCase("agent")) {
                    Fragment fragment1 = new HomeAgentProductFragment();
                    manager.beginTransaction().replace(R.id.fl_container, fragment1).addToBackStack("").commit();
                } else {
                    Fragment fragment1 = new HomeVanStoreProductFragment();
                    manager.beginTransaction().replace(R.id.fl_container, fragment1).addToBackStack("").commit();
                }

            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            Double grandTotal = 0.0;

            // Deletes every record matching the clicked row's type, artNo, unit and item_code, so
            // duplicates of one item go together.
            @Override
            public void onClick(View view) {
                //delete row
                cart_items = RealmObj.where(ProductListRealm.class).
                        equalTo("type", cartData.get(position).getType()).
                        equalTo("artNo", cartData.get(position).getArtNo()).
                                equalTo("unit", cartData.get(position).getUnit()).
                                equalTo("item_code", cartData.get(position).getItem_code()).
                        findAll();
                if (cart_items != null) {
                    // Realm only allows deletes inside a write transaction.
                    RealmObj.beginTransaction(); //Transaction Start
                    cart_items.deleteAllFromRealm();
                    RealmObj.commitTransaction();// Transaction End
                    // The live cartData has already shrunk, so a full rebind also moves the Save
                    // and Add more buttons to the new last row.
                    notifyDataSetChanged();
                }

                cart__all_items = RealmObj.where(ProductListRealm.class).
                        findAll();
                // An emptied cart blanks the amount and count instead of showing 0.
                if (cart__all_items.size() > 0) {
                    for (int k = 0; k < cart__all_items.size(); k++) {
                        // Prices are stored as strings; a null or empty one adds nothing, as in the
                        // saves below. Example: "120.50" and "80" give 200.5, shown as "200.5".
                        if (cart__all_items.get(k).getPrice() != null && !cart__all_items.get(k).getPrice().isEmpty()) {
                            Double finalPrice_d = Double.valueOf(cart__all_items.get(k).getPrice());
                            grandTotal = grandTotal + finalPrice_d;
                        }
                    }
                    ((MainActivity) activity).setAmount(grandTotal + "");
                    ((MainActivity) activity).setCartCount(cart__all_items.size() + "");
                } else {
                    ((MainActivity) activity).setAmount("");
                    ((MainActivity) activity).setCartCount("");

                }
            }
        });


        // The scanned marker follows the record's status flag.
        if (cartData.get(position).isStatus()) {
            holder.rlScanned.setVisibility(View.VISIBLE);
        } else {
            holder.rlScanned.setVisibility(View.GONE);
        }
        holder.txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agents submit the order straight to the admin endpoint; other users first choose
                // a payment route.
                if (userType.equalsIgnoreCase("agent")) {
                    sendValuesToAdmin();
                } else {
                    _funProceed();
                }

            }
        });

    }

    /**
     * Each record becomes artNo~type~color~size~unit~1~userId~selectedStore~customerId, and
     * records are joined with "&". An empty cart sends nothing.
     */
    private void sendValuesToAdmin() {
        showProgressDialog();
        RealmResults<ProductListRealm> cartValues = RealmObj.where(ProductListRealm.class).findAll();
        if (cartValues.size() > 0) {
            // rebuild the total and payload from scratch on every attempt
            grandTotalprice = 0.0;
            data = "";
            for (int i = 0; i < cartValues.size(); i++) {
                if (cartValues.get(i).getPrice() != null && !cartValues.get(i).getPrice().isEmpty()) {
                    Double price = Double.valueOf(cartValues.get(i).getPrice());
                    grandTotalprice = grandTotalprice + price;
                }
            }
            String grand_total = String.format(Locale.US, "%.2f", grandTotalprice);

            for (int i = 0; i < cartValues.size(); i++) {
                String finalPrice = "";
                if (cartValues.get(i).getPrice() != null && !cartValues.get(i).getPrice().isEmpty()) {
                    finalPrice = String.format(Locale.US, "%.2f", Double.valueOf(cartValues.get(i).getPrice()));
                }
                // The quantity field is always the literal 1 per record, since every cart record
                // stands for one unit line.
                data = data + cartValues.get(i).getArtNo() + "~" + cartValues.get(i).getType() + "~" + cartValues.get(i).getColor() + "~" + cartValues.get(i).getSize() + "~"
                        + cartValues.get(i).getUnit() + "~1~" + userId + "~" + selectedStore + "~" + customerId +
                        "&";
            }
            if (data != null && data.length() > 0) {
                // Drops the trailing "&"; for example "A~...~C7&B~...~C7&" becomes
                // "A~...~C7&B~...~C7".
                data = data.substring(0, data.length() - 1);
            }

            System.out.println("data...." + data);
            System.out.println("userId...." + userId);
            System.out.println("customerId...." + customerId);
            System.out.println("customerType...." + customerType);

            // Retrofit runs the call in the background and delivers both callbacks on the main
            // thread, so UI work in them is allowed.
            Call<CustomerSale> call_pro = apiClient.agent_saveorder(data);
            call_pro.enqueue(new Callback<CustomerSale>() {
                @Override
                public void onResponse(Call<CustomerSale> call, Response<CustomerSale> response) {

                    dismissProgressDialog();
                    if (response.isSuccessful()) {

                        if (activity != null) {
                            List<CustomerSaleStatus> customerSale_status = response.body().getStatus();

                            // Only the first status entry is checked, and "Success" must match
                            // exactly, case included.
                            if (customerSale_status.get(0).getStatus().equals("Success")) {
                                Realm realm = Realm.getDefaultInstance();
                                realm.beginTransaction();
                                // deleteAll removes every object in the default Realm, not just
                                // cart records.
                                realm.deleteAll();
                                realm.commitTransaction();// Transaction End
                                realm.close();

                                SharedPreferences.Editor editor = prefsId.edit();
                                editor.putString("customerid", "");
                                editor.putString("customertype", "");
                                editor.putString("customername", "");
                                editor.putString("customershop", "");
                                editor.putString("customerphone", "");
                                // commit writes the blanked customer keys synchronously, so the
                                // next screen already sees no selected customer.
                                editor.commit();

                                if (activity != null) {
                                    ((MainActivity) activity).setAmount(0.0 + "");
                                    ((MainActivity) activity).setCartCount("0");
                                    // Shows the server's own message from the first status entry.
                                    Toast.makeText(activity, response.body().getStatus().get(0).getMessage(), Toast.LENGTH_LONG).show();
                                }
                                // After the activity saved its state no pop is allowed; the
                                // emptied cart then stays on screen.
                                for (int i = 0; !manager.isStateSaved() && i < manager.getBackStackEntryCount(); ++i)
                                    manager.popBackStack();

                            }

                        }
                    }
                }

                @Override
                public void onFailure(Call<CustomerSale> call, Throwable t) {
                    dismissProgressDialog();
                    if (activity != null) {
                        Toast.makeText(activity, "There is some problem.Check Internet Connection", Toast.LENGTH_LONG)
                                .show();
                    }
                }

            });

        }

    }

    /**
     * Routes on the first cart record's payment status: "Payment Received" saves immediately,
     * "Immediate" and any other non-empty status open PaymentFragment with that order number, and
     * a missing or empty status opens it as a Normal order.
     */
    private void _funProceed() {

        RealmResults<ProductListRealm> cartValues = RealmObj.where(ProductListRealm.class).equalTo("status", false).findAll();
        ProductListRealm productObj = RealmObj.where(ProductListRealm.class).findFirst();
        if (productObj.getPayment_status() != null && !productObj.getPayment_status().isEmpty()) {
            if (productObj.getPayment_status().equalsIgnoreCase("Payment Received")) {
                // The order is already paid, so it goes straight to the server with no payment
                // screen.
                sendValuesToserver(productObj.getOrderNo());
            } else if (productObj.getPayment_status().equalsIgnoreCase("Immediate")) {
                Bundle bundle = new Bundle();
                bundle.putString("ordertype", "Immediate");
                bundle.putString("orderno", productObj.getOrderNo());
                Fragment fragment = new PaymentFragment();
                fragment.setArguments(bundle);
                manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("payment").commit();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("period", productObj.getCreditdays());
                bundle.putString("ordertype", "Credit");
                bundle.putString("orderno", productObj.getOrderNo());
                Fragment fragment = new PaymentFragment();
                fragment.setArguments(bundle);
                manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("payment").commit();
            }

        } else {
            // A cart with no payment status is a fresh order, so no order number is passed.
            Bundle bundle = new Bundle();
            bundle.putString("ordertype", "Normal");
            Fragment fragment = new PaymentFragment();
            fragment.setArguments(bundle);
            manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("payment").commit();
        }


    }

    /**
     * Each record becomes item_code~artNo~type~color~price~grand_total~1~size~~~unit, with two
     * empty fields before unit, and records are joined with "&". For prices "120.5" and "80",
     * grand_total is "200.50" and the records carry "120.50" and "80.00".
     */
    private void sendValuesToserver(String agent_order_id) {
        showProgressDialog();
        RealmResults<ProductListRealm> cartValues = RealmObj.where(ProductListRealm.class).findAll();

        if (cartValues.size() > 0) {
            // rebuild the total and payload from scratch on every attempt
            grandTotalprice = 0.0;
            data = "";
            for (int i = 0; i < cartValues.size(); i++) {
                if (cartValues.get(i).getPrice() != null && !cartValues.get(i).getPrice().isEmpty()) {
                    Double price = Double.valueOf(cartValues.get(i).getPrice());
                    grandTotalprice = grandTotalprice + price;
                }
            }
            // US number format, so the decimal separator is a point whatever the device's language.
            String grand_total = String.format(Locale.US, "%.2f", grandTotalprice);

            for (int i = 0; i < cartValues.size(); i++) {
                String finalPrice = "";
                // A null or empty price leaves an empty price field but keeps the record in the
                // payload.
                if (cartValues.get(i).getPrice() != null && !cartValues.get(i).getPrice().isEmpty()) {
                    finalPrice = String.format(Locale.US, "%.2f", Double.valueOf(cartValues.get(i).getPrice()));
                }
                data = data + cartValues.get(i).getItem_code() + "~" + cartValues.get(i).getArtNo() + "~" + cartValues.get(i).getType() + "~" +
                        cartValues.get(i).getColor() + "~" + finalPrice + "~" + grand_total + "~" + "1" + "~" + cartValues.get(i).getSize() + "~" +
                        "" + "~" + "" + "~" +
                        cartValues.get(i).getUnit() + "&";
            }
            if (data != null && data.length() > 0) {
                data = data.substring(0, data.length() - 1);
            }

            System.out.println("data...." + data);
            System.out.println("userId...." + userId);
            System.out.println("customerId...." + customerId);
            System.out.println("customerType...." + customerType);


            // The sale is always posted with status "Payment Received" and an empty final
            // argument.
            Call<CustomerSale> call = apiClient.SaveCustomerSale(data, userId, customerId, customerType, grand_total, "Payment Received",
                    "");
            call.enqueue(new Callback<CustomerSale>() {
                @Override
                public void onResponse(Call<CustomerSale> call, Response<CustomerSale> response) {
                    dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (activity != null) {
                            List<CustomerSaleStatus> customerSale_status = response.body().getStatus();

                            // On "Success" the local store is wiped before the success screen
                            // opens, so going back shows an empty cart.
                            if (customerSale_status.get(0).getStatus().equals("Success")) {
                                Realm realm = Realm.getDefaultInstance();
                                realm.beginTransaction();
                                realm.deleteAll();
                                realm.commitTransaction();// Transaction End
                                realm.close();

                                Bundle bundle = new Bundle();
                                // Pass the sale response to the success screen
                                bundle.putSerializable("paymentObj", response.body());
                                SuccessFragment successFragment = new SuccessFragment();
                                successFragment.setArguments(bundle);
                                // commitAllowingStateLoss lets the switch run even after the
                                // activity has saved its state; in that case the transaction may
                                // be lost if the activity is restored.
                                manager.beginTransaction().replace(R.id.fl_container, successFragment).
                                        addToBackStack("success").commitAllowingStateLoss();

                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<CustomerSale> call, Throwable t) {

                    dismissProgressDialog();
                    if (activity != null) {
                        Toast.makeText(activity, "There is some problem.Check Internet Connection", Toast.LENGTH_LONG).
                                show();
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
     * Looks up the row_cart_item views once per holder so binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvScan;
        private final RelativeLayout rlScanned;
        private final ImageView ivScandremove;
        private final TextView txtArticle;
        private final TextView txtPrice, txtUnit;
        private final TextView txtQuantity;
        private final TextView txtTotal;
        private final ImageView ivImage;
        private final ImageView ivDelete;
        private final RelativeLayout rlContainer;
        private final TextView txtSave;
        private final TextView txtAddmore;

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
            txtUnit = itemView.findViewById(R.id.txtUnit);
        }
    }

    /**
     * One dialog is created on first use and reused by both save paths. It can be cancelled by the
     * user, and any exception from creating or showing it is ignored.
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
     * Dismisses only when the dialog is showing; any exception is ignored.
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
