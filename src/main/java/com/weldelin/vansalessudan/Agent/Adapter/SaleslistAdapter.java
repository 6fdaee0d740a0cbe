/*
 * Shows agent sales records from a caller-owned list, requests further pages as the user scrolls
 * near the end, and opens a detail screen when a row is tapped. The scroll listener set up in the
 * constructor calls the OnLoadMoreListener and then sets isLoading, which only setLoaded clears.
 * So the caller appends the next page, notifies the adapter and then calls setLoaded. Each bound
 * row gets a click handler that passes its record to AdminSalesDetailsFragment through the
 * FragmentManager given to the constructor.
 */
package com.weldelin.vansalessudan.Agent.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalessudan.Agent.Fragment.AdminSalesDetailsFragment;
import com.weldelin.vansalesuganda.Pojo.AgentSalesDetails;
import com.weldelin.vansalessudan.R;

import java.util.List;

/**
 * Sales list with paged loading. A null entry in sales stands for the progress footer, and
 * tapping a row opens the detail screen for it.
 */
public class SaleslistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    public addQuote addquoteObj;
    public interface addQuote{
        void onAddquote(int position);
    }
    private int selectedPosition_first = -1,selectedPosition_second = -1;
    private boolean isLoading;
    private final  Context context;
    private final FragmentManager manager;
    private int lastVisibleItem, totalItemCount;
    private int visibleThreshold = 5;
    private String  selectedPosition_first_id = "", selectedPosition_second_id = "";
    private OnLoadMoreListener mOnLoadMoreListener;
    private final List<AgentSalesDetails> sales;

    /**
     * sales is kept by reference, so later additions show up after the adapter is notified.
     */
    public SaleslistAdapter(List<AgentSalesDetails> sales, Context context, RecyclerView recyclerView, FragmentManager manager) {
        this.context = context;
        this.manager =  manager;
        this.sales = sales;


        // Without a LinearLayoutManager no scroll listener is added and paging never triggers.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: 30 entries with position 26 last visible gives 30 <= 31, so a load
                    // starts; with position 20 last visible, 30 <= 25 fails. isLoading blocks
                    // repeats from later scroll events.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");
                        // End has been reached
                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set whether or not a listener exists, so calls stay blocked until
                        // setLoaded.
                        isLoading = true;
                    }
                }
            });
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Rows need VIEW_ITEM and a non-null context; otherwise the bottom progress layout is
        // used.
        if (viewType == VIEW_ITEM && context != null) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sales_row, parent, false);
            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.bottom_progress, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only real rows get data and a click handler; the footer holder just shows an
        // indeterminate spinner.
        if (holder instanceof ViewHolder) {

            ((ViewHolder) holder).tvStore.setText(sales.get(position).getStore());
            ((ViewHolder) holder).tvTransferno.setText(sales.get(position).getTranferno());
            ((ViewHolder) holder).tvDate.setText(sales.get(position).getDate());
            ((ViewHolder) holder).tvCount.setText(sales.get(position).getQuantity());
            ((ViewHolder) holder).llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bundle is built on each tap. A fresh listener is set on every bind,
                    // replacing the earlier one, so a recycled holder opens the record it
                    // currently shows.
                    Bundle bundle = new Bundle();
                    AdminSalesDetailsFragment detailsFragment = new AdminSalesDetailsFragment();
                    // The item is passed under "data".
                    bundle.putSerializable("data", sales.get(position));
                    detailsFragment.setArguments(bundle);
                    // replace swaps the fragment in fl_container for the detail screen, and
                    // addToBackStack lets Back return to this list. commitAllowingStateLoss lets
                    // the commit go ahead even after the activity has saved its state, though the
                    // change can then be lost on restore.
                    manager.beginTransaction().replace(R.id.fl_container, detailsFragment).addToBackStack("").commitAllowingStateLoss();
                }
            });

        } else {

            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return sales.size();
    }

    @Override
    public int getItemViewType(int position) {

        // getItemViewType runs before a holder is chosen, so a null entry gets the footer holder
        // and never reaches the getStore and similar calls in onBindViewHolder.
        if(sales.get(position)!=null)
            return VIEW_ITEM;
        else
            return VIEW_PROG;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvStore;
        private final TextView tvTransferno;
        private final TextView tvDate;
        private final TextView tvCount;
        private final LinearLayout llContainer;

        public ViewHolder(View v)
        {
            super(v);

            tvStore = v.findViewById(R.id.tvStore);
            tvTransferno = v.findViewById(R.id.tvTransferno);
            tvDate = v.findViewById(R.id.tvDate);
            tvCount = v.findViewById(R.id.tvCount);
            llContainer = v.findViewById(R.id.llContainer);

        }

    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Call once the new page is in the list and the adapter has been notified; until then
     * scrolling triggers nothing.
     */
    public void setLoaded() {
        isLoading = false;
    }
}
