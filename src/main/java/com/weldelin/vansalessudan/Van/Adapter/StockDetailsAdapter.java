/*
 * Lists the detail lines of a TransferDetails object in a RecyclerView, one row per entry in
 * getDetails(). Each row shows a 1-based serial number, a slash-joined description of the item,
 * and its item code in the barcode field. The adapter only reads the data; it never changes it.
 */
package com.weldelin.vansalessudan.Van.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.TransferDetails;
import com.weldelin.vansalessudan.R;

public class StockDetailsAdapter extends RecyclerView.Adapter<StockDetailsAdapter.ViewHolder> {

    private final TransferDetails data;
    private FragmentActivity activity;
    private FragmentManager fragmentManager;

    public StockDetailsAdapter(FragmentActivity activity, FragmentManager fragmentManager, TransferDetails data) {
        this.activity = activity;
        this.data = data;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public StockDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_stock_details, parent, false);
        return new StockDetailsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StockDetailsAdapter.ViewHolder holder, int position) {

        // The serial is the position plus one, so the first row shows "1".
        holder.tvSerial.setText("" + (position + 1));



        System.out.println(data.getDetails().get(position).getUnit() + "............Units");

        // Joins art number, color, size, type and unit with slashes and adds " Units". For
        // example, A12, Red, 42, Shoe and 6 give "A12/Red/42/Shoe/6 Units".
        holder.tvItem.setText(data.getDetails().get(position).getArtNo()
                + "/" + data.getDetails().get(position).getColor()
                + "/" + data.getDetails().get(position).getSize()
                + "/" + data.getDetails().get(position).getType()
                + "/" + data.getDetails().get(position).getUnit() + " Units");
        holder.tvBarcode.setText(data.getDetails().get(position).getItemCode());
    }

    @Override
    public int getItemCount() {
        // One row per detail entry; an empty details list shows nothing.
        return data.getDetails().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvSerial, tvItem, tvBarcode, tvUnit;


        public ViewHolder(View itemView) {
            super(itemView);

            tvSerial = itemView.findViewById(R.id.tvSerial);
            tvItem = itemView.findViewById(R.id.tvItem);
            tvBarcode = itemView.findViewById(R.id.tvBarcode);
            tvUnit = itemView.findViewById(R.id.tvUnit);

        }

    }
}
