/*
 * Displays the line items of one sale, with article number, type, price, size and unit in each
 * row, plus a title block and customer name above the first row only. Every row uses
 * sales_details_row and the plain ViewHolder. There is no progress row and no scroll listener, so
 * the whole list is supplied up front. Only the first element's customer is shown, whatever the
 * other lines hold.
 */
package com.weldelin.vansalesuganda.Agent.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.AgentSalesdataDetails;
import com.weldelin.vansalesuganda.R;

import java.util.List;

public class SaleslistdetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    public addQuote addquoteObj;
    private final Context context;
    private final List<AgentSalesdataDetails> salesLines;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading;
    private int lastVisibleItem, totalItemCount;
    private int visibleThreshold = 5;

    /**
     * Stores the caller's list by reference; later changes to it appear once the adapter is
     * notified.
     */
    public SaleslistdetailsAdapter(List<AgentSalesdataDetails> salesLines, final Context context, RecyclerView recyclerView) {
        this.context = context;
        this.salesLines = salesLines;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // One layout for every position, since no view type is distinguished here.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sales_details_row, parent, false);
        vh = new ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Always true, because onCreateViewHolder creates nothing but ViewHolder.
        if (holder instanceof ViewHolder) {
            // Because holders are recycled, both blocks are set visible at position 0 and hidden
            // explicitly elsewhere; skipping the else branch would leave a reused holder showing
            // the title and customer in later rows.
            if (position == 0) {
                ((ViewHolder) holder).llTitle.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).llCustomer.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tvCustomername.setText(salesLines.get(0).getCustomer());
            } else {
                ((ViewHolder) holder).llTitle.setVisibility(View.GONE);
                ((ViewHolder) holder).llCustomer.setVisibility(View.GONE);
            }
            ((ViewHolder) holder).tvCustomer.setText(salesLines.get(position).getColor());
            ((ViewHolder) holder).tvArtno.setText(salesLines.get(position).getArtNo());
            ((ViewHolder) holder).tvType.setText(salesLines.get(position).getType());
            ((ViewHolder) holder).tvPrice.setText(salesLines.get(position).getPrice());
            ((ViewHolder) holder).tvSize.setText(salesLines.get(position).getSize());
            ((ViewHolder) holder).tvUnit.setText(salesLines.get(position).getUnit());

        }

    }

    /**
     * With an empty list nothing is drawn, not even the title or customer block, since those
     * appear only with row 0.
     */
    @Override
    public int getItemCount() {
        return salesLines.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llTitle;
        private final TextView tvArtno;
        private final TextView tvType;
        private final TextView tvPrice;
        private final TextView tvSize;
        private final TextView tvUnit;
        private final TextView tvCustomer;
        private final LinearLayout llCustomer;
        private final TextView tvCustomername;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llTitle = itemView.findViewById(R.id.llTitle);
            tvArtno = itemView.findViewById(R.id.tvArtno);
            tvType = itemView.findViewById(R.id.tvType);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvSize = itemView.findViewById(R.id.tvSize);
            tvUnit = itemView.findViewById(R.id.tvUnit);
            tvCustomer = itemView.findViewById(R.id.tvCustomer);
            llCustomer = itemView.findViewById(R.id.llCustomer);
            tvCustomername = itemView.findViewById(R.id.tvCustomername);
        }
    }


    public interface addQuote {
        public void onAddquote(int pos);
    }

}
