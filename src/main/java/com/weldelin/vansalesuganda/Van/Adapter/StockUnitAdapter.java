/*
 * Shows two parallel string arrays, units and stock figures, as rows, pairing the entries at the
 * same index. The row count is the length of the stock array, so the unit array must be at least
 * that long.
 */
package com.weldelin.vansalesuganda.Van.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.R;

public class StockUnitAdapter extends RecyclerView.Adapter<StockUnitAdapter.ViewHolder> {
    private final String[] stock, unit;

    /**
     * The parameters come in unit-then-stock order, while the field declaration lists stock first.
     */
    public StockUnitAdapter(String[] unit, String[] stock) {
        this.unit = unit;
        this.stock = stock;
    }

    @NonNull
    @Override
    public StockUnitAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.unit_stock_row, parent, false);
        return new StockUnitAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StockUnitAdapter.ViewHolder holder, int position) {
        // Both values are shown as given, with no parsing of numbers.
        holder.txtStock.setText(stock[position]);
        holder.txtUnit.setText(unit[position]);
    }

    @Override
    public int getItemCount() {
        return stock.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtUnit, txtStock;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtUnit = itemView.findViewById(R.id.txtUnit);
            txtStock = itemView.findViewById(R.id.txtStock);
        }
    }

}
