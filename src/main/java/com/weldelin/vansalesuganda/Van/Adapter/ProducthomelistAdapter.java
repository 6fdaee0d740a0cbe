/*
 * Shows a scrolling list of products, each with its photo, article number and type, and routes a
 * tap on a product through a customer check before opening product details. A tap reads the
 * current customer from the default shared preferences; if one is stored, a popup offers to
 * continue to HomeVanStoreProductDetailsFragment or to change the customer, and changing leads to
 * a search-by-phone popup or to CustomerRegistrationFragment. The phone search runs through
 * _funSearch, which calls the API asynchronously, covers the wait with a shared ProgressDialog and
 * on success shows CustomerDialog. The store id, ware type, article number and product type are
 * passed on in every Bundle the adapter builds. A scroll listener asks for more data near the end
 * of the list, and setLoaded must be called after each page to re-arm it.
 */
package com.weldelin.vansalesuganda.Van.Adapter;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.weldelin.vansalesuganda.Agent.Adapter.OnLoadMoreListener;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Pojo.Customer;
import com.weldelin.vansalesuganda.Pojo.ProductList;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Van.Dialog.CustomerDialog;
import com.weldelin.vansalesuganda.Van.Fragment.CustomerRegistrationFragment;
import com.weldelin.vansalesuganda.Van.Fragment.HomeVanStoreProductDetailsFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProducthomelistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Kept as a FragmentActivity because the popups inflate through its getLayoutInflater; it also
     * serves Glide, toasts, the progress dialog and the shared preferences.
     */
    private final FragmentActivity context;
    private OnLoadMoreListener mOnLoadMoreListener;
    private final FragmentManager manager;
    private final List<ProductList> data;

    private final APIinterface apiClient;
    /**
     * Store id given to the constructor as selectedStore; it is sent as the depot id in the
     * customer search and as "selectedStore" in every Bundle built here.
     */
    private String searchId="";
    private final String normalWareType;

    /**
     * Created on the first call to showProgressDialog and reused for every later search.
     */
    private ProgressDialog pDialog;
    /**
     * Set true once a load-more has been triggered and kept true until setLoaded, so one scroll
     * burst asks for only one page.
     */
    private boolean isLoading;
    private int visibleThreshold = 5, lastVisibleItem, totalItemCount;
    /**
     * View types returned by getItemViewType: a null entry in data becomes a progress footer row.
     */
    public final int VIEW_ITEM = 1, VIEW_PROG = 0;
    private int selectedPosition_first=-1;
    private int selectedPosition_second=-1;
    private String selectedPosition_first_id="";
    private String selectedPosition_second_id="";

    public interface addQuote{
        void onAddquote(int pos);
    }
    public addQuote addquoteObj;

    /**
     * The scroll listener is attached only when the RecyclerView already has a
     * LinearLayoutManager, so the layout manager must be set before this adapter is built, or
     * load-more never fires.
     */
    public ProducthomelistAdapter(FragmentActivity context , RecyclerView recyclerView, FragmentManager manager, List<ProductList> data, APIinterface apiClient, String selectedStore, String normalWareType) {
        this.context = context;
        this.manager=manager;
        this.data = data;
        this.apiClient=apiClient;
        this.searchId=selectedStore;
        this.normalWareType=normalWareType;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Fires when the last visible position is within five rows of the end: with 20
                    // items, lastVisibleItem 15 gives 20 <= 20 and triggers, while 14 gives 20 <=
                    // 19 and does not.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");
                        // End has been reached
                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so no further trigger happens
                        // until setLoaded is called.
                        isLoading=true;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Rows inflate home_van_row only for VIEW_ITEM with a non-null context; every other case
        // gets the bottom_progress footer.
        if (viewType == VIEW_ITEM&& context!= null) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_van_row, parent, false);

            vh = new ProducthomelistAdapter.ViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.bottom_progress, parent, false);
            vh = new ProducthomelistAdapter.ProgressViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderr, final int position) {
        if (holderr instanceof ViewHolder) {
            // Glide loads the first photo of the item asynchronously and shows ic_no_photo while
            // it loads.
            RequestBuilder<Drawable> rb=Glide.with(context)
                    .load(data.get(position).getPhoto1()).placeholder(R.drawable.ic_no_photo);
            rb.into(((ViewHolder)holderr)._ivItemImage);

            ((ViewHolder)holderr)._tvArticleno.setText(data.get(position).getArtNo());
            ((ViewHolder)holderr)._tvName.setText(data.get(position).getType());

            ((ViewHolder)holderr).ll_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The selected customer is read from the default shared preferences on each
                    // tap, so a change stored elsewhere is picked up without rebinding; missing
                    // keys read as empty strings.
                    SharedPreferences value = PreferenceManager.getDefaultSharedPreferences(context);
                    String customerId=value.getString("customerid","");
                    String customername=value.getString("customername","");
                    String customertype=value.getString("customertype","");
                    String customerphone=value.getString("customerphone","");
                    String customershop=value.getString("customershop","");

                    // A non-empty stored customer id means a customer is already chosen, so the
                    // user is asked to confirm it; with no id the search popup opens directly.
                    if(customerId!=null&& !customerId.isEmpty()) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        final View popup = context.getLayoutInflater().inflate(R.layout.popup_customer_exist, null);
                        dialogBuilder.setView(popup);
                        final AlertDialog alertDialog = dialogBuilder.create();
                        TextView tvChange = popup.findViewById(R.id.tvChange);
                        TextView tvContinue = popup.findViewById(R.id.tvContinue);
                        TextView txttype = popup.findViewById(R.id.txttype);
                        TextView txtphone = popup.findViewById(R.id.txtphone);
                        TextView txtName = popup.findViewById(R.id.txtName);
                        TextView txtShopName = popup.findViewById(R.id.txtShopName);

                        txttype.setText(customertype);
                        txtphone.setText(customerphone);
                        txtName.setText(customername);
                        txtShopName.setText(customershop);


                        // Change closes the confirmation popup and opens the search popup for the
                        // same row.
                        tvChange.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                changeCustomer(position);

                                alertDialog.dismiss();
                            }
                        });
                        // Continue keeps the stored customer and replaces fl_container with the
                        // product details on the back stack; commitAllowingStateLoss lets the
                        // transaction run even after the activity state was saved, and any
                        // exception is swallowed before dismiss, leaving the popup open.
                        tvContinue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    HomeVanStoreProductDetailsFragment frag = new HomeVanStoreProductDetailsFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("artNo", data.get(position).getArtNo());
                                    bundle.putString("type", data.get(position).getType());
                                    bundle.putString("selectedStore", searchId);
                                    bundle.putString("normalWareType", normalWareType);
                                    frag.setArguments(bundle);
                                    manager.beginTransaction()
                                            .replace(R.id.fl_container, frag).addToBackStack("")
                                            .commitAllowingStateLoss();
                                    alertDialog.dismiss();
                                }catch (Exception e){}
                            }
                        });

                        alertDialog.show();
                    }
                    else {
                        changeCustomer(position);
                    }
                }
            });
        }
        else {
            ((ProgressViewHolder) holderr).progressBar.setIndeterminate(true);

        }
    }

    /**
     * Builds the search popup for the tapped row; position is captured so each action below
     * forwards that row's article number and type.
     */
    private void changeCustomer(final int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        final View popupView = context.getLayoutInflater().inflate(R.layout.popup_home, null);
        dialogBuilder.setView(popupView);

        final EditText edtSearch = popupView.findViewById(R.id.edtSearch);
        edtSearch.setFocusable(true);

        final ImageView ivSearch = popupView.findViewById(R.id.iv_search);
        final TextView txtNew = popupView.findViewById(R.id.txtNew);
        ImageView iv_close = popupView.findViewById(R.id.iv_close);

        final AlertDialog alertDialog = dialogBuilder.create();

        // The popup is dismissed as soon as the search starts, and the result appears later as
        // CustomerDialog or a toast; an empty phone field is still sent, as an empty string.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _funSearch(searchId, edtSearch.getText().toString().trim(), data.get(position).getArtNo(), data.get(position).getType());

                alertDialog.dismiss();
            }
        });
        // New customer opens CustomerRegistrationFragment with the same four values the details
        // screen receives, replacing fl_container and adding the step to the back stack.
        txtNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerRegistrationFragment frag = new CustomerRegistrationFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", data.get(position).getType());
                bundle.putString("normalWareType", normalWareType);
                bundle.putString("selectedStore", searchId);
                bundle.putString("artNo", data.get(position).getArtNo());
                frag.setArguments(bundle);
                manager.beginTransaction()
                        .replace(R.id.fl_container, frag).addToBackStack("")
                        .commit();
                alertDialog.dismiss();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

            }
        });

        alertDialog.show();
    }

    /**
     * Looks up a customer by depot id and phone; artno and ptype are only carried through to
     * CustomerDialog. The progress dialog stays up until one of the callbacks runs, and each
     * callback dismisses it first.
     */
    public void _funSearch(String depotId, String phone, final String artno, final String ptype) {

        showProgressDialog();
        apiClient.getsearchcustomer(depotId,phone).enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                dismissProgressDialog();

                // A customer is accepted only on an HTTP success whose body reports status true;
                // any other response shows "Invalid Customer".
                if(response.isSuccessful() && response.body().getStatus()){

                    if(context!=null) {
                        try {
                            Bundle bundle = new Bundle();
                            FragmentTransaction transaction = manager.beginTransaction();
                            CustomerDialog dialog = CustomerDialog.newInstance();
                            // selectedStore is taken from the adapter field rather than depotId;
                            // when called from changeCustomer both hold the same value.
                            bundle.putSerializable("customer", response.body());
                            bundle.putString("type", ptype);
                            bundle.putString("normalWareType", normalWareType);
                            bundle.putString("selectedStore", searchId);
                            bundle.putString("artNo", artno);
                            dialog.setArguments(bundle);
                            // Shown through a transaction of the adapter's FragmentManager; any
                            // exception while building or showing it is swallowed inside the
                            // callback.
                            dialog.show(transaction, "dialog");
                        }catch (Exception e){}
                    }

                }
                else {
                    if(context!=null)
                        Toast.makeText(context,"Invalid Customer", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {
                dismissProgressDialog();
            }
        });


    }

    /**
     * Exceptions while creating or showing are swallowed, so a failed show leaves the search
     * running without a spinner.
     */
    private void showProgressDialog(){
        try {
            if (pDialog==null) {
                pDialog = new ProgressDialog(context);

                pDialog.setMessage("Loading. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
            }
            pDialog.show();
        }
        catch (Exception e){}
    }

    /**
     * Dismisses only when the dialog exists and is showing, so it can be called after a failed
     * show or after the user cancelled it.
     */
    private void dismissProgressDialog(){
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
        catch (Exception e){}
    }


    @Override
    public int getItemCount() {

        // Counts null footer entries too, since they become progress rows.
        return data.size();
    }




    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView _ivItemImage;
        private final TextView _tvName;
        private final TextView _tvArticleno;
        private final LinearLayout ll_row;

        public ViewHolder(View itemView) {
            super(itemView);

            _ivItemImage= itemView.findViewById(R.id.ivItemImage);
            _tvName= itemView.findViewById(R.id.tvName);
            _tvArticleno= itemView.findViewById(R.id.tvArticleno);
            ll_row= itemView.findViewById(R.id.ll_row);
        }

    }



    /**
     * The registered listener is called from the scroll listener; without one, reaching the end
     * only sets isLoading.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in data marks the loading footer.
        if(data.get(position)!=null){
            return VIEW_ITEM;
        }
        return VIEW_PROG;
    }

    /**
     * Re-arms the scroll trigger; it must be called after each page is appended, or no further
     * load-more happens.
     */
    public void setLoaded() {
        isLoading = false;
    }
}
