/*
 * Lists stock transfers from one Transfer response, one row per entry showing a two-digit serial,
 * store, date, transfer number and quantity. Tapping a row opens SalesDetailsFragment with that
 * transfer entry serialized under "products". As in the product list, a scroll listener calls
 * OnLoadMoreListener near the end of the list and stays disarmed until setLoaded is called.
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

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Interface.OnLoadMoreListener;
import com.weldelin.vansalesuganda.Pojo.Transfer;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Van.Fragment.SalesDetailsFragment;


public class SalesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private int lastVisibleItem, totalItemCount;
    public final int VIEW_ITEM = 1, VIEW_PROG = 0;
    /**
     * True from the moment a load-more is triggered until setLoaded, so one scroll burst requests
     * one page.
     */
    private boolean isLoading;
    private int visibleThreshold = 5;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Counts, view types and row contents are all read from its getTransfer list on every call, so
     * changes to that list appear once the adapter is notified.
     */
    private final Transfer detailsObj;
    private final FragmentManager manager;

    /**
     * Load-more works only if the RecyclerView already has a LinearLayoutManager when this
     * constructor runs.
     */
    public SalesAdapter(FragmentManager manager, RecyclerView recyclerView, Transfer body, Context context) {

        this.detailsObj = body;
        this.mContext = context;
        this.manager=manager;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Triggers when the last visible row is within five of the end: with 30 items,
                    // lastVisibleItem 25 gives 30 <= 30 and fires, while 24 gives 30 <= 29 and
                    // does not.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");
                        // End has been reached
                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even without a listener, so scrolling does not retrigger until
                        // setLoaded.
                        isLoading=true;
                    }
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Item rows use row_stock_view; a null entry, or a null context, gets the bottom_progress
        // footer instead.
        if (viewType == VIEW_ITEM && mContext != null) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_stock_view, parent, false);

            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.bottom_progress, parent, false);
            vh = new ProgressViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderr, final int position) {
        if (holderr instanceof ViewHolder) {

            // Pads single-digit serials to two digits: position 0 shows "01", position 8 shows
            // "09", position 9 shows "10" and position 99 shows "100".
            if((position+1)<10){
                ((ViewHolder)holderr).tvSerial.setText("0"+(position+1));
            }
            else {
                ((ViewHolder)holderr).tvSerial.setText(""+(position+1));
            }

            ((ViewHolder)holderr).tvName.setText(detailsObj.getTransfer().get(position).getStore());
            ((ViewHolder)holderr).tvDate.setText(detailsObj.getTransfer().get(position).getDate());
            ((ViewHolder)holderr).tvCode.setText(detailsObj.getTransfer().get(position).getTranferno());
            ((ViewHolder)holderr).tvCount.setText(detailsObj.getTransfer().get(position).getQuantity());

            ((ViewHolder)holderr).llContainer.setOnClickListener(new View.OnClickListener() {
                // Replaces fl_container with the details screen and adds it to the back stack, so
                // Back returns to this list.
                @Override
                public void onClick(View v) {
                    SalesDetailsFragment frag = new SalesDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("products", detailsObj.getTransfer().get(position));
                    frag.setArguments(bundle);
                    manager.beginTransaction()
                            .replace(R.id.fl_container, frag)
                            .addToBackStack("")
                            .commit();
                }
            });
        }
        else {
            ((ProgressViewHolder) holderr).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {

        // Includes null footer entries, which getItemViewType maps to VIEW_PROG.
        return detailsObj.getTransfer().size();
    }




    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvSerial, tvName, tvDate, tvCode,tvCount;
        private final LinearLayout llContainer;
        public ViewHolder(View itemView) {
            super(itemView);
            tvSerial = itemView.findViewById(R.id.tvSerial);
            tvName = itemView.findViewById(R.id.tvName);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvCode = itemView.findViewById(R.id.tvCode);
            llContainer = itemView.findViewById(R.id.llContainer);
            tvCount = itemView.findViewById(R.id.tvCount);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null transfer entry marks the loading footer.
        if(detailsObj.getTransfer().get(position)!=null){
            return VIEW_ITEM;
        }
        return VIEW_PROG;
    }

    /**
     * Re-arms the scroll trigger after a page has been added.
     */
    public void setLoaded() {
        isLoading = false;
    }
}
