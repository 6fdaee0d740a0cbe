/*
 * Lists customers from a Customer object in a RecyclerView using the popup_search_item layout and
 * reports the tapped customer to a callback. The callback is not passed to the constructor but set
 * through setcustomerdialog, which has to happen before any row is tapped. Binding fills name,
 * shop name, mobile and type from the entry at the row's position, and getItemCount reads the size
 * of the same list.
 */
package com.weldelin.vansalesuganda.Van.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.Customer;
import com.weldelin.vansalesuganda.Pojo.CustomerDetails;
import com.weldelin.vansalesuganda.R;

public class CustomerDialogAdapter extends RecyclerView.Adapter<CustomerDialogAdapter.ViewHolder> {
    /**
     * Read through getCustomer() on every bind and count, so it must hold a non-null list before
     * layout.
     */
    private Customer customervalues;
    private Context context;
    /**
     * Null until setcustomerdialog is called; the row click handler calls it without a check.
     */
    public customerdialogvalues custdialog;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtName;
        private final TextView txtShopName;
        private final TextView txtphone;
        private final TextView txttype;
        private final LinearLayout llCustomer;

        public ViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            txtShopName = view.findViewById(R.id.txtShopName);
            txtphone = view.findViewById(R.id.txtphone);
            txttype = view.findViewById(R.id.txttype);
            llCustomer = view.findViewById(R.id.llCustomer);
        }
    }

    /**
     * The type argument is not stored or read; only the customer data is kept.
     */
    public CustomerDialogAdapter(String type, Customer customervalues) {
        this.customervalues = customervalues;
    }

    public void setcustomerdialog(customerdialogvalues dialogvalues) {
        this.custdialog = dialogvalues;
    }

    @Override
    public CustomerDialogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.popup_search_item, parent, false);
        return new CustomerDialogAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerDialogAdapter.ViewHolder holder, final int position) {

        // Unlike AgentDialogAdapter, the name goes into txtName and the shop name into
        // txtShopName.
        holder.txtName.setText(customervalues.getCustomer().get(position).getName());
        holder.txtShopName.setText(customervalues.getCustomer().get(position).getShopName());
        holder.txtphone.setText(customervalues.getCustomer().get(position).getMobile());
        holder.txttype.setText(customervalues.getCustomer().get(position).getType());
        holder.llCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the entry at the position captured when the row was bound, as name,
                // customer id, type, mobile and shop name in that order.
                custdialog.customer(customervalues.getCustomer().get(position).getName(), customervalues.getCustomer().get(position).getCustomerid(),
                        customervalues.getCustomer().get(position).getType(), customervalues.getCustomer().get(position).getMobile(),
                        customervalues.getCustomer().get(position).getShopName());

            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per entry in the customer list; an empty list shows no rows.
        return customervalues.getCustomer().size();
    }


    /**
     * Implemented by the screen that opens the customer dialog; all five values arrive as strings.
     */
    public interface customerdialogvalues {

        public void customer(String name, String customerid, String type, String mobile, String shopname);

    }
}
