/*
 * Shows a list of MyStock entries in a RecyclerView as numbered rows, drawing each null entry as a
 * spinning progress row. When the list uses a LinearLayoutManager, a scroll listener calls the
 * load-more listener once the last visible row is within five positions of the end. It then sets
 * isLoading to block further calls. The caller must call setLoaded after appending items, or
 * paging stops for good.
 */
package com.weldelin.vansalessudan.Store.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Interface.OnLoadMoreListener;
import com.weldelin.vansalesuganda.Pojo.MyStock;
import com.weldelin.vansalessudan.R;

import java.util.List;

public class MyStockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    private List<MyStock> stock;
    /**
     * Both values are refreshed from the layout manager on every scroll event.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Example: with 20 items and the last visible position at 15, 20 <= 15 + 5 holds, so a load is
     * requested.
     */
    private int visibleThreshold = 5;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set by the scroll listener and cleared only by setLoaded.
     */
    private boolean isLoading;


    public MyStockAdapter(FragmentActivity activity, FragmentManager fragmentManager, List<MyStock> stock, RecyclerView recyclerView) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.stock = stock;

        // Other layout managers get no scroll listener, so onLoadMore is never triggered for them.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            // Request more items once the last visible row comes within the threshold of the end
            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            if (!isLoading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                System.out.println("workssss22222222");
                                if (mOnLoadMoreListener != null) {
                                    System.out.println("workssss3333333");
                                    mOnLoadMoreListener.onLoadMore();
                                }
                                // isLoading is set even when no listener is registered, so loading
                                // is blocked until setLoaded runs.
                                isLoading = true;
                            }
                        }
                    });
        }
    }

    /**
     * These are instance constants returned by getItemViewType and matched in onCreateViewHolder.
     */
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_ITEM) {
            if (activity != null) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_current_stock_details, parent, false);
                viewHolder = new ViewHolder(view);
            } else {
                View view = LayoutInflater.from(activity).inflate(R.layout.bottom_progress, parent, false);
                viewHolder = new ProgressViewHolder(view);
            }
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.bottom_progress, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Serial numbers are 1-based: position 0 shows "1".
            viewHolder.tvSerial.setText("" + (position + 1));

            // Holders are recycled, so the header must be hidden explicitly on every row but the
            // first. Otherwise a reused first-row holder would carry its header further down.
            if (position == 0) {
                viewHolder.llTop.setVisibility(View.VISIBLE);
            } else {
                viewHolder.llTop.setVisibility(View.GONE);
            }

            // Each text comes straight from the MyStock entry at this position, which is non-null
            // because only non-null entries get a ViewHolder.
            viewHolder.tvArtno.setText(stock.get(position).getArtno());
            viewHolder.tvType.setText(stock.get(position).getType());
            viewHolder.tvColor.setText(stock.get(position).getColor());
            viewHolder.tvQty.setText(stock.get(position).getQuantity());
            viewHolder.tvUnit.setText(stock.get(position).getUnit());
        } else {
            // Any holder that is not a ViewHolder is assumed to be a progress holder.
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes null placeholder entries, which become progress rows.
        return stock.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in the list marks where the progress row is shown.
        if (stock.get(position) != null) {
            return VIEW_ITEM;
        } else {
            return VIEW_PROG;
        }
    }

    /**
     * Can be set after construction; the scroll listener reads the field on each event.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }


    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvSerial, tvArtno, tvType, tvColor, tvQty, tvUnit;
        private final LinearLayout llTop;

        public ViewHolder(View view) {
            super(view);

            tvSerial = view.findViewById(R.id.tvSerial);
            tvArtno = view.findViewById(R.id.tvArtno);
            tvType = view.findViewById(R.id.tvType);
            tvColor = view.findViewById(R.id.tvColor);
            tvQty = view.findViewById(R.id.tvQty);
            llTop = view.findViewById(R.id.llTop);
            tvUnit = view.findViewById(R.id.tvUnit);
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
     * Call after new items are added and the adapter is notified, which re-arms the load trigger.
     */
    public void setLoaded() {
        isLoading = false;
    }
}
