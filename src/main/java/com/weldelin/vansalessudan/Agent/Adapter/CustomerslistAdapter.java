/*
 * Shows customer rows in a paged list. The constructor attaches a scroll listener to a
 * RecyclerView that uses a LinearLayoutManager. When the user scrolls near the end, that listener
 * calls the OnLoadMoreListener set through setOnLoadMoreListener, then blocks further calls until
 * setLoaded is called. The adapter reports a fixed count of ten rows, each of item type, and binds
 * no data into them; the progress footer holder is bound only when some other view type reaches
 * it.
 */
package com.weldelin.vansalessudan.Agent.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalessudan.R;

public class CustomerslistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    public addQuote addquoteObj;
    public interface addQuote{
        void onAddquote(int position);
    }
    private int selectedPosition_first = -1,selectedPosition_second = -1;
    private boolean isLoading;
    private final FragmentActivity context;
    private final FragmentManager manager;
    private int lastVisibleItem, totalItemCount;
    private int visibleThreshold = 5;
    private String  selectedPosition_first_id = "", selectedPosition_second_id = "";
    private OnLoadMoreListener mOnLoadMoreListener;

    public CustomerslistAdapter(FragmentActivity context, RecyclerView recyclerView, FragmentManager manager) {
        this.context = context;
        this.manager =  manager;


        // The scroll listener is attached only for a LinearLayoutManager, since
        // findLastVisibleItemPosition is needed; with any other layout manager no load-more call
        // happens.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Fires when the last visible position is within visibleThreshold of the end;
                    // with 10 items and position 5 last visible, 10 <= 5 + 5 holds and loading
                    // starts. The isLoading check stops repeat calls as further scroll events
                    // arrive.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");
                        // End has been reached
                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so after the first trigger
                        // nothing more fires until setLoaded clears it.
                        isLoading = true;
                    }
                }
            });
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // The row layout is inflated only for VIEW_ITEM with a context present; every other case
        // gets the bottom progress layout.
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
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (!(holder instanceof ViewHolder)) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Must be called once a page has been added, or the scroll listener stays blocked.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        return 10;
    }
    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v)
        {
            super(v);
        }
    }public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }
}
