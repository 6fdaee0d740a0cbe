/*
 * Lists agent sales records (store, transfer number, date and quantity) with the same near-end
 * load-more trigger as the other list adapters, and opens a detail screen when a row is tapped.
 * Tapping a row puts that record into a Bundle, hands it to AdminSalesDetailsFragment and swaps
 * the fragment into fl_container through the FragmentManager passed to the constructor. The
 * load-more listener fires once per batch: isLoading stays true until the owner calls setLoaded
 * after appending data. Null list entries are drawn as progress rows.
 */
package com.weldelin.vansalesuganda.Agent.Adapter;

import android.content.Context;
import android.os.Bundle;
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

import com.weldelin.vansalesuganda.Agent.Fragment.AdminSalesDetailsFragment;
import com.weldelin.vansalesuganda.Pojo.AgentSalesDetails;
import com.weldelin.vansalesuganda.R;

import java.util.List;

public class SaleslistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    public addQuote addquoteObj;
    private final Context context;
    /**
     * Used by row clicks to replace the screen content, so it must belong to the activity or
     * fragment that holds fl_container.
     */
    private final FragmentManager manager;
    private final List<AgentSalesDetails> sales;
    private int selectedPosition_first = -1, selectedPosition_second = -1;
    private String selectedPosition_first_id = "", selectedPosition_second_id = "";
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * True while a batch is outstanding; only setLoaded clears it, and until then no further
     * onLoadMore call is made.
     */
    private boolean isLoading;
    private int lastVisibleItem, totalItemCount;
    private int visibleThreshold = 5;

    public SaleslistAdapter(List<AgentSalesDetails> sales, final Context context, RecyclerView recyclerView, FragmentManager manager) {
        this.context = context;
        this.manager = manager;
        this.sales = sales;
        // Without a LinearLayoutManager set beforehand, this block is skipped and the list never
        // asks for more.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: 12 items, last visible row 7: 12 <= 7 + 5, so a request fires; at
                    // row 6, 12 > 11 and it does not.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");
                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even with no listener registered, which blocks later requests until
                        // setLoaded.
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
        // A null context sends even item rows down the progress-row branch.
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The click listener is reassigned on each bind because holders are recycled; the handler
        // reads sales.get(position) using the position captured at bind time.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).tvStore.setText(sales.get(position).getStore());
            ((ViewHolder) holder).tvTransferno.setText(sales.get(position).getTranferno());
            ((ViewHolder) holder).tvDate.setText(sales.get(position).getDate());
            ((ViewHolder) holder).tvCount.setText(sales.get(position).getQuantity());
            ((ViewHolder) holder).llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a fresh details fragment per tap, carrying the whole
                    // AgentSalesDetails record, which therefore has to be Serializable.
                    Bundle bundle = new Bundle();
                    AdminSalesDetailsFragment frgObj = new AdminSalesDetailsFragment();
                    // The details fragment receives it under the "data" key.
                    bundle.putSerializable("data", sales.get(position));
                    frgObj.setArguments(bundle);
                    // Replacing fl_container and adding to the back stack lets Back return to this
                    // list; commitAllowingStateLoss lets the commit go through even after the
                    // activity has saved its state, at the cost of that change possibly not being
                    // restored.
                    manager.beginTransaction()
                            .replace(R.id.fl_container, frgObj)
                            .addToBackStack("")
                            .commitAllowingStateLoss();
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
        // Null entries stand for the loading row and get VIEW_PROG.
        if (sales.get(position) != null) {
            return VIEW_ITEM;
        } else {
            return VIEW_PROG;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Called by the owner after it has appended the next page, so scrolling can request again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvStore;
        private final TextView tvTransferno;
        private final TextView tvDate;
        private final TextView tvCount;
        private final LinearLayout llContainer;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStore = itemView.findViewById(R.id.tvStore);
            tvTransferno = itemView.findViewById(R.id.tvTransferno);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvCount = itemView.findViewById(R.id.tvCount);
            llContainer = itemView.findViewById(R.id.llContainer);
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
