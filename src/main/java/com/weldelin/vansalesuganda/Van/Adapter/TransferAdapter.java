/*
 * Lists stock transfers from a Transfer response in a RecyclerView, and shows each null entry as a
 * bottom progress row. An item row shows a zero-padded serial, the source shop, the date, the
 * transfer number and the quantity. Tapping a row opens TransferDetailsFragment in fl_container
 * with that transfer as its argument and adds the change to the back stack. A scroll listener
 * fires load-more when the last visible row nears the end, then waits for setLoaded before it can
 * fire again.
 */
package com.weldelin.vansalesuganda.Van.Adapter;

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

import com.weldelin.vansalesuganda.Interface.OnLoadMoreListener;
import com.weldelin.vansalesuganda.Pojo.Transfer;
import com.weldelin.vansalesuganda.Pojo.TransferDetails;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Van.Fragment.TransferDetailsFragment;


public class TransferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    private final Transfer detailsObj;
    private final Context mContext;
    private final FragmentManager manager;
    /**
     * Five rows of slack: with 30 entries, the callback fires once the last visible position
     * reaches 25.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;

    public TransferAdapter(FragmentManager manager, RecyclerView recyclerView, Transfer detailsObj, Context mContext) {
        this.detailsObj = detailsObj;
        this.mContext = mContext;
        this.manager = manager;

        // Without a LinearLayoutManager no scroll listener is added, and paging never triggers.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // isLoading is raised whether or not a listener is set, so a listener
                    // registered later still waits for setLoaded.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");
                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Any view type other than VIEW_ITEM gets the bottom progress layout.
        if (viewType == VIEW_ITEM && mContext != null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.row_stock_view, parent, false);
            holder = new ViewHolder(view);
        } else {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.bottom_progress, parent, false);
            holder = new ProgressViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder personViewHolder = (ViewHolder) holder;
            // Serial numbers below 10 get a leading zero
            if(position+1<10){
                personViewHolder.tvSerial.setText("0"+(position+1));
            }else{
                personViewHolder.tvSerial.setText("" + (position+1));
            }
            personViewHolder.tvName.setText(detailsObj.getTransfer().get(position).getFromshop());
            personViewHolder.tvDate.setText(detailsObj.getTransfer().get(position).getDate());
            personViewHolder.tvCode.setText(detailsObj.getTransfer().get(position).getTranferno());
            personViewHolder.tvCount.setText(detailsObj.getTransfer().get(position).getQuantity());

            // The click listener reads the transfer at the position captured when this row was
            // bound.
            personViewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TransferDetailsFragment fragment = new TransferDetailsFragment();
                    Bundle bundle = new Bundle();
                    // The fragment reads the entry under the key "products".
                    bundle.putSerializable("products", detailsObj.getTransfer().get(position));
                    fragment.setArguments(bundle);
                    // replace swaps out whatever fragment is in fl_container. The back stack entry
                    // lets Back return to this list.
                    manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commit();
                }
            });
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Null placeholder entries are included, so the progress row is counted.
        return detailsObj.getTransfer().size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry at a position marks where the progress row is drawn.
        return detailsObj.getTransfer().get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Must be called after each page is appended, or load-more will not fire again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(@NonNull View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.bottom_progress_bar);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvSerial, tvName, tvDate, tvCode, tvCount;
        private final LinearLayout llContainer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvSerial = itemView.findViewById(R.id.tvSerial);
            tvName = itemView.findViewById(R.id.tvName);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvCode = itemView.findViewById(R.id.tvCode);
            llContainer = itemView.findViewById(R.id.llContainer);
            tvCount = itemView.findViewById(R.id.tvCount);
        }
    }

}
