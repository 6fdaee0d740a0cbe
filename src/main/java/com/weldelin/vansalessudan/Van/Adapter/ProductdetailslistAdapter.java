/*
 * Feeds a paged product list: each non-null ProductList becomes a row showing photo, article
 * number, type, size, color and price, and a null entry becomes a bottom progress spinner. Paging
 * depends on the caller. A scroll listener installed by the constructor calls the
 * OnLoadMoreListener when the last visible row comes within visibleThreshold of the end. It then
 * sets isLoading, so it will not fire again until the caller calls setLoaded after appending data.
 * Tapping a row opens FootwearFragment with that product. The class also has a customer search
 * that works like the home adapter's, with its own lazily created progress dialog.
 */
package com.weldelin.vansalessudan.Van.Adapter;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.weldelin.vansalessudan.Van.Fragment.FootwearFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductdetailslistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<ProductList> data;
    private final FragmentActivity context;
    private final FragmentManager manager;
    private final APIinterface apiClient;
    private final String normalWareType;
    /**
     * The constructor replaces these empty defaults; selectedStore is passed on in
     * FootwearFragment's arguments.
     */
    private String selectedStore = "", searchId = "";

    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set when load-more fires and cleared only by setLoaded.
     */
    private boolean isLoading;
    /**
     * Example: with 20 items and a threshold of 5, load-more fires once the last visible position
     * reaches 15, since 20 <= 15 + 5.
     */
    private int visibleThreshold = 5, lastVisibleItem, totalItemCount;
    /**
     * Values returned by getItemViewType and checked in onCreateViewHolder to choose the row
     * layout.
     */
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    public ProductdetailslistAdapter.addQuote addquoteObj;
    private String selectedPosition_first_id = "";
    private String selectedPosition_second_id = "";
    private int selectedPosition_first = -1;
    private int selectedPosition_second = -1;

    public ProductdetailslistAdapter(FragmentActivity context, RecyclerView recyclerView, FragmentManager manager,
                                     List<ProductList> data, APIinterface apiClient, String searchId, String normalWareType, String selectedStore) {
        this.context = context;
        this.manager = manager;
        this.data = data;
        this.apiClient = apiClient;
        this.searchId = searchId;
        this.normalWareType = normalWareType;
        this.selectedStore = selectedStore;

        // Paging only works with a LinearLayoutManager or a subclass such as GridLayoutManager;
        // any other layout manager gets no scroll listener, so load-more never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Both counts are read again on every scroll event, so they include items
                    // added since the last load.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // The check ignores dy, so a scroll in either direction near the end can
                    // trigger it.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");
                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // isLoading is set even when no listener is registered, so a listener
                        // added later first fires only after setLoaded.
                        isLoading = true;
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM && context != null) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_details_row, parent, false);
            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.bottom_progress, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The holder's class, not the position, picks the branch, so binding always matches what
        // onCreateViewHolder built.
        if (holder instanceof ViewHolder) {
            Glide.with(context).
                    load(data.get(position).getPhoto1()).
                    placeholder(R.drawable.ic_no_photo).
                    into(((ProductdetailslistAdapter.ViewHolder) holder)._ivItemImage);

            ((ProductdetailslistAdapter.ViewHolder) holder)._tvArticleno.setText(data.get(position).getArtNo());
            ((ProductdetailslistAdapter.ViewHolder) holder)._tvName.setText(data.get(position).getType());
            ((ProductdetailslistAdapter.ViewHolder) holder).tvSize.setText("Size " + data.get(position).getSize());
            ((ProductdetailslistAdapter.ViewHolder) holder).tvColor.setText("Color " + data.get(position).getColor());
            ((ProductdetailslistAdapter.ViewHolder) holder).tvPrice.setText("USh " + data.get(position).getPrice());

            ((ProductdetailslistAdapter.ViewHolder) holder).ll_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception from the transaction, such as a commit after state is saved,
                    // is swallowed and the tap does nothing.
                    try {
                        FootwearFragment footwearFragment = new FootwearFragment();

                        Bundle bundle = new Bundle();
                        // The whole product is passed as a Serializable under "dataDetails", and
                        // the product's own type, not an adapter field, becomes "type".
                        bundle.putSerializable("dataDetails", data.get(position));
                        bundle.putString("type", data.get(position).getType());
                        bundle.putString("normalWareType", normalWareType);
                        bundle.putString("selectedStore", selectedStore);
                        footwearFragment.setArguments(bundle);

                        // The back stack entry lets the back button return to the list at its
                        // loaded state.
                        manager.beginTransaction().replace(R.id.fl_container, footwearFragment).addToBackStack("").commit();
                    } catch (Exception ignored) {
                    }
                }
            });

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * One dialog per adapter, built on first search and shared by all later searches.
     */
    private ProgressDialog pDialog;

    /**
     * The selectedStore parameter hides the field of the same name, so the request and the
     * "selectedStore" bundle value in the callback both use the argument, not the constructor's
     * value.
     */
    public void _funSearch(String selectedStore, String searchKey) {
        showProgressDialog();
        apiClient.getsearchcustomer(selectedStore, searchKey).enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(@NonNull Call<Customer> call, @NonNull Response<Customer> response) {
                dismissProgressDialog();
                // A null body, as from an HTTP error, and a false status are both reported as
                // "Invalid Customer".
                if (response.body() != null && response.body().getStatus()) {
                    if (context != null) {
                        try {

                            Bundle bundle = new Bundle();
                            FragmentTransaction ft = manager.beginTransaction();
                            CustomerDialog dialog = CustomerDialog.newInstance();

                            bundle.putSerializable("customer", response.body());
                            bundle.putString("type", "type");
                            bundle.putString("normalWareType", normalWareType);
                            bundle.putString("selectedStore", selectedStore);
                            dialog.setArguments(bundle);

                            dialog.show(ft, "dialog");
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    if (context != null) {
                        Toast.makeText(context, "Invalid Customer", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Customer> call, @NonNull Throwable t) {
                // A network failure only closes the progress dialog, with no message to the user.
                dismissProgressDialog();
            }
        });
    }

    private void showProgressDialog() {
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(context);
                // Showing progress dialog before making http request
                pDialog.setMessage("Loading. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
            }
            // show is called on every search, including when the dialog is already on screen.
            pDialog.show();
        } catch (Exception ignored) {
        }
    }

    private void dismissProgressDialog() {
        try {
            // Skips a dialog that is not showing, for example one the user has cancelled.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading footer; getItemCount counts it, so each null adds one
        // spinner row.
        if (data.get(position) != null) {
            return VIEW_ITEM;
        } else {
            return VIEW_PROG;
        }
    }

    /**
     * Until this is set, scroll-triggered loads do nothing except set isLoading.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Must be called after each load ends, whether it succeeds or fails, or the scroll listener
     * stays blocked and no more pages load.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Holder for the footer row; binding only sets its progress bar to indeterminate.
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

    /**
     * Looks up the product row's views, including price, size and color, once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView _ivItemImage;
        private final TextView _tvName, _tvArticleno;
        private final LinearLayout ll_row;
        private final TextView tvPrice, tvSize, tvColor;

        public ViewHolder(View itemView) {
            super(itemView);

            _ivItemImage = itemView.findViewById(R.id.ivItemImage);
            _tvName = itemView.findViewById(R.id.tvName);
            _tvArticleno = itemView.findViewById(R.id.tvArticleno);
            ll_row = itemView.findViewById(R.id.ll_row);

            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvSize = itemView.findViewById(R.id.tvSize);
            tvColor = itemView.findViewById(R.id.tvColor);

        }
    }

}
