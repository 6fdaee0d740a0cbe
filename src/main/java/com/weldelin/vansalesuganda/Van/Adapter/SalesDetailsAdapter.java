/*
 * Shows the line items of one transfer, one row each with a serial, an item description, a barcode
 * and a price in USh. Only the last row reveals the summary block, with the grand total, the
 * payment type and the remark passed to the constructor.
 */
package com.weldelin.vansalesuganda.Van.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.TransferDetails;
import com.weldelin.vansalesuganda.R;

public class SalesDetailsAdapter extends RecyclerView.Adapter<SalesDetailsAdapter.ViewHolder> {

    private FragmentActivity activity;
    private final TransferDetails data;
    private FragmentManager fragmentManager;
    private final String remark;
    private final String type;

    /**
     * type is shown as the payment type and remark as the remark, both only on the last row.
     */
    public SalesDetailsAdapter(String remark,String type,FragmentActivity activity, FragmentManager fragmentManager, TransferDetails transferdetails) {
        this.activity=activity;
        this.data=transferdetails;
        this.fragmentManager=fragmentManager;
        this.type=type;
        this.remark=remark;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sales_details,parent,false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The serial is not padded here: position 0 shows "1" and position 9 shows "10".
        holder.tvSerial.setText(""+(position+1));

        // Joins five fields with slashes and appends " Unit": article A1, colour Red, size 42,
        // type Shoe and unit 2 give "A1/Red/42/Shoe/2 Unit".
        holder.tvItem.setText(data.getDetails().get(position).getArtNo()+"/"+data.getDetails().get(position).getColor()+"/"+data.getDetails().get(position).getSize()+"/"+data.getDetails().get(position).getType()+"/"+data.getDetails().get(position).getUnit()+" Unit");
        holder.tvBarcode.setText(data.getDetails().get(position).getItemCode());
        holder.tvPrice.setText("USh"+data.getDetails().get(position).getPrice());

        // The grand total is read from the last detail entry; with a single entry, position 0 is
        // also the last and shows the summary.
        if(position==(data.getDetails().size()-1)){
            holder.llprice.setVisibility(View.VISIBLE);
            holder.tvGrandTotal.setText("USh"+data.getDetails().get(position).getGrand_total());
            holder.tvPaymenttype.setText(type);
            holder.tvRemark.setText(remark);
        }
        else {
            // Hiding is needed because a recycled row view may still show the summary from an
            // earlier binding to the last position.
            holder.llprice.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Read fresh on every call from the TransferDetails object.
        return data.getDetails().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private final TextView tvSerial,tvItem,tvBarcode,tvGrandTotal,tvPrice,tvPaymenttype,tvRemark;
        private final LinearLayout llprice;

        public ViewHolder(View itemView) {
            super(itemView);

            tvSerial=itemView.findViewById(R.id.tvSerial);
            tvItem=itemView.findViewById(R.id.tvItem);
            tvBarcode=itemView.findViewById(R.id.tvBarcode);
            tvGrandTotal=itemView.findViewById(R.id.tvGrandTotal);
            tvPrice=itemView.findViewById(R.id.tvPrice);
            llprice=itemView.findViewById(R.id.llprice);
            tvPaymenttype=itemView.findViewById(R.id.tvPaymenttype);
            tvRemark=itemView.findViewById(R.id.tvRemark);
        }
    }
}
