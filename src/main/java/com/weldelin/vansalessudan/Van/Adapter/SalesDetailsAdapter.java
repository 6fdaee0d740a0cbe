/*
 * Lists the detail lines of a single TransferDetails as a sales receipt. Each row shows a 1-based
 * serial number, an item description, a barcode and a "USh" price. Only the row bound at the last
 * position also reveals the summary block, with the grand total read from that last detail plus
 * the payment type and remark given to the constructor.
 */
package com.weldelin.vansalessudan.Van.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.TransferDetails;
import com.weldelin.vansalessudan.R;

public class SalesDetailsAdapter extends RecyclerView.Adapter<SalesDetailsAdapter.ViewHolder> {

    private final TransferDetails data;
    private FragmentManager fragmentManager;
    private FragmentActivity activity;
    private final String type;
    private final String remark;

    /**
     * Note the argument order: remark comes first and type second. Type is shown as the payment
     * type.
     */
    public SalesDetailsAdapter(String remark, String type, FragmentActivity activity, FragmentManager manager, TransferDetails data) {
        this.activity = activity;
        this.data = data;
        this.fragmentManager=manager;
        this.type=type;
        this.remark=remark;
    }


    @Override
    public SalesDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sales_details, parent, false);
        SalesDetailsAdapter.ViewHolder viewHolder = new SalesDetailsAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SalesDetailsAdapter.ViewHolder holder, final int position) {

        // Serial numbers start at 1, so position 0 shows "1".
        holder.tvSerial.setText(""+(position+1));


        // Joins article number, color, size, type and unit with slashes and adds " Unit", so
        // values A1, Red, M, Shirt, 2 give "A1/Red/M/Shirt/2 Unit".
        holder.tvItem.setText(data.getDetails().get(position).getArtNo()+"/"+data.getDetails().get(position).getColor()+"/"+data.getDetails().get(position).getSize()+"/"+data.getDetails().get(position).getType()+"/"+data.getDetails().get(position).getUnit()+" Unit");
        holder.tvBarcode.setText(data.getDetails().get(position).getItemCode());
        holder.tvPrice.setText("USh"+data.getDetails().get(position).getPrice());



        // Totals, payment type and remark are shown only under the last row
        if(position== data.getDetails().size()-1)
        {
            // The else branch must hide the block again, because recycled holders previously bound
            // to the last row would otherwise keep showing the totals.
            holder.llprice.setVisibility(View.VISIBLE);
            // The grand total is taken from the last detail entry, not summed from the row prices.
            holder.tvGrandTotal.setText("USh"+data.getDetails().get(position).getGrand_total());
            holder.tvPaymenttype.setText(type);
            holder.tvRemark.setText(remark);

        }
        else {
            holder.llprice.setVisibility(View.GONE);
        }



    }

    @Override
    public int getItemCount() {
        // One row per detail entry. With an empty details list nothing is drawn and the summary
        // never appears.
        return data.getDetails().size();
    }


    /**
     * Holds one receipt line plus the summary block (llprice and its texts) that onBindViewHolder
     * toggles.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvSerial;
        private final TextView tvItem;
        private final TextView tvBarcode;
        private final TextView tvGrandTotal;
        private final TextView tvPrice;
        private final LinearLayout llprice;
        private final TextView tvPaymenttype;
        private final TextView tvRemark;



        public ViewHolder(View view) {
            super(view);

            tvSerial= view.findViewById(R.id.tvSerial);
            tvItem= view.findViewById(R.id.tvItem);
            tvBarcode= view.findViewById(R.id.tvBarcode);
            tvGrandTotal= view.findViewById(R.id.tvGrandTotal);
            tvPrice=view.findViewById(R.id.tvPrice);
            llprice=view.findViewById(R.id.llprice);
            tvPaymenttype= view.findViewById(R.id.tvPaymenttype);
            tvRemark=view.findViewById(R.id.tvRemark);
        }

    }
}
