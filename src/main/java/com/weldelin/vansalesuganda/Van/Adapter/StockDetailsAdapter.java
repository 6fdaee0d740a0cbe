/*
 * Shows the lines of a transfer as a numbered list. Each row holds a 1-based serial, an item
 * summary, and the item code. The summary joins art number, color, size, type and unit with
 * slashes and ends with the word Units. Both the row count and the row content come from the
 * details list of the TransferDetails passed in.
 */
package com.weldelin.vansalesuganda.Van.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.TransferDetails;
import com.weldelin.vansalesuganda.Pojo.TransferDetailvalues;
import com.weldelin.vansalesuganda.R;

public class StockDetailsAdapter extends RecyclerView.Adapter<StockDetailsAdapter.ViewHolder> {
    private final TransferDetails data;
    private FragmentActivity activity;
    private FragmentManager fragmentManager;

    public StockDetailsAdapter(FragmentActivity activity, FragmentManager fragmentManager, TransferDetails data) {
        this.activity = activity;
        this.data = data;
        this.fragmentManager = fragmentManager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_stock_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position 0 shows 1. Unlike the transfer list, no leading zero is added.
        holder.tvSerial.setText("" + (position + 1));
        System.out.println(data.getDetails().get(position).getUnit()+"............Units");
        // Example: art number 101, color Red, size 40, type Shoe and unit 6 give
        // "101/Red/40/Shoe/6 Units".
        holder.tvItem.setText(data.getDetails().get(position).getArtNo() + "/" + data.getDetails().get(position).getColor() + "/" + data.getDetails().get(position).getSize() + "/" + data.getDetails().get(position).getType()+ "/" + data.getDetails().get(position).getUnit()+" Units");
        // The item code is shown as received, with no formatting.
        holder.tvBarcode.setText(data.getDetails().get(position).getItemCode());
    }

    @Override
    public int getItemCount() {
        return data.getDetails().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvSerial, tvItem, tvBarcode, tvUnit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvSerial = itemView.findViewById(R.id.tvSerial);
            tvItem = itemView.findViewById(R.id.tvItem);
            tvBarcode = itemView.findViewById(R.id.tvBarcode);
            tvUnit = itemView.findViewById(R.id.tvUnit);
        }
    }

}
