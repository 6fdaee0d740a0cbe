/*
 * Shows a paged product list in a RecyclerView, where a null entry in the list is drawn as a
 * spinner footer and nearing the end of the list asks the listener for another page. Tapping a
 * product reads the current customer from the default SharedPreferences. If a customer is stored,
 * a popup shows their details and offers to continue to the product details screen or to pick
 * another customer. Otherwise, or on "change", a second popup lets the user search customers
 * through the API or open customer registration. A successful search opens a CustomerDialog
 * carrying the customer and the product's context.
 */
package com.weldelin.vansalessudan.Van.Adapter;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
import com.weldelin.vansalessudan.Agent.Adapter.OnLoadMoreListener;
import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Pojo.Customer;
import com.weldelin.vansalesuganda.Pojo.ProductList;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalessudan.Van.Dialog.CustomerDialog;
import com.weldelin.vansalessudan.Van.Fragment.CustomerRegistrationFragment;
import com.weldelin.vansalessudan.Van.Fragment.HomeVanStoreProductDetailsFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProducthomelistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Store code passed unchanged in every bundle this adapter builds and used as the store in the
     * customer search call.
     */
    private String selectedStore = "";
    private final List<ProductList> data;
    private final FragmentManager manager;
    private final APIinterface apiClient;
    private final String normalWareType;

    private ProgressDialog pDialog;
    private final FragmentActivity context;
    public addQuote addquoteObj;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set to true once a load-more is triggered and cleared only by setLoaded(), so scroll events
     * in between do not fire the listener again.
     */
    private boolean isLoading;
    /**
     * How many rows before the end trigger a load: with 20 items and row 15 the last one visible,
     * 20 <= 15 + 5, so the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    private int selectedPosition_first =-1;
    private int selectedPosition_second =-1;
    private String selectedPosition_first_id ="";
    private String selectedPosition_second_id ="";

    public ProducthomelistAdapter(FragmentActivity activity, RecyclerView recyclerview, FragmentManager fragmentmanager,
                                   List<ProductList> list, APIinterface api, String selectedStore,String normalWareType) {
        this.context = activity;
        this.manager = fragmentmanager;
        this.data = list;
        this.apiClient = api;
        this.selectedStore = selectedStore;
        this.normalWareType = normalWareType;

        // The load-more listener is only attached when the list uses a LinearLayoutManager or a
        // subclass, because it relies on findLastVisibleItemPosition().
        if (recyclerview.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerview
                    .getLayoutManager();
            // Request the next page once the list is scrolled near its end
            recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(
                        RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // The item count includes any null footer entry, so a footer row also counts
                    // toward reaching the threshold.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");
                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // The flag is raised even when no listener is set, so loading stays
                        // blocked until setLoaded() is called.
                        isLoading = true;
                    }
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // getItemViewType returns VIEW_ITEM for real products, and any other case, including a
        // missing activity, falls back to the progress footer layout.
        if (viewType == VIEW_ITEM && context != null) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_van_row, parent, false);
            vh = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.bottom_progress, parent, false);
            vh = new ProgressViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // Glide shows the no-photo drawable until the product's first photo has loaded.
            Glide.with(context)
                    .load(data.get(position).getPhoto1())
                    .placeholder(R.drawable.ic_no_photo)
                    .into(((ViewHolder) holder)._ivItemImage);
            ((ViewHolder) holder)._tvArticleno.setText(data.get(position).getArtNo());
            ((ViewHolder) holder)._tvName.setText(data.get(position).getType());


            ((ViewHolder) holder).ll_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The chosen customer persists across screens in the default preferences, and
                    // an empty string means no customer has been chosen yet.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    String customerId = prefs.getString("customerid", "");
                    String customerName = prefs.getString("customername", "");
                    String customerType= prefs.getString("customertype", "");
                    String customerPhone = prefs.getString("customerphone", "");
                    String customerShop = prefs.getString("customershop", "");




                    // With a stored customer the user confirms or changes them first; without one
                    // they must choose a customer before reaching the product.
                    if (customerId != null && !customerId.isEmpty()) {

                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = context.getLayoutInflater();
                        View dialog = inflater.inflate(R.layout.popup_customer_exist, null);
                        builder.setView(dialog);
                        final AlertDialog alertDialog = builder.create();

                        TextView tvChange = dialog.findViewById(R.id.tvChange);
                        TextView tvContinue = dialog.findViewById(R.id.tvContinue);
                        TextView type=dialog.findViewById(R.id.txttype);
                        TextView phone=dialog.findViewById(R.id.txtphone);
                        TextView name=dialog.findViewById(R.id.txtName);
                        TextView shopname=dialog.findViewById(R.id.txtShopName);

                        type.setText(customerType);
                        phone.setText(customerPhone);
                        name.setText(customerName);
                        shopname.setText(customerShop);

                        tvChange.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Hands over to the search/registration popup for the same product
                                // row, then closes this confirmation popup.
                                changeCustomer(position);
                                alertDialog.dismiss();

                            }
                        });

                        tvContinue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    // Continuing opens the product details for the tapped row,
                                    // passing its article number and type together with the store
                                    // and ware type.
                                    HomeVanStoreProductDetailsFragment fragment = new HomeVanStoreProductDetailsFragment();

                                    Bundle bundle = new Bundle();

                                    bundle.putString("artNo", data.get(position).getArtNo());
                                    bundle.putString("type", data.get(position).getType());
                                    bundle.putString("selectedStore", selectedStore);
                                    bundle.putString("normalWareType", normalWareType);


                                    fragment.setArguments(bundle);
                                    // The transaction is added to the back stack so Back returns
                                    // to this list, and commitAllowingStateLoss lets it commit
                                    // even after the activity has saved its state.
                                    manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commitAllowingStateLoss();
                                    alertDialog.dismiss();

                                }catch (Exception e)
                                {

                                }
                            }
                        });

                        alertDialog.show();

                    } else {


                        changeCustomer(position);
                    }





                }
            });


        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Builds the customer picker popup for the product at this position. Search runs a remote
     * lookup, New opens registration, and the close icon just dismisses.
     */
    private void changeCustomer(final int position)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        View dialog = inflater.inflate(R.layout.popup_home, null);
        builder.setView(dialog);

        final EditText msearch =  dialog.findViewById(R.id.edtSearch);
        msearch.setFocusable(true);
        ImageView msearchIcon = dialog.findViewById(R.id.iv_search);
        TextView mNew = dialog.findViewById(R.id.txtNew);
        ImageView mcancel = dialog.findViewById(R.id.iv_close);
        final AlertDialog alertDialog = builder.create();


        msearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is dismissed immediately. The search result arrives asynchronously in
                // _funSearch, which also carries the product's article number and type forward.
                _funSearch(selectedStore, msearch.getText().toString().trim(), data.get(position).getArtNo(), data.get(position).getType());
                alertDialog.dismiss();

            }
        });

        mNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Registration gets the same product, store and ware type arguments that the
                // details and customer screens receive.
                CustomerRegistrationFragment fragment = new CustomerRegistrationFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", data.get(position).getType());
                bundle.putString("normalWareType", normalWareType);
                bundle.putString("selectedStore", selectedStore);
                bundle.putString("artNo", data.get(position).getArtNo());
                fragment.setArguments(bundle);
                manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commit();
                alertDialog.dismiss();
            }
        });


        mcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });
        alertDialog.show();


    }


    /**
     * The selectedStore parameter shadows the field. The request uses the parameter, while the
     * bundle below reads the field through ProducthomelistAdapter.this.
     */
    public void _funSearch(final String selectedStore, String txt, final String artno, final String type) {

        showProgressDialog();
        Call<Customer> searchCall = apiClient.getsearchcustomer(selectedStore, txt);
        searchCall.enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                dismissProgressDialog();
                // A match needs both a non-null body and a true status. Anything else, including
                // an error response with no body, shows "Invalid Customer".
                if (response.body() != null && response.body().getStatus()) {


                    if (context != null) {
                        try {
                            Bundle bundle = new Bundle();
                            FragmentTransaction ft = manager.beginTransaction();
                            // The whole Customer response is put into the bundle as a
                            // Serializable, alongside the product and store values the dialog
                            // needs to continue.
                            CustomerDialog customerDialog = CustomerDialog.newInstance();
                            bundle.putSerializable("customer", response.body());
                            bundle.putString("type", type);
                            bundle.putString("normalWareType", normalWareType);
                            bundle.putString("selectedStore", ProducthomelistAdapter.this.selectedStore);
                            bundle.putString("artNo", artno);
                            customerDialog.setArguments(bundle);
                            customerDialog.show(ft, "dialog");
                        }catch (Exception e)
                        {

                        }

                    }
                } else {

                    if (context != null) {
                        Toast.makeText(context, "Invalid Customer", Toast.LENGTH_SHORT).show();
                    }


                }
            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {
                dismissProgressDialog();

            }
        });

    }

    /**
     * The ProgressDialog is created once on first use and reused afterwards. It is cancelable, so
     * the user can hide it before the response arrives.
     */
    private void showProgressDialog() {
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(context);
                pDialog.setMessage("Loading. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
            }
            pDialog.show();
        } catch (Exception ignored) {

        }
    }

    /**
     * Dismissal is skipped when the dialog was never created or is already hidden, so this can be
     * called from either callback.
     */
    private void dismissProgressDialog() {
        try {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        } catch (Exception ignored) {

        }
    }


    @Override
    public int getItemCount() {
        // The count includes any null footer entry, which is rendered as the progress row.
        return data.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A null list entry is how the caller marks the loading footer.
        return data.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Must be called after a page has been appended (or has failed) so the next scroll near the
     * end can request more.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Row for one product: photo, article number and type, with ll_row as the tap target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView _ivItemImage;
        private final TextView _tvName;
        private final TextView _tvArticleno;
        private final LinearLayout ll_row;



        public ViewHolder(View view) {
            super(view);
            _ivItemImage = view.findViewById(R.id.ivItemImage);
            _tvName = view.findViewById(R.id.tvName);
            _tvArticleno = view.findViewById(R.id.tvArticleno);
            ll_row=view.findViewById(R.id.ll_row);
        }
    }

    /**
     * Footer row holding the indeterminate progress bar shown while the next page loads.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }

    public interface addQuote {
        void onAddquote(int position);
    }
}
