/*
 * Shows a paged product list in which each non-null ProductList entry becomes a product row and a
 * null entry becomes a bottom spinner row. A scroll listener attached in the constructor calls
 * onLoadMore when the user nears the end. It then holds isLoading true until the caller calls
 * setLoaded, which prevents repeat requests. Tapping a product opens FootwearFragment with that
 * entry and the store settings. A customer lookup with its own lazily created progress dialog also
 * lives here.
 */
package com.weldelin.vansalesuganda.Van.Adapter;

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
import com.weldelin.vansalesuganda.Agent.Adapter.OnLoadMoreListener;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Pojo.Customer;
import com.weldelin.vansalesuganda.Pojo.ProductList;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Van.Dialog.CustomerDialog;
import com.weldelin.vansalesuganda.Van.Fragment.FootwearFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductdetailslistAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final FragmentActivity context;
    private final FragmentManager manager;
    private final List<ProductList> data;
    private final APIinterface apiClient;
    private final String normalWareType;
    private String selectedStore="";
    private String searchId="";
    private OnLoadMoreListener mOnLoadMoreListener;
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * Set after a load-more trigger and cleared only by setLoaded. If the caller never calls
     * setLoaded, no further pages are requested.
     */
    private boolean isLoading;
    /**
     * Loading starts when the last visible index plus 5 reaches the total. With 20 items, index 15
     * visible triggers (20 <= 20), but index 14 does not (20 > 19).
     */
    private int visibleThreshold = 5;
    /**
     * Returned by getItemViewType for a non-null entry. VIEW_PROG (0) marks a null entry.
     */
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    private ProgressDialog pDialog;

    /**
     * The layout manager is read once here. If it is unset or not a LinearLayoutManager, no scroll
     * listener is added and onLoadMore never fires.
     */
    public ProductdetailslistAdapter(FragmentActivity context, RecyclerView recyclerView, FragmentManager manager, List<ProductList> dataResidence, APIinterface apiClient, String searchId, String normalWareType, String selectedStore) {
        this.context = context;
        this.manager = manager;
        this.data=dataResidence;
        this.apiClient=apiClient;
        this.searchId=searchId;
        this.normalWareType=normalWareType;
        this.selectedStore=selectedStore;
        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // These values are recomputed on every scroll event, whether the user scrolls
                    // up or down.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");
                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");

                            mOnLoadMoreListener.onLoadMore();
                        }
                        // The flag is raised even when no listener is set, so a listener added
                        // afterwards waits for setLoaded.
                        isLoading = true;
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The product layout is used only for VIEW_ITEM with a non-null context. Every other case
        // gets the bottom progress layout.
        if (viewType == VIEW_ITEM && context != null) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_details_row, parent, false);
            viewHolder = new ViewHolder(v);
        } else {
            final View view = LayoutInflater.from(context).inflate(R.layout.bottom_progress, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The holder type, not the position, decides how to bind. Progress holders take the else
        // branch.
        if (viewHolder instanceof ViewHolder) {
            Glide.with(context).load(data.get(position).getPhoto1()).placeholder(R.drawable.ic_no_photo).into(((ViewHolder)viewHolder)._ivItemImage);
            ((ViewHolder)viewHolder)._tvArticleno.setText(data.get(position).getArtNo());
            ((ViewHolder)viewHolder)._tvName.setText(data.get(position).getType());
            ((ViewHolder)viewHolder).tvSize.setText("Size "+data.get(position).getSize());
            ((ViewHolder)viewHolder).tvColor.setText("Color "+data.get(position).getColor());
            ((ViewHolder)viewHolder).tvPrice.setText("USh "+data.get(position).getPrice());

            ((ViewHolder)viewHolder).ll_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click calls data.get(position) with this bind's index. If the list
                    // changes without a rebind, the tap reads whatever entry is now at that index.
                    try{

                        FootwearFragment footwearFragment=new FootwearFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dataDetails", data.get(position));
                        bundle.putString("type",data.get(position).getType());
                        bundle.putString("normalWareType", normalWareType);
                        bundle.putString("selectedStore", selectedStore);
                        footwearFragment.setArguments(bundle);
                        // The details fragment replaces fl_container and goes onto the back stack,
                        // so Back returns to this list.
                        manager.beginTransaction().replace(R.id.fl_container,footwearFragment).addToBackStack("").commit();
                    }catch (Exception e){

                    }
                }
            });
        } else {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView tvPrice;
        private final TextView tvColor;
        private final TextView tvSize;
        private final ImageView _ivItemImage;
        private final TextView _tvName;
        private final TextView _tvArticleno;
        private final LinearLayout ll_row;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this._ivItemImage = itemView.findViewById(R.id.ivItemImage);
            this._tvName = itemView.findViewById(R.id.tvName);
            this._tvArticleno = itemView.findViewById(R.id.tvArticleno);
            this.ll_row = itemView.findViewById(R.id.ll_row);
            this.tvPrice = itemView.findViewById(R.id.tvPrice);
            this.tvSize = itemView.findViewById(R.id.tvSize);
            this.tvColor = itemView.findViewById(R.id.tvColor);
        }
    }

    /**
     * Same lookup flow as the row search in HomeVanGentsAdapter. The dialog receives selectedStore,
     * as a row tap passes it.
     */
    public void _funSearch(String depotId, String mobileNo) {
        showProgressDialog();
        final Call<Customer> call = apiClient.getsearchcustomer(depotId, mobileNo);
        call.enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                dismissProgressDialog();
                // The body is read only after a successful HTTP status. A status of false or an
                // error code leads to the "Invalid Customer" toast.
                if (response.isSuccessful() && response.body().getStatus()) {
                    if (context != null) {
                        try {
                            Bundle bundle = new Bundle();
                            FragmentTransaction ft = manager.beginTransaction();
                            CustomerDialog customerDialog = CustomerDialog.newInstance();
                            bundle.putSerializable("customer", response.body());
                            bundle.putString("type","type");
                            bundle.putString("normalWareType", normalWareType);
                            bundle.putString("selectedStore",selectedStore);
                            customerDialog.setArguments(bundle);
                            // The dialog is shown through a fresh transaction under the tag
                            // "dialog", and exceptions while showing it are caught and ignored.
                            customerDialog.show(ft, "dialog");
                        } catch (Exception e) {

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
                // A transport failure only hides the spinner, and the user gets no message.
                dismissProgressDialog();
            }
        });
    }

    private void showProgressDialog(){
        try {
            // The dialog is built once and then reshown on later searches.
            if (pDialog == null) {
                pDialog = new ProgressDialog(context);
                pDialog.setMessage("Loading. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
            }
            pDialog.show();
        }catch (Exception e){

        }
    }

    private void dismissProgressDialog() {
        try {
            // The dialog is only dismissed if it is still showing, so a user cancel earlier does
            // nothing harmful here.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }catch (Exception e){

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element in the data list is what produces the spinner row at that position.
        return data.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Must be called once new items are in place, or the scroll listener stays blocked.
     */
    public void setLoaded() {
        isLoading = false;
    }


    private int selectedPosition_first = -1;
    private String selectedPosition_first_id="";
    private int selectedPosition_second = -1;
    private String selectedPosition_second_id="";

    public addQuote addquoteObj;

    /**
     * A callback that receives a row position and is held in the public addquoteObj field.
     */
    public interface addQuote
    {
        public void onAddquote(int positons);
    }
}
