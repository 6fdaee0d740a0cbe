/*
 * Shows a list of MyStock entries in a RecyclerView, one row per item with a 1-based serial
 * number, article number, type, colour and quantity. onCreateViewHolder inflates
 * row_current_stock_details, onBindViewHolder fills it and shows the header block llTop only above
 * the first row, and getItemCount returns the list size.
 */
package com.weldelin.vansalesuganda.Van.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.MyStock;
import com.weldelin.vansalesuganda.R;

import java.util.List;

public class CurrentStockAdapter extends RecyclerView.Adapter<CurrentStockAdapter.ViewHolder> {

    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;
    /**
     * Must be non-null; its size is the row count and each position indexes it directly.
     */
    private List<MyStock> stock;

    public CurrentStockAdapter(FragmentActivity activity, FragmentManager fragmentManager, List<MyStock> stock) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.stock = stock;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvSerial;
        private final TextView tvArtno;
        private final TextView tvType;
        private final TextView tvColor;
        private final TextView tvQty;
        private final LinearLayout llTop;

        public ViewHolder(View view) {
            super(view);

            this.tvSerial = view.findViewById(R.id.tvSerial);
            this.tvArtno = view.findViewById(R.id.tvArtno);
            this.tvType = view.findViewById(R.id.tvType);
            this.tvColor = view.findViewById(R.id.tvColor);
            this.tvQty = view.findViewById(R.id.tvQty);
            this.llTop = view.findViewById(R.id.llTop);
        }
    }


    @Override
    public CurrentStockAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_current_stock_details, parent, false);
        return new CurrentStockAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CurrentStockAdapter.ViewHolder holder, int position) {
        // Serial is position plus one, so the third row shows "3"; the "" concatenation makes it a
        // string, since setText with a bare int would be read as a resource id.
        holder.tvSerial.setText("" + (position + 1));

        // Set both ways because row views are recycled; a header view reused at a later position
        // would otherwise keep its header visible.
        if (position == 0)
            holder.llTop.setVisibility(View.VISIBLE);
        else
            holder.llTop.setVisibility(View.GONE);

        holder.tvArtno.setText(stock.get(position).getArtno());
        holder.tvType.setText(stock.get(position).getType());
        holder.tvColor.setText(stock.get(position).getColor());
        // Quantity is shown exactly as MyStock returns it, with no formatting.
        holder.tvQty.setText(stock.get(position).getQuantity());

    }


    @Override
    public int getItemCount() {
        return stock.size();
    }
}
