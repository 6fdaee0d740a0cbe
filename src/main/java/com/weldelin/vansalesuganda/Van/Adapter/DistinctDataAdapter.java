/*
 * Shows the cart records stored in Realm as rows and lets the user delete items, return to product
 * browsing, or submit the whole cart. Each bind reads its row from cartData, and reads the first
 * stored record's payment status to decide whether "add more" appears; only the last row carries
 * the save and add-more buttons. Deleting removes every record matching the row and pushes a fresh
 * amount and item count to MainActivity. Save branches on userType: agents post the cart through
 * agent_saveorder, while others go through _funProceed, which posts a paid order through
 * SaveCustomerSale or opens PaymentFragment. A successful post empties the default Realm, and the
 * shared fields data and grandTotalprice are rebuilt before each send.
 */
package com.weldelin.vansalesuganda.Van.Adapter;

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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalesuganda.Agent.Fragment.HomeAgentProductFragment;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Pojo.CustomerSale;
import com.weldelin.vansalesuganda.Pojo.CustomerSaleStatus;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;
import com.weldelin.vansalesuganda.Van.DataBase.DBManager;
import com.weldelin.vansalesuganda.Van.Fragment.HomeVanStoreProductFragment;
import com.weldelin.vansalesuganda.Van.Fragment.PaymentFragment;
import com.weldelin.vansalesuganda.Van.Fragment.SuccessFragment;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds cart records to row_cart_item views and owns the send logic, so it needs the hosting
 * activity to be a MainActivity (it is cast for the amount and count updates) and a
 * FragmentManager whose container is R.id.fl_container.
 */
public class DistinctDataAdapter extends RecyclerView.Adapter<DistinctDataAdapter.ViewHolder> {

    private String normalWareType = "";
    private ProgressDialog pDialog;


    private String selectedStore = "";
    private String userId = "";
    private String customerId = "";
    private String customerType = "";
    private DBManager dbManager;
    private String type = "Gents";
    private Double grandTotalprice = 0.0;
    private String data = "";
    private final SharedPreferences prefsId;

    /**
     * Query results held in fields by the delete listener; each click replaces them.
     */
    private RealmResults<ProductListRealm> cart_items, cart__all_items;


    private final FragmentActivity activity;

    private APIinterface apiClient;

    private final FragmentManager manager;
    private final RealmResults<ProductListRealm> cartData;

    private final String userType;

    private final Realm RealmObj;

    public DistinctDataAdapter(String type,RealmResults<ProductListRealm> cartData, FragmentActivity activity,FragmentManager manager,String customerType,String customerid,String userId,APIinterface apiClient,String userType,String selectedStore,SharedPreferences prefsId,String normalWareType) {

        this.cartData = cartData;
        this.activity = activity;
        this.manager = manager;
        this.type = type;
        this.customerType=customerType;
        this.customerId=customerid;
        this.userId=userId;
        this.apiClient=apiClient;
        this.userType=userType;
        this.selectedStore=selectedStore;
        this.prefsId=prefsId;
        this.normalWareType=normalWareType;
        // Realm instance used for every query and delete in this adapter; the success callbacks
        // instead open and close their own default instance.
        RealmObj = RealmController.with(activity).getRealm();

    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_cart_item, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull final DistinctDataAdapter.ViewHolder holder, final int position) {

        // Only the last row shows save and add-more, so the buttons appear once, below the list;
        // all other rows hide them explicitly because views are recycled.
        if (position==cartData.size()-1){
            holder.txtSave.setVisibility(View.VISIBLE);
            holder.txtAddmore.setVisibility(View.VISIBLE);

        } else {
            holder.txtSave.setVisibility(View.GONE);
            holder.txtAddmore.setVisibility(View.GONE);
        }
        holder.tvScan.setVisibility(View.GONE);


        holder.txtArticle.setText("Article:"+cartData.get(position).getArtNo());
        holder.txtPrice.setText(cartData.get(position).getPrice());
        holder.txtQuantity.setText("Qty:"+cartData.get(position).getQuantyity());
        holder.txtUnit.setText("Unit:"+cartData.get(position).getUnit());
        holder.txtColor.setText("Color:"+cartData.get(position).getColor());


        // The payment status is read from the first stored record and stands for the whole cart,
        // not for this row; it can only hide add-more, overriding what was set above.
        ProductListRealm cart = RealmObj.where(ProductListRealm.class).findFirst();
        if (cart.getPayment_status()!=null && cart.getPayment_status()!="") {
            // With a status of "Payment Received" (case-insensitive), add-more is hidden on every
            // row, including the last.
            if (cart.getPayment_status().equalsIgnoreCase("Payment Received")) {
                holder.txtAddmore.setVisibility(View.GONE);
            } else {
                holder.txtAddmore.setVisibility(position == cartData.size() - 1 ? View.VISIBLE : View.GONE);
            }
        } else {
            holder.txtAddmore.setVisibility(position == cartData.size() - 1 ? View.VISIBLE : View.GONE);
        }

        Glide.with(activity).load(cartData.get(position).getImage()).into(holder.ivImage);

        holder.txtAddmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popBackStack is asynchronous, so the entry count does not shrink while looping;
                // one pop is queued per entry present at the click, clearing the stack before the
                // product screen is pushed.
                for (int i = 0; i < manager.getBackStackEntryCount(); ++i) {
                    manager.popBackStack();
                }
                // Agents return to HomeAgentProductFragment, every other user type to
                // HomeVanStoreProductFragment.
                if(userType.equalsIgnoreCase("agent")){
                    Fragment fragment = new HomeAgentProductFragment();
                    manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commit();
                }
                else {
                    Fragment fragment = new HomeVanStoreProductFragment();
                    manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commit();
                }
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            private Double grandTotal=0.0;
            @Override
            public void onClick(View view) {
                // Matches on type, artNo, unit, item_code, color and size of the row's record as
                // it was at bind time, so every duplicate line with the same six values is removed
                // together.
                cart_items = RealmObj.where(ProductListRealm.class).equalTo("type", cartData.get(position).getType()).equalTo("artNo",cartData.get(position).getArtNo()).equalTo("unit",cartData.get(position).getUnit()).
                        equalTo("item_code",cartData.get(position).getItem_code()).equalTo("color",cartData.get(position).getColor()).equalTo("size",cartData.get(position).getSize()).findAll();
                if(cart_items!=null){
                    RealmObj.beginTransaction();
                    cart_items.deleteAllFromRealm();
                    RealmObj.commitTransaction();
                    // Rebinds all rows so the save and add-more buttons move to the new last row;
                    // cartData, being a RealmResults, already reflects the deletion.
                    notifyDataSetChanged();
                }
                // Totals are recomputed over every stored record, not only cartData; for example,
                // remaining prices "10" and "5" give setAmount("15.0") and setCartCount("2").
                cart__all_items = RealmObj.where(ProductListRealm.class).findAll();
                if(cart__all_items.size()>0) {
                    for(int i=0;i<cart__all_items.size();i++){
                        // Records with a null or empty price add nothing, as in the saves below.
                        if (cart__all_items.get(i).getPrice() != null && !cart__all_items.get(i).getPrice().isEmpty()) {
                            Double total=Double.valueOf(cart__all_items.get(i).getPrice());
                            grandTotal=grandTotal+total;
                        }
                    }
                    ((MainActivity)activity).setAmount(""+grandTotal);
                    ((MainActivity)activity).setCartCount(""+cart__all_items.size());
                } else {
                    ((MainActivity)activity).setAmount("");
                    ((MainActivity)activity).setCartCount("");
                }

            }
        });

        // Records flagged by isStatus show the scanned overlay; others hide it for recycled views.
        if (cartData.get(position).isStatus()){
            holder.rlScanned.setVisibility(View.VISIBLE);
        } else  {
            holder.rlScanned.setVisibility(View.GONE);
        }

        holder.txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // "agent" is compared ignoring case; agents submit straight away, while other
                // users may first pass through the payment screen.
                if(userType.equalsIgnoreCase("agent")){
                    sendValuesToAdmin();
                }
                else {
                    _funProceed();
                }
            }
        });

    }

    /**
     * Posts the whole cart as an agent order; only a non-empty store triggers the request.
     */
    private void sendValuesToAdmin() {
        showProgressDialog();

        RealmResults<ProductListRealm> cartValues = RealmObj.where(ProductListRealm.class).findAll();
        if (cartValues.size() > 0) {
            // start from an empty order so a retry does not resend earlier items
            grandTotalprice = 0.0;
            data = "";
            for (int i = 0; i < cartValues.size(); i++) {
                if (cartValues.get(i).getPrice() != null && !cartValues.get(i).getPrice().isEmpty()) {
                    Double total = Double.valueOf(cartValues.get(i).getPrice());
                    grandTotalprice = grandTotalprice + total;

                }
            }
            // Non-empty prices must parse as numbers, or Double.valueOf throws before anything is
            // sent.
            String price = String.format(Locale.US, "%.2f", grandTotalprice);

            for (int i = 0; i < cartValues.size(); i++) {
                String cprice = "";
                if (cartValues.get(i).getPrice() != null && !cartValues.get(i).getPrice().isEmpty()) {
                    cprice = String.format(Locale.US, "%.2f", Double.valueOf(cartValues.get(i).getPrice()));
                }
                // Each record becomes
                // artNo~type~color~size~unit~1~userId~selectedStore~customerId, with the literal 1
                // as quantity, and records are joined by "&"; for example, two records give
                // "A1~Gents~Red~8~Pair~1~u7~S2~c9&B2~…".
                data = data + cartValues.get(i).getArtNo() + "~" + cartValues.get(i).getType() + "~" + cartValues.get(i).getColor() + "~" + cartValues.get(i).getSize() + "~" + cartValues.get(i).getUnit() + "~" + 1 + "~" +
                        userId + "~" + selectedStore+ "~"+customerId + "&";
            }
            if (data != null && data.length() > 0) {
                // Drops the "&" left after the last record, so "a&b&" becomes "a&b".
                data = data.substring(0, data.length() - 1);
            }
            System.out.println("data...." + data);
            System.out.println("userId...." + userId);
            System.out.println("customerId...." + customerId);
            System.out.println("customerType...." + customerType);

            // Retrofit delivers these callbacks on the main thread, so the UI calls below run
            // without extra posting.
            apiClient.agent_saveorder(data).enqueue(new Callback<CustomerSale>() {
                @Override
                public void onResponse(Call<CustomerSale> call, Response<CustomerSale> response) {
                    dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (activity != null) {
                            List<CustomerSaleStatus> customerSaleStatus = response.body().getStatus();
                            // Only the first status entry decides; any other value leaves the cart
                            // and the screen as they are, apart from the dismissed dialog.
                            if (customerSaleStatus.get(0).getStatus().equals("Success")) {
                                Realm realm = Realm.getDefaultInstance();
                                realm.beginTransaction();
                                // deleteAll removes objects of every class in the default Realm,
                                // not just the cart, before the instance opened here is closed.
                                realm.deleteAll();
                                realm.commitTransaction();
                                realm.close();

                                // Clears the customer picked for this order; commit writes
                                // synchronously, so the emptied values are in place before the
                                // back stack is popped.
                                SharedPreferences.Editor prefsEditor = prefsId.edit();
                                prefsEditor.putString("customerid", "");
                                prefsEditor.putString("customertype", "");
                                prefsEditor.putString("customername", "");
                                prefsEditor.putString("customershop", "");
                                prefsEditor.putString("customerphone", "");
                                prefsEditor.commit();
                                if (activity != null) {
                                    ((MainActivity)activity).setAmount("0.0");
                                    ((MainActivity)activity).setCartCount("0");
                                    Toast.makeText(activity, response.body().getStatus().get(0).getMessage(), Toast.LENGTH_LONG).show();
                                }
                                // After the activity saved its state no pop is allowed; the
                                // emptied cart then stays on screen.
                                for (int i = 0; !manager.isStateSaved() && i < manager.getBackStackEntryCount(); ++i) {
                                    manager.popBackStack();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<CustomerSale> call, Throwable t) {
                    dismissProgressDialog();
                    if (activity != null) {
                        Toast.makeText(activity,"There is some problem.Check Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Chooses how a non-agent cart is completed, based on the payment status of the first stored
     * record.
     */
    private void _funProceed() {
        RealmResults<ProductListRealm> cartValues = RealmObj.where(ProductListRealm.class).equalTo("status", false).findAll();
        ProductListRealm cart = RealmObj.where(ProductListRealm.class).findFirst();
        if (cart.getPayment_status()!=null && !cart.getPayment_status().isEmpty()) {
            if (cart.getPayment_status().equalsIgnoreCase("Payment Received")) {
                // An order already marked "Payment Received" skips the payment screen and is
                // posted at once under its existing order number.
                sendValuesToserver(cart.getOrderNo());
            } else if (cart.getPayment_status().equalsIgnoreCase("Immediate")) {
                // "Immediate" orders open PaymentFragment with their order number.
                Bundle bn = new Bundle();
                bn.putString("ordertype", "Immediate");
                bn.putString("orderno", cart.getOrderNo());
                Fragment fragment = new PaymentFragment();
                fragment.setArguments(bn);
                manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("payment").commit();
            } else {
                // Any other non-empty status is treated as credit and passes the record's credit
                // days as "period".
                Bundle bn = new Bundle();
                bn.putString("period", cart.getCreditdays());
                bn.putString("ordertype", "Credit");
                bn.putString("orderno", cart.getOrderNo());
                Fragment fragment = new PaymentFragment();
                fragment.setArguments(bn);
                manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("payment").commit();
            }
        }  else {
            // A null or empty status means a fresh sale, opened as "Normal" with no order number.
            Bundle bn = new Bundle();
            bn.putString("ordertype", "Normal");
            Fragment fragment = new PaymentFragment();
            fragment.setArguments(bn);
            manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("payment").commit();
        }
    }

    /**
     * Posts the whole cart as a customer sale marked "Payment Received" under the given order
     * number.
     */
    private void sendValuesToserver(String orderNo) {
        showProgressDialog();

        RealmResults<ProductListRealm> cartValues = RealmObj.where(ProductListRealm.class).findAll();
        if (cartValues.size() > 0) {
            // start from an empty order so a retry does not resend earlier items
            grandTotalprice = 0.0;
            data = "";
            for (int i = 0; i < cartValues.size(); i++) {
                if (cartValues.get(i).getPrice() != null && !cartValues.get(i).getPrice().isEmpty()) {
                    Double total = Double.valueOf(cartValues.get(i).getPrice());
                    grandTotalprice = grandTotalprice + total;

                }
            }
            // Grand total in two decimals with Locale.US, so the decimal separator is always a
            // dot; prices "10" and "2.5" give "12.50".
            String price = String.format(Locale.US, "%.2f", grandTotalprice);

            for (int i = 0; i < cartValues.size(); i++) {

                String cprice = "";
                if (cartValues.get(i).getPrice() != null && !cartValues.get(i).getPrice().isEmpty()) {
                    cprice = String.format(Locale.US, "%.2f", Double.valueOf(cartValues.get(i).getPrice()));
                }
                // Each record becomes
                // item_code~artNo~type~color~unitPrice~grandTotal~1~size~~~unit, with two empty
                // fields before unit; the same grand total repeats on every record, so with the
                // prices above the first record carries "10.00~12.50".
                data = data + cartValues.get(i).getItem_code() + "~" + cartValues.get(i).getArtNo() + "~" + cartValues.get(i).getType() + "~" + cartValues.get(i).getColor() + "~" + cprice + "~" + price + "~" + 1 + "~" +
                        cartValues.get(i).getSize() + "~" + "" + "~" + "" + "~" + cartValues.get(i).getUnit() + "&";
            }
            if (data != null && data.length() > 0) {
                data = data.substring(0, data.length() - 1);
            }
            System.out.println("data...." + data);
            System.out.println("userId...." + userId);
            System.out.println("customerId...." + customerId);
            System.out.println("customerType...." + customerType);

            // Sends the joined records plus the user, customer, customer type, grand total, the
            // fixed status "Payment Received" and the order number.
            apiClient.SaveCustomerSale(data, userId, customerId, customerType, price, "Payment Received", orderNo).enqueue(new Callback<CustomerSale>() {
                @Override
                public void onResponse(Call<CustomerSale> call, Response<CustomerSale> response) {
                    dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (activity != null) {
                            List<CustomerSaleStatus> customerSaleStatus = response.body().getStatus();
                            if (customerSaleStatus.get(0).getStatus().equals("Success")) {
                                Realm realm = Realm.getDefaultInstance();
                                realm.beginTransaction();
                                realm.deleteAll();
                                realm.commitTransaction();
                                realm.close();
                                Bundle bn = new Bundle();
                                bn.putSerializable("paymentObj", response.body());
                                Fragment fragment = new SuccessFragment();
                                fragment.setArguments(bn);
                                // commitAllowingStateLoss lets the success screen be pushed even
                                // if the response arrives after the activity saved its state;
                                // SuccessFragment receives the whole response under "paymentObj".
                                manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("success").commitAllowingStateLoss();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<CustomerSale> call, Throwable t) {
                    dismissProgressDialog();
                    if (activity != null) {
                        Toast.makeText(activity,"There is some problem.Check Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows cartData, so deletions show up as soon as the adapter is notified.
        return cartData.size();
    }


    /**
     * Holds the row_cart_item views looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImage;
        private final TextView txtArticle;
        private final TextView txtTotal;
        private final TextView txtQuantity;
        private final TextView txtPrice;
        private final ImageView ivDelete;
        private final RelativeLayout rlContainer;
        private final TextView tvScan;
        private final RelativeLayout rlScanned;
        private final ImageView ivScandremove;
        private final TextView txtSave;
        private final TextView txtAddmore;
        private final TextView txtUnit;
        private final TextView txtColor;


        public ViewHolder(@NonNull View view) {
            super(view);

            ivImage = view.findViewById(R.id.ivImage);
            txtArticle = view.findViewById(R.id.txtArticle);
            txtTotal = view.findViewById(R.id.txtTotal);
            txtQuantity = view.findViewById(R.id.txtQuantity);
            txtPrice = view.findViewById(R.id.txtPrice);
            ivDelete = view.findViewById(R.id.ivDelete);
            tvScan = view.findViewById(R.id.tvScan);
            rlContainer = view.findViewById(R.id.rlContainer);
            rlScanned=view.findViewById(R.id.rlScanned);
            ivScandremove = view.findViewById(R.id.ivScandremove);
            txtSave = view.findViewById(R.id.txtSave);
            txtAddmore = view.findViewById(R.id.txtAddmore);
            txtUnit = view.findViewById(R.id.txtUnit);
            txtColor = view.findViewById(R.id.txtColor);

        }
    }

    /**
     * One dialog is created on first use and reused by both send paths; it is cancelable, and any
     * exception from creating or showing it is ignored.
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
        }
        catch (Exception e){ }

    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling it twice or before any show
     * does nothing.
     */
    private void dismissProgressDialog() {

        try {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }
        catch (Exception e){ }
    }
}
