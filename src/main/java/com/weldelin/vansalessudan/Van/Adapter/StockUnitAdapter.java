/*
 * Shows the units and stock quantities of one item as rows in a nested RecyclerView. The unit and
 * stock arrays come from splitting comma-separated strings. Row i shows unit[i] next to stock[i].
 */
package com.weldelin.vansalessudan.Van.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalessudan.R;

public class StockUnitAdapter extends RecyclerView.Adapter<StockUnitAdapter.ViewHolder> {

    private final String[] unit;
    private final String[] stock;

    /**
     * The arrays are paired by index and are kept as passed in, not copied.
     */
    public StockUnitAdapter(String[] unit, String[] stock) {
        this.unit = unit;
        this.stock = stock;
    }

    @Override
    public StockUnitAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.unit_stock_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StockUnitAdapter.ViewHolder holder, int position) {

        holder.txtStock.setText(stock[position]);
        holder.txtUnit.setText(unit[position]);

    }

    @Override
    public int getItemCount() {
        // The row count follows the stock array. For example, stock "10,240" with unit "Box,Piece"
        // gives two rows, and binding reads unit[position] for each row.
        return stock.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView txtUnit, txtStock;

        public ViewHolder(View itemView) {
            super(itemView);

            txtUnit = itemView.findViewById(R.id.txtUnit);
            txtStock = itemView.findViewById(R.id.txtStock);
        }
    }
}
