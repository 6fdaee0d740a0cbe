/*
 * Binds a list of customer records to rows showing name, shop name, mobile and type, and asks its
 * owner for more data as the user scrolls near the end. The constructor attaches a scroll listener
 * that calls the registered OnLoadMoreListener once, then stays quiet until the owner calls
 * setLoaded. The adapter holds the caller's list by reference, so changes to it show once the
 * adapter is notified.
 */
package com.weldelin.vansalesuganda.Agent.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.CustomerDetails;
import com.weldelin.vansalesuganda.R;

import java.util.List;

/**
 * Customer list with the same load-more scroll wiring as the other list adapters; a null entry is
 * drawn as the loading row.
 */
public class CustomerslistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    public addQuote addquoteObj;
    private final FragmentActivity context;
    private final FragmentManager manager;
    private int selectedPosition_first = -1, selectedPosition_second = -1;
    private String selectedPosition_first_id = "", selectedPosition_second_id = "";
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * True from the moment a load-more request fires until setLoaded is called; while true,
     * further scrolling triggers nothing, so each batch is requested once.
     */
    private boolean isLoading;
    private int lastVisibleItem, totalItemCount;
    /**
     * How many rows may remain past the last visible one before more data is requested.
     */
    private int visibleThreshold = 5;
    private final List<CustomerDetails> customers;

    public CustomerslistAdapter(final FragmentActivity context, RecyclerView recyclerView, FragmentManager manager, List<CustomerDetails> customers) {

        this.context = context;
        this.customers = customers;
        this.manager = manager;
        // Load-more works only if the RecyclerView already has a LinearLayoutManager, or a
        // subclass of it, when this constructor runs; otherwise no scroll listener is added and
        // onLoadMore never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 20 items and row 15 as the last visible, 20 <= 15 + 5 holds
                    // and a load fires; with row 14 visible, 20 > 19 and nothing happens.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");
                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so a listener added later stays
                        // blocked until setLoaded is called.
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
        // A progress row is inflated for VIEW_PROG and also whenever context is null.
        if (viewType == VIEW_ITEM && context != null) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customers_row, parent, false);

            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.bottom_progress, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class, chosen through getItemViewType, decides whether the row gets customer
        // text or only an indeterminate progress bar.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).txtName.setText(customers.get(position).getName());
            ((ViewHolder) holder).txtShopName.setText(customers.get(position).getShopName());
            ((ViewHolder) holder).txtphone.setText(customers.get(position).getMobile());
            ((ViewHolder) holder).txttype.setText(customers.get(position).getType());
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * The owner calls this once its next batch is in place; until then the scroll trigger stays
     * disarmed.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        return customers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element in the list is how a caller asks for the loading row at that position.
        return customers.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtName, txtShopName, txtphone, txttype;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtShopName = itemView.findViewById(R.id.txtShopName);
            txtphone = itemView.findViewById(R.id.txtphone);
            txttype = itemView.findViewById(R.id.txttype);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }

    public interface addQuote {
        public void onAddquote(int pos);
    }

}
