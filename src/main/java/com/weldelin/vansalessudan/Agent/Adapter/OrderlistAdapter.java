/*
 * Shows agent orders from a caller-owned list in a RecyclerView and asks for more pages as the
 * user scrolls. The constructor attaches a scroll listener that calls the registered
 * OnLoadMoreListener once the end is near, then holds isLoading true. The caller appends data to
 * the shared list, notifies the adapter and calls setLoaded to allow the next request.
 * getItemViewType picks the row or footer holder for each entry, and onBindViewHolder fills the
 * order fields into the row, showing the column title only above the first row.
 */
package com.weldelin.vansalessudan.Agent.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.AgentOrderDetails;
import com.weldelin.vansalessudan.R;

import java.util.List;

/**
 * Order list with paged loading. A null entry in orders stands for the progress footer shown
 * while the next page loads.
 */
public class OrderlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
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
    private final List<AgentOrderDetails> orders;

    /**
     * orders is kept by reference. Add items to that same list and notify the adapter to
     * show them.
     */
    public OrderlistAdapter(List<AgentOrderDetails> orders, Context context, RecyclerView recyclerView, FragmentManager manager) {
        this.context = context;
        this.manager =  manager;
        this.orders = orders;


        // Load-more works only with a LinearLayoutManager; with other layouts the listener is
        // never added and onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 25 entries and position 21 last visible, 25 <= 21 + 5 holds
                    // and onLoadMore runs; with position 18 last visible, 25 <= 23 fails and
                    // nothing happens.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");
                        // End has been reached
                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Stays true even with no listener set, so no further request is made
                        // until setLoaded runs.
                        isLoading = true;
                    }
                }
            });
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // The item layout needs both the VIEW_ITEM type and a non-null context; anything else
        // falls back to the progress footer layout.
        if (viewType == VIEW_ITEM && context != null) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_row, parent, false);
            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.bottom_progress, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // Holders are recycled, so the title must be hidden explicitly at other positions.
            // Otherwise a holder first used for position 0 would carry the header onto a later
            // row.
            if(position==0)
            {
                ((ViewHolder) holder).llTitle.setVisibility(View.VISIBLE);
            }
            else
            {
                ((ViewHolder) holder).llTitle.setVisibility(View.GONE);
            }
            ((ViewHolder) holder).tvArtno.setText(orders.get(position).getArtNo());
            ((ViewHolder) holder).tvType.setText(orders.get(position).getType());
            ((ViewHolder) holder).tvColor.setText(orders.get(position).getColor());
            ((ViewHolder) holder).tvQuantity.setText(orders.get(position).getQuantity());
            ((ViewHolder) holder).tvCustomer.setText(orders.get(position).getCustomername());
            ((ViewHolder) holder).tvUnit.setText(orders.get(position).getUnit());

        } else {

            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Because getItemViewType decides the holder before binding, a null entry always gets a
        // footer holder and never reaches the getters in onBindViewHolder.
        if(orders.get(position)!=null)
            return VIEW_ITEM;
        else
            return VIEW_PROG;
    }

    /**
     * Holds the footer's progress bar, found by id in bottom_progress; onBindViewHolder sets it
     * indeterminate since no progress value is known.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvArtno;
        private final TextView tvType;
        private final TextView tvColor;
        private final TextView tvQuantity;
        private final TextView tvCustomer;
        private final TextView tvUnit;
        private final LinearLayout llTitle;

        public ViewHolder(View v)
        {
            super(v);

            llTitle = v.findViewById(R.id.llTitle);
            tvArtno = v.findViewById(R.id.tvArtno);
            tvType = v.findViewById(R.id.tvType);
            tvColor = v.findViewById(R.id.tvColor);
            tvCustomer = v.findViewById(R.id.tvCustomer);
            tvUnit = v.findViewById(R.id.tvUnit);
            tvQuantity = v.findViewById(R.id.tvQuantity);

        }

    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Call after the new page is in the list; until then the scroll listener ignores every scroll.
     */
    public void setLoaded() {
        isLoading = false;
    }
}
