/*
 * Lists orders requested by the admin in a RecyclerView and lets the user load one order into the
 * local Realm cart. Rows come from requestData, and a null entry is drawn as a bottom progress
 * spinner. A scroll listener asks mOnLoadMoreListener for more rows when the last visible position
 * comes within visibleThreshold of the item count; it then stays quiet until setLoaded clears
 * isLoading. Tapping a row's add-to-cart view first checks that no cart row carries that order
 * number. It then wipes the default Realm, stores the customer in prefsId and sends one stock
 * request per detail line. Each successful reply adds one ProductListRealm per returned item and
 * refreshes MainActivity's cart count and total.
 */
package com.weldelin.vansalesuganda.Store.Adapter;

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
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.OnLoadMoreListener;
import com.weldelin.vansalesuganda.Pojo.AdminrequestData;
import com.weldelin.vansalesuganda.Pojo.AdminrequestDataDetail;
import com.weldelin.vansalesuganda.Pojo.Barcodemain;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;
import com.weldelin.vansalesuganda.Store.Fragments.CustomerDetailsFragment;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderfromadminAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Realm passed in by the caller and used for both the duplicate-order lookup and every cart
     * write; the adapter never closes it.
     */
    private final Realm RealmObj;
    private SharedPreferences prefsId;
    private final String userId;
    /**
     * getItemViewType returns these two values: VIEW_ITEM for a real order and VIEW_PROG for a
     * null placeholder entry.
     */
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    private FragmentActivity activity;
    private List<AdminrequestData> requestData;
    private FragmentManager fragmentManager;
    /**
     * Set to true by the scroll listener once it fires and reset only by setLoaded, so while a
     * page is loading, further scrolling does not call onLoadMore again.
     */
    private boolean isLoading;
    private final APIinterface apiClient;
    private ProgressDialog pDialog;

    /**
     * How many rows before the end the next page is requested; with 20 items and the last visible
     * at index 15, 20 <= 15 + 5 triggers a load.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Reassigned for each detail line to the cart rows matching that line's artNo, type and unit;
     * it is used to build the item-code list sent with the stock request.
     */
    private RealmResults<ProductListRealm> cart_items_full;
    /**
     * Holds the outcome of whichever stock reply arrived last: true when its status was true,
     * false otherwise.
     */
    private boolean stockAvilable=false;

    /**
     * Only stores references; load-more paging is wired up only when the RecyclerView already has
     * a LinearLayoutManager (or a subclass such as GridLayoutManager) at construction time.
     */
    public OrderfromadminAdapter(SharedPreferences prefsId, Realm realm, FragmentActivity activity, FragmentManager fragmentManager, List<AdminrequestData> requestData, RecyclerView recyclerView,
                                 APIinterface apiClient, String userId) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.requestData = requestData;
        RealmObj = realm;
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
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");
                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // isLoading is set even when no listener is registered, so setLoaded must
                        // be called before another load can trigger.
                        isLoading = true;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        // The order layout is used only while activity is non-null; otherwise the progress layout
        // is inflated for every row.
        if (viewType == VIEW_ITEM && activity != null) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_adminrequest_data, viewGroup, false);
            vh = new OrderfromadminAdapter.ViewHolder(v);
        } else {
            View v = LayoutInflater.from(activity).inflate(R.layout.bottom_progress, viewGroup, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Null entries get a ProgressViewHolder, and its spinner is made indeterminate in the else
        // branch.
        if (holder instanceof OrderfromadminAdapter.ViewHolder) {
            final OrderfromadminAdapter.ViewHolder viewHolder = (OrderfromadminAdapter.ViewHolder) holder;
            viewHolder.tvArtno.setText(requestData.get(position).getOrderNo());
            viewHolder.tvName.setText(requestData.get(position).getCustomername());
            viewHolder.tvDate.setText(requestData.get(position).getDate());

            // Only the first detail line's quantity is shown. When the list is null or empty, or its
            // first entry or that quantity is null, tvQty is left as it was.
            if (requestData.get(position).getDetails()!=null && !requestData.get(position).getDetails().isEmpty() &&
                    requestData.get(position).getDetails().get(0)!=null &&
                    requestData.get(position).getDetails().get(0).getQuantity()!=null){
                viewHolder.tvQty.setText(requestData.get(position).getDetails().get(0).getQuantity());

            }

            // The listener captures the bound position, so it reads whatever order sits at that
            // index in requestData when the click happens.
            viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An order without detail lines names no customer to show.
                    if (requestData.get(position).getDetails()==null || requestData.get(position).getDetails().isEmpty())
                        return;
                    CustomerDetailsFragment profileFragment = new CustomerDetailsFragment();
                    Bundle args = new Bundle();
                    args.putString("custId", requestData.get(position).getDetails().get(0).getCustomerid());
                    profileFragment.setArguments(args);
                    // Adding to the back stack lets Back return from the customer screen to this
                    // list.
                    fragmentManager.beginTransaction().replace(R.id.fl_container, profileFragment).addToBackStack("").commit();
                }
            });

            viewHolder.tvAddcart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any cart row already tagged with this order number counts as "already
                    // added", so the same order cannot be loaded twice.
                    RealmResults<ProductListRealm> orderItems = RealmObj.where(ProductListRealm.class).equalTo("OrderNo", requestData.get(position).getOrderNo()).findAll();
                    System.out.println("cart_items_full_order" + orderItems);

                    if (orderItems == null || orderItems.size() == 0) {
                        // The cart holds one order: a new order clears every object in the
                        // default Realm, not only ProductListRealm rows.
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        realm.deleteAll();
                        realm.commitTransaction();
                        realm.close();
                       // Every detail line writes the same preference keys, so after the loop the
                       // last line's customer is the one stored; commit writes them synchronously.
                       final List<AdminrequestDataDetail> requestdataDetailsList = requestData.get(position).getDetails();

                        for (int i = 0; i < requestdataDetailsList.size(); i++) {

                            SharedPreferences.Editor editor = prefsId.edit();
                            editor.putString("customerid", requestdataDetailsList.get(i).getCustomerid());
                            editor.putString("customertype", requestdataDetailsList.get(i).getCustomertype());
                            editor.putString("customername", requestdataDetailsList.get(i).getCustomername());
                            editor.putString("customerphone", requestdataDetailsList.get(i).getCustomermobile());
                            // customershop receives the customer name, the same value as
                            // customername.
                            editor.putString("customershop", requestdataDetailsList.get(i).getCustomername());
                            editor.commit();

                            String artno = requestdataDetailsList.get(i).getArtNo();
                            String type = requestdataDetailsList.get(i).getType();
                            String units = requestdataDetailsList.get(i).getUnit();
                            String totalqty = requestdataDetailsList.get(i).getQuantity();
                            String totalamount = requestdataDetailsList.get(i).getTotal();
                            String orderno = requestData.get(position).getOrderNo();
                            String creditday = requestdataDetailsList.get(i).getCredit_days();
                            String image = requestdataDetailsList.get(i).getPhoto1();
                            String paymentstatus = requestdataDetailsList.get(i).getPaymentStatus();

                            // Unit price is the line total divided by quantity: "1500" and "3"
                            // give 500.0. A line without a quantity has nothing to fetch and is
                            // left out; a non-numeric string makes parseInt/parseDouble throw
                            // NumberFormatException.
                            if (totalqty == null)
                                continue;
                            int total_quantity_parsed = Integer.parseInt(totalqty);

                            System.out.println("input string......" + totalamount);
                            Double total_price_parsed = Double.parseDouble(totalamount);
                            Double single_price_parsed = total_price_parsed / total_quantity_parsed;

                            // The matching rows' item codes are joined with commas and the
                            // trailing comma is dropped: codes A and B give "A,B", and no rows
                            // give "". The list reflects the cart as it stands when the loop
                            // reaches this line.
                            cart_items_full = RealmObj.where(ProductListRealm.class).equalTo("artNo", artno).equalTo("type", type).equalTo("unit", units).findAll();
                            String str_temp = "";
                            if (cart_items_full != null) {
                                for (int k = 0; k < cart_items_full.size(); k++) {
                                    str_temp = str_temp + cart_items_full.get(k).getItem_code() + ",";
                                }
                                if (str_temp != null && str_temp.length() > 0) {
                                    str_temp = str_temp.substring(0, str_temp.length() - 1);
                                }
                            }

                            // All lines share the single pDialog, so the first reply to arrive,
                            // success or failure, dismisses it while other requests may still be
                            // pending.
                            showProgressDialog();
                            final Callback<Barcodemain> barcodemainCallback = new Callback<Barcodemain>() {
                                @Override
                                public void onResponse(Call<Barcodemain> call, Response<Barcodemain> response) {
                                    dismissProgressDialog();
                                    // A non-2xx reply, or a reply arriving after activity became
                                    // null, only dismisses the dialog and changes nothing else.
                                    if (response.isSuccessful() && activity!=null) {
                                        if (response.body().getStatus()) {
                                            stockAvilable = true;
                                            for (int m = 0; m < response.body().getData().size(); m++) {
                                                // Each returned item gets its own transaction. Its
                                                // id is the current maximum uniqueD plus one,
                                                // starting at 1 on an empty table: a maximum of 7
                                                // gives 8.
                                                RealmObj.beginTransaction();
                                                Number maxid = RealmObj.where(ProductListRealm.class).max("uniqueD");
                                                Integer nextID = (maxid == null) ? 1 : maxid.intValue() + 1;
                                                ProductListRealm productListRealm = RealmObj.createObject(ProductListRealm.class, nextID);

                                                productListRealm.setOrderNo(orderno);
                                                productListRealm.setItem_code(response.body().getData().get(m).getItemCode());
                                                productListRealm.setArtNo(artno);
                                                productListRealm.setColor(response.body().getData().get(m).getColor());
                                                productListRealm.setType(type);
                                                productListRealm.setUnit(units);
                                                // Each item row stores the line's unit price with
                                                // quantity "1"; the line's total price and requested
                                                // total quantity are kept alongside for reference.
                                                productListRealm.setPrice(String.valueOf(single_price_parsed));
                                                productListRealm.setTotalprice(String.valueOf(total_price_parsed));
                                                productListRealm.setImage(image);
                                                productListRealm.setSize(response.body().getData().get(m).getSize());
                                                productListRealm.setQuantyity("1");
                                                productListRealm.setPayment_status(paymentstatus);
                                                productListRealm.setCreditdays(creditday);
                                                productListRealm.setTotalqty(totalqty);
                                                RealmObj.commitTransaction();
                                            }

                                            // The cart count covers every ProductListRealm row,
                                            // and the total adds each row's unit price: three rows
                                            // at 500.0 give 1500.0, shown as "1500.00".
                                            RealmResults<ProductListRealm> cartItems = RealmObj.where(ProductListRealm.class).findAll();
                                            ((MainActivity) activity).setCartCount("" + cartItems.size());
                                            Double totalamounts = 0.0;
                                            for (int i = 0; i < cartItems.size(); i++) {
                                                if (cartItems.get(i).getPrice() != null && cartItems.get(i).getPrice() != "") {
                                                    Double getamounts = Double.valueOf(cartItems.get(i).getPrice());
                                                    totalamounts = totalamounts + getamounts;
                                                }
                                            }
                                            String str_amount = setAmount("" + totalamounts);
                                            ((MainActivity) activity).setAmount(str_amount);
                                            Toast.makeText(activity, "Successfully added to cart", Toast.LENGTH_LONG).show();

                                        } else {
                                            stockAvilable = false;
                                            if (activity != null) {
                                                Toast.makeText(activity, "Stock Unavailable", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }


                                }

                                @Override
                                public void onFailure(Call<Barcodemain> call, Throwable t) {
                                    dismissProgressDialog();
                                }
                            };

                            // One asynchronous request is enqueued per detail line; the loop does
                            // not wait for replies, so rows are added in the order the replies
                            // arrive.
                            apiClient.getproductsqr(userId, artno, type, units, totalqty, str_temp).enqueue(barcodemainCallback);
                        }
                    } else {
                        if (activity != null) {
                            Toast.makeText(activity, "Already added to cart", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }
    /**
     * Formats a numeric string to two decimals with String.format in the default locale: "1500.0"
     * becomes "1500.00". A null or empty string comes back unchanged, and a non-numeric one throws
     * NumberFormatException.
     */
    public String setAmount(String str_amount) {
        int str_len = 0;

        if (str_amount != null && str_amount != "") {
            str_len = str_amount.length();
        }

        if (str_len > 0) {
            Double str_amount_val = Double.parseDouble(str_amount);
            str_amount = String.format("%.2f", str_amount_val);
            System.out.println(str_amount + ".............s value");

        } else {
            System.out.println(str_amount + "......2.......s value");
        }
        return str_amount;
    }

    @Override
    public int getItemCount() {
        // Counts null placeholder entries too, since they are shown as progress rows.
        return requestData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (requestData.get(position) != null)
            return VIEW_ITEM;
        else
            return VIEW_PROG;
    }

    /**
     * Called by onScrolled when the end comes within visibleThreshold; the caller is expected to
     * append rows and then call setLoaded.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Re-enables load-more; until it is called, no further onLoadMore call is made.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Creates one cancelable dialog on first use and reuses it afterwards; any exception from
     * creating or showing it, for example when the window is gone, is swallowed.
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
     * Dismisses only when showing, and swallows exceptions so that a reply arriving after the
     * screen is torn down does not crash.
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
     * Holds the order number, customer name, date, first-line quantity and the add-to-cart view
     * looked up from row_adminrequest_data.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName,tvDate,tvQty,tvArtno,tvAddcart;
        private final LinearLayout llContainer;
        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvDate = view.findViewById(R.id.tvDate);
            tvQty = view.findViewById(R.id.tvQty);
            tvArtno = view.findViewById(R.id.tvArtno);
            llContainer = view.findViewById(R.id.llContainer);
            tvAddcart=view.findViewById(R.id.tvAddcart);
        }
    }



    /**
     * Holder for the bottom_progress row drawn for null list entries.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }
}
