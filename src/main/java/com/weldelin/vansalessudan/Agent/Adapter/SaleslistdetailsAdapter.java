/*
 * Lists the lines of one sale from a caller-owned list, using a single row layout and no paging.
 * The first row also shows the column titles and a customer block, filled from the first line's
 * customer; later rows hide both. The constructor keeps only the list and the context and attaches
 * no scroll listener.
 */
package com.weldelin.vansalessudan.Agent.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.AgentSalesdataDetails;
import com.weldelin.vansalessudan.R;

import java.util.List;

public class SaleslistdetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    public addQuote addquoteObj;
    public interface addQuote{
        void onAddquote(int position);
    }
    private boolean isLoading;
    private final  Context context;
    private int lastVisibleItem, totalItemCount;
    private int visibleThreshold = 5;
    private OnLoadMoreListener mOnLoadMoreListener;
    private final List<AgentSalesdataDetails> salesLines;

    public SaleslistdetailsAdapter(List<AgentSalesdataDetails> salesLines, Context context, RecyclerView recyclerView) {
        this.context = context;
        this.salesLines = salesLines;

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Every position uses the sales_details_row layout; getItemViewType is not overridden, so
        // no footer holder is ever made here.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sales_details_row, parent, false);
        vh = new ViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // Row 0 doubles as the header, showing the title and the customer of
            // salesLines.get(0). The else branch must hide both blocks because holders are
            // recycled: a holder first bound at position 0 and reused for position 7 would
            // otherwise still show the header.
            if(position==0)
            {
                ((ViewHolder) holder).llTitle.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).llCustomer.setVisibility(View.VISIBLE);
                (( ViewHolder) holder).tvCustomername.setText(salesLines.get(0).getCustomer());
            }
            else
            {
                (( ViewHolder) holder).llTitle.setVisibility(View.GONE);
                ((ViewHolder) holder).llCustomer.setVisibility(View.GONE);
            }
            (( ViewHolder) holder).tvArtno.setText(salesLines.get(position).getArtNo());
            (( ViewHolder) holder).tvType.setText(salesLines.get(position).getType());
            (( ViewHolder) holder).tvPrice.setText(salesLines.get(position).getPrice());
            (( ViewHolder) holder).tvSize.setText(salesLines.get(position).getSize());
            (( ViewHolder) holder).tvUnit.setText(salesLines.get(position).getUnit());

        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows, so neither the header nor the customer name is shown.
        return salesLines.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvArtno;
        private final TextView tvType;
        private final TextView tvPrice;
        private final TextView tvSize;
        private final TextView tvUnit;
        private final LinearLayout llTitle;
        private final LinearLayout llCustomer;
        private final TextView tvCustomername;

        public ViewHolder(View v)
        {
            super(v);

            llTitle = v.findViewById(R.id.llTitle);
            tvArtno = v.findViewById(R.id.tvArtno);
            tvType = v.findViewById(R.id.tvType);
            tvPrice = v.findViewById(R.id.tvPrice);
            tvSize = v.findViewById(R.id.tvSize);
            tvUnit = v.findViewById(R.id.tvUnit);
            llCustomer = v.findViewById(R.id.llCustomer);
            tvCustomername = v.findViewById(R.id.tvCustomername);
        }

    }

}
