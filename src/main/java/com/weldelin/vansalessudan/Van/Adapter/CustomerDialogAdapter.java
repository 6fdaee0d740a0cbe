/*
 * Fills a pick list of customers from a Customer object, one popup_search_item row per entry
 * returned by getCustomer(). Each row shows name, shop name, mobile and type. Tapping a row passes
 * the entry's name, id, type, mobile and shop name to the customerdialogvalues listener. The
 * listener is not a constructor argument; it must be set with setcustomerdialog before any row is
 * tapped, or the click throws. The Customer object is read on every bind and count, so it and its
 * list must be non-null.
 */
package com.weldelin.vansalessudan.Van.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.Customer;
import com.weldelin.vansalesuganda.Pojo.CustomerDetails;
import com.weldelin.vansalessudan.R;

public class CustomerDialogAdapter extends RecyclerView.Adapter<CustomerDialogAdapter.ViewHolder> {

    private Context context;
    private Customer customervalues;
    /**
     * Public and null until setcustomerdialog is called; either path replaces the listener used by
     * every row.
     */
    public customerdialogvalues custdialog;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView txtName, txtShopName, txtphone, txttype;
        private final LinearLayout llCustomer;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtShopName = itemView.findViewById(R.id.txtShopName);
            txtphone = itemView.findViewById(R.id.txtphone);
            txttype = itemView.findViewById(R.id.txttype);
            llCustomer = itemView.findViewById(R.id.llCustomer);
        }

    }

    public interface customerdialogvalues {
        /**
         * Argument order matters: the click handler passes name, customer id, type, mobile and
         * shop name in exactly this order.
         */
        void customer(String name, String customerid,String type,String phone,String customershop);

    }

    public void setcustomerdialog(customerdialogvalues custdialog) {
        this.custdialog = custdialog;
    }

    /**
     * The type argument is not used; only customervalues is kept.
     */
    public CustomerDialogAdapter(String type, Customer customervalues) {
        this.customervalues = customervalues;

    }

    @Override
    public CustomerDialogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_search_item, parent, false);
        return new CustomerDialogAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(CustomerDialogAdapter.ViewHolder holder, int position) {
        // Each field is read again from the list at this position rather than cached, so the row
        // reflects the list at bind time.
        holder.txtName.setText(customervalues.getCustomer().get(position).getName());
        holder.txtShopName.setText(customervalues.getCustomer().get(position).getShopName());
        holder.txtphone.setText(customervalues.getCustomer().get(position).getMobile());
        holder.txttype.setText(customervalues.getCustomer().get(position).getType());


        holder.llCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the entry up by the position captured at bind time. The mobile number
                // fills the phone argument and the shop name comes last.
                custdialog.customer(customervalues.getCustomer().get(position).getName(), customervalues.getCustomer().get(position).getCustomerid(),customervalues.getCustomer().get(position).getType(),customervalues.getCustomer().get(position).getMobile(),customervalues.getCustomer().get(position).getShopName());

            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty customer list shows no rows; a null one throws.
        return customervalues.getCustomer().size();
    }
}
