/*
 * Shows agent order lines, each with article number, type, color, size, quantity, unit and
 * customer name, and requests more lines as the user scrolls near the end. A scroll listener
 * attached in the constructor calls the registered OnLoadMoreListener when the last visible row
 * comes within visibleThreshold of the end. It then holds isLoading true until the owner calls
 * setLoaded. Null elements in the orders list become progress rows. The first item also reveals
 * the llTitle block, so that block scrolls with the list rather than staying fixed above it.
 */
package com.weldelin.vansalesuganda.Agent.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.AgentOrderDetails;
import com.weldelin.vansalesuganda.R;

import java.util.List;

public class OrderlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    public addQuote addquoteObj;
    private final Context context;
    private final FragmentManager manager;
    /**
     * Held by reference, not copied; the caller adds or removes entries and then notifies the
     * adapter.
     */
    private final List<AgentOrderDetails> orders;
    private int selectedPosition_first = -1, selectedPosition_second = -1;
    private String selectedPosition_first_id = "", selectedPosition_second_id = "";
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Gate for the scroll trigger: set when a request fires, cleared only by setLoaded, so one
     * batch is asked for at a time.
     */
    private boolean isLoading;
    private int lastVisibleItem, totalItemCount;
    /**
     * Rows allowed past the last visible one before a request is made.
     */
    private int visibleThreshold = 5;

    public OrderlistAdapter(List<AgentOrderDetails> orders, final Context context, RecyclerView recyclerView, FragmentManager manager) {
        this.context = context;
        this.manager = manager;
        this.orders = orders;
        // The scroll wiring exists only when the layout manager is set before construction and is
        // a LinearLayoutManager or subclass; otherwise onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: 30 items with row 25 last visible gives 30 <= 25 + 5, so a load
                    // fires; with row 24 visible, 30 > 29 and nothing happens.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");
                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Raised even without a listener, so scrolling stays blocked until
                        // setLoaded whether or not a request went out.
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
        // Only VIEW_ITEM with a non-null context gets an order row; every other case falls back to
        // the bottom_progress layout.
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Rows are recycled, so the title must be hidden explicitly at every other position;
            // otherwise a holder that once showed position 0 would carry its title block into
            // later rows.
            if (position == 0) {
                ((ViewHolder) holder).llTitle.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).llTitle.setVisibility(View.GONE);
            }
            ((ViewHolder) holder).tvSize.setText(orders.get(position).getSize());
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
        // A null entry marks where the loading row goes, which is usually an entry the caller
        // appends at the end while a batch is loading.
        if (orders.get(position) != null) {
            return VIEW_ITEM;
        } else {
            return VIEW_PROG;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Re-arms the scroll trigger; the owner calls it after the new orders are in the list.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llTitle;
        private final TextView tvArtno;
        private final TextView tvType;
        private final TextView tvColor;
        private final TextView tvCustomer;
        private final TextView tvUnit;
        private final TextView tvQuantity;
        private final TextView tvSize;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llTitle = itemView.findViewById(R.id.llTitle);
            tvArtno = itemView.findViewById(R.id.tvArtno);
            tvType = itemView.findViewById(R.id.tvType);
            tvColor = itemView.findViewById(R.id.tvColor);
            tvCustomer = itemView.findViewById(R.id.tvCustomer);
            tvUnit = itemView.findViewById(R.id.tvUnit);
            tvQuantity = itemView.findViewById(R.id.tvQuantity);
            tvSize = itemView.findViewById(R.id.tvSize);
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
