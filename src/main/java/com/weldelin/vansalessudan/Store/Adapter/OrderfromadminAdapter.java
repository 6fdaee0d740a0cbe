/*
 * Lists orders issued by an admin in a RecyclerView with a loading footer, and turns a chosen
 * order into a local cart. Each non-null list entry draws a row with order number, customer, date
 * and the first detail line's quantity, while a null entry draws a progress spinner. A scroll
 * listener calls the OnLoadMoreListener once the last visible row comes within five of the end,
 * then stays quiet until setLoaded is called. Pressing add-to-cart wipes the default Realm, stores
 * the customer in SharedPreferences, and for each detail line asks the API for item codes, writing
 * one Realm row per returned item and refreshing the cart count and total on MainActivity.
 */
package com.weldelin.vansalessudan.Store.Adapter;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.OnLoadMoreListener;
import com.weldelin.vansalesuganda.Pojo.AdminrequestData;
import com.weldelin.vansalesuganda.Pojo.AdminrequestDataDetail;
import com.weldelin.vansalesuganda.Pojo.Barcodemain;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;
import com.weldelin.vansalesuganda.Store.Fragments.CustomerDetailsFragment;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderfromadminAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    private List<AdminrequestData> requestData;
    /**
     * Set true when a load-more is triggered and cleared only by setLoaded, so one scroll burst
     * produces at most one onLoadMore call.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;


    /**
     * Scroll bookkeeping refreshed on every scroll event before the threshold test.
     */
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * With a threshold of 5 and 20 rows, loading triggers once the last visible position reaches
     * 15.
     */
    private int visibleThreshold = 5;
    /**
     * View types returned by getItemViewType: a non-null entry is a data row, a null entry is the
     * loading footer.
     */
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    private final APIinterface apiClient;
    private final Realm RealmObj;
    private final String userId;
    /**
     * Built lazily on the first showProgressDialog and reused, so every request of one add-to-cart
     * press shows the same dialog and the first reply to arrive dismisses it.
     */
    private ProgressDialog pDialog;
    private SharedPreferences prefsId;
    /**
     * Records whether the latest stock reply reported success.
     */
    private boolean stockAvilable = false;
    /**
     * Holds the last per-article cart query made while preparing a stock request; the response
     * callback queries the whole cart into its own local variable instead.
     */
    private RealmResults<ProductListRealm> cart_items_full;

    /**
     * The caller's list is kept by reference, so entries the caller adds or removes show after a
     * notify call. The scroll listener is attached only when the RecyclerView already has a
     * LinearLayoutManager; with any other manager load-more never fires.
     */
    public OrderfromadminAdapter(SharedPreferences prefsId, Realm realmObj, FragmentActivity context, FragmentManager fm, List<AdminrequestData> posts, RecyclerView recyclerView, APIinterface apiClient, String userId) {
        this.activity = context;
        this.fragmentManager = fm;
        requestData = posts;
        this.RealmObj = realmObj;
        this.prefsId = prefsId;
        this.apiClient = apiClient;
        this.userId = userId;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // The item count includes the null footer entry if one is present.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // E.g. 10 items with last visible position 5 gives 10 <= 10, so loading
                    // triggers.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");


                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");

                            mOnLoadMoreListener.onLoadMore();
                        }
                        // isLoading is set even when no listener is registered, so later triggers
                        // stay blocked until setLoaded.
                        isLoading = true;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A data row is inflated only when the type is VIEW_ITEM and the activity is set; every
        // other case gets the progress footer layout.
        if (viewType == VIEW_ITEM && activity != null) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_adminrequest_data, parent, false);
            return new ViewHolder(viewItem);
        } else {
            View v = LayoutInflater.from(activity).inflate(R.layout.bottom_progress, parent, false);
            return new ProgressViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder row = (ViewHolder) holder;
            // The quantity shown comes from the first detail line and is left as it was when the
            // detail list is null or empty or that quantity is null.
            row.tvArtno.setText(requestData.get(position).getOrderNo());
            row.tvName.setText(requestData.get(position).getCustomername());
            row.tvDate.setText(requestData.get(position).getDate());
            if (requestData.get(position).getDetails() != null && !requestData.get(position).getDetails().isEmpty()) {
                if (requestData.get(position).getDetails().get(0) != null) {
                    if (requestData.get(position).getDetails().get(0).getQuantity() != null) {
                        row.tvQty.setText(requestData.get(position).getDetails().get(0).getQuantity());

                    }
                }

            }
            row.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An order without detail lines names no customer to show.
                    if (requestData.get(position).getDetails() == null || requestData.get(position).getDetails().isEmpty()) {
                        return;
                    }
                    // Opens the customer screen for the first detail line's customer id, replacing
                    // the content of fl_container and pushing onto the back stack so Back returns
                    // to this list.
                    CustomerDetailsFragment customerDetailsFragment = new CustomerDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("custId", requestData.get(position).getDetails().get(0).getCustomerid());
                    customerDetailsFragment.setArguments(bundle);
                    fragmentManager.beginTransaction().replace(R.id.fl_container, customerDetailsFragment).addToBackStack("").commit();


                }
            });
            row.tvAddcart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order counts as already in the cart if any cart row carries its order
                    // number.
                    RealmResults<ProductListRealm> cart_items_full_order = RealmObj.where(ProductListRealm.class).equalTo("OrderNo", requestData.get(position).getOrderNo()).findAll();
                    System.out.println("cart_items_full_order" + cart_items_full_order);
                    if (cart_items_full_order != null && cart_items_full_order.size() != 0) {
                        if (activity != null) {
                            Toast.makeText(activity, "Already added to cart", Toast.LENGTH_LONG).show();

                        }
                    } else {
                        // The cart holds one order: a new order clears every object in the default
                        // Realm inside its own transaction.
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        realm.deleteAll();
                        realm.commitTransaction();
                        realm.close();
                        // Every detail line rewrites the same customer keys, so the values from
                        // the last line remain in SharedPreferences.
                        List<AdminrequestDataDetail> adminrequestDataDetails = requestData.get(position).getDetails();
                        for (int i = 0; i < adminrequestDataDetails.size(); i++) {
                            SharedPreferences.Editor editor = prefsId.edit();
                            editor.putString("customerid", adminrequestDataDetails.get(i).getCustomerid());
                            editor.putString("customertype", adminrequestDataDetails.get(i).getCustomertype());
                            editor.putString("customername", adminrequestDataDetails.get(i).getCustomername());
                            editor.putString("customerphone", adminrequestDataDetails.get(i).getCustomermobile());
                            editor.putString("customershop", adminrequestDataDetails.get(i).getCustomername());
                            editor.commit();
                            String artNo, type, unit, quantity, total, orderNo, creditdays, photo, payment_status;
                            artNo = adminrequestDataDetails.get(i).getArtNo();
                            type = adminrequestDataDetails.get(i).getType();
                            unit = adminrequestDataDetails.get(i).getUnit();
                            quantity = adminrequestDataDetails.get(i).getQuantity();
                            total = adminrequestDataDetails.get(i).getTotal();
                            orderNo = requestData.get(position).getOrderNo();
                            creditdays = adminrequestDataDetails.get(i).getCredit_days();
                            photo = adminrequestDataDetails.get(i).getPhoto1();
                            payment_status = adminrequestDataDetails.get(i).getPaymentStatus();
                            // A line without a quantity has nothing to fetch and is left out.
                            // parseInt and parseDouble throw NumberFormatException on non-numeric
                            // quantity or total text.
                            if (quantity == null) {
                                continue;
                            }
                            // Unit price is line total divided by quantity: total 300 and quantity
                            // 4 give 75.0. Because the division is on a Double, a quantity of 0
                            // yields Infinity or NaN rather than an exception.
                            int quantity_int = Integer.parseInt(quantity);
                            System.out.println("input string......" + total);
                            Double totalprice = Double.parseDouble(total);


                            Double singleprice = totalprice / quantity_int;


                            // Comma-separated item codes already in the cart for this article, type and unit
                            cart_items_full = RealmObj.where(ProductListRealm.class).equalTo("artNo", artNo).equalTo("type", type).equalTo("unit", unit).findAll();
                            // Joins item codes with commas and trims the trailing comma, e.g.
                            // codes A1 and B2 give "A1,B2"; with no matching rows the string stays
                            // empty.
                            String barcodeString = "";
                            if (cart_items_full != null) {
                                for (int j = 0; j < cart_items_full.size(); j++) {
                                    barcodeString = barcodeString + cart_items_full.get(j).getItem_code() + ",";
                                }
                                if (barcodeString != null && barcodeString.length() > 0) {
                                    barcodeString = barcodeString.substring(0, barcodeString.length() - 1);
                                }
                            }
                            // One request is sent per detail line; the requests run concurrently
                            // and share one dialog.
                            showProgressDialog();
                            // The request carries the user, article, type, unit, wanted quantity
                            // and the comma list of codes already in the cart for that article,
                            // type and unit.
                            apiClient.getproductsqr(userId, artNo, type, unit, quantity, barcodeString).enqueue(new Callback<Barcodemain>() {
                                @Override
                                public void onResponse(Call<Barcodemain> call, Response<Barcodemain> response) {
                                    dismissProgressDialog();
                                    if (response.isSuccessful()) {
                                        if (activity != null) {
                                            // A true status makes each returned item its own cart
                                            // row; a false status writes nothing and shows a stock
                                            // message.
                                            if (response.body().getStatus()) {
                                                stockAvilable = true;
                                                for (int j = 0; j < response.body().getData().size(); j++) {
                                                    // Each item gets its own transaction. The key is the
                                                    // current maximum uniqueD plus one, or 1 on an empty
                                                    // table, so with rows 1 to 3 the next is 4; reading
                                                    // the maximum inside the transaction keeps it in
                                                    // step with the row created.
                                                    RealmObj.beginTransaction();
                                                    Number resultTyre = RealmObj.where(ProductListRealm.class).max("uniqueD");
                                                    Integer resultTyre1 = resultTyre == null ? 1 : resultTyre.intValue() + 1;
                                                    ProductListRealm restaurantInfolist = RealmObj.createObject(ProductListRealm.class, resultTyre1);
                                                    restaurantInfolist.setOrderNo(orderNo);
                                                    restaurantInfolist.setItem_code(response.body().getData().get(j).getItemCode());
                                                    restaurantInfolist.setArtNo(artNo);
                                                    restaurantInfolist.setColor(response.body().getData().get(j).getColor());
                                                    restaurantInfolist.setType(type);
                                                    restaurantInfolist.setUnit(unit);
                                                    // Price holds the per-unit value and Totalprice the
                                                    // whole line's total, copied onto every row of that
                                                    // line.
                                                    restaurantInfolist.setPrice(String.valueOf(singleprice));
                                                    restaurantInfolist.setTotalprice(String.valueOf(totalprice));
                                                    restaurantInfolist.setImage(photo);
                                                    restaurantInfolist.setSize(response.body().getData().get(j).getSize());
                                                    // Each row stands for a single unit, while Totalqty
                                                    // keeps the quantity of the whole order line.
                                                    restaurantInfolist.setQuantyity("1");
                                                    restaurantInfolist.setPayment_status(payment_status);
                                                    restaurantInfolist.setCreditdays(creditdays);
                                                    restaurantInfolist.setTotalqty(quantity);
                                                    RealmObj.commitTransaction();
                                                }
                                                // Recounts every row in Realm, not just this order,
                                                // for the cart badge.
                                                RealmResults<ProductListRealm> cart_items_full = RealmObj.where(ProductListRealm.class).findAll();
                                                ((MainActivity) activity).setCartCount("" + cart_items_full.size());
                                                Double amount = 0.0;
                                                // Sums unit prices over all rows, e.g. four rows at
                                                // 75.0 give 300.0, which setAmount formats as
                                                // 300.00.
                                                for (int j = 0; j < cart_items_full.size(); j++) {
                                                    if (cart_items_full.get(j).getPrice() != null && cart_items_full.get(j).getPrice() != "") {
                                                        Double value = Double.valueOf(cart_items_full.get(j).getPrice());
                                                        amount = amount + value;
                                                    }
                                                }
                                                String amount_format = setAmount("" + amount);

                                                ((MainActivity) activity).setAmount(amount_format);
                                                Toast.makeText(activity, "Successfully added to cart", Toast.LENGTH_LONG).show();
                                            } else {
                                                stockAvilable = false;
                                                if (activity != null) {
                                                    Toast.makeText(activity, "Stock Unavailable", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }
                                    }
                                }


                                @Override
                                public void onFailure(Call<Barcodemain> call, Throwable t) {
                                    dismissProgressDialog();
                                }
                            });
                        }
                    }
                }
            });

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    /**
     * Formats a numeric string to two decimals in the default locale, e.g. "300.0" becomes
     * "300.00". Non-empty text that is not a number throws NumberFormatException, while null or
     * empty input is returned unchanged.
     */
    public String setAmount(String s) {
        if (s != "" && s != null && s.length() > 0) {
            s = String.format("%.2f", Double.parseDouble(s));
            System.out.println(s + ".............s value");
        } else {
            System.out.println(s + "......2.......s value");
        }
        return s;
    }


    @Override

    public int getItemCount() {
        // Includes any null placeholder entries, each of which renders as the loading footer.
        return requestData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return requestData.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName,tvDate,tvQty,tvArtno;
        private final TextView tvAddcart;
        private final LinearLayout llContainer;
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvQty = itemView.findViewById(R.id.tvQty);
            tvArtno = itemView.findViewById(R.id.tvArtno);
            llContainer = itemView.findViewById(R.id.llContainer);
            tvAddcart = itemView.findViewById(R.id.tvAddcart);


        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }

    /**
     * The listener is read on each qualifying scroll, so it can be set after construction.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Must be called once a load-more finishes; until then no further onLoadMore calls fire.
     */
    public void setLoaded() {
        isLoading = false;
    }
    /**
     * Shows the shared dialog, built with the activity on first use. Any exception from building
     * or showing it is swallowed, so the request still proceeds without a dialog.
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
     * Dismisses only a dialog that exists and is showing; exceptions during dismiss are ignored.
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
