/*
 * Lists agents from an AgentmainPojo in a RecyclerView using the popup_search_item row layout, and
 * hands the tapped agent back to a callback given at construction. onCreateViewHolder inflates a
 * row, onBindViewHolder fills it from the data entry at the bound position and attaches the click
 * handler, and getItemCount sizes the list from the same data list.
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

import com.weldelin.vansalesuganda.Pojo.AgentdetailsPojo;
import com.weldelin.vansalesuganda.Pojo.AgentmainPojo;
import com.weldelin.vansalesuganda.R;

public class AgentDialogAdapter extends RecyclerView.Adapter<AgentDialogAdapter.ViewHolder> {
    /**
     * Read through getData() on every bind and count, so it must hold a non-null data list before
     * the RecyclerView first lays out.
     */
    private AgentmainPojo agentDetails;
    private Context context;
    private final agentdialogvalues agentdialog;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtName;
        private final TextView txtShopName;
        private final TextView txtphone;
        private final TextView txttype;
        private final LinearLayout llCustomer;

        public ViewHolder(View view) {
            super(view);
            txtName =  view.findViewById(R.id.txtName);
            txtShopName =  view.findViewById(R.id.txtShopName);
            txtphone =  view.findViewById(R.id.txtphone);
            txttype =  view.findViewById(R.id.txttype);
            llCustomer =  view.findViewById(R.id.llCustomer);
        }
    }

    public AgentDialogAdapter(AgentmainPojo agentDetails, agentdialogvalues dialogvalues) {
        this.agentDetails = agentDetails;
        this.agentdialog = dialogvalues;
    }

    @Override
    public AgentDialogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.popup_search_item, parent, false);
        return new AgentDialogAdapter.ViewHolder(view);    }

    @Override
    public void onBindViewHolder(@NonNull AgentDialogAdapter.ViewHolder holder, final int position) {
        // The agent name goes into txtShopName and the email into txtName; CustomerDialogAdapter
        // fills the same popup_search_item layout with its own fields.
        holder.txtShopName.setText(agentDetails.getData().get(position).getName());
        holder.txtName.setText(agentDetails.getData().get(position).getEmail());
        holder.txtphone.setText(agentDetails.getData().get(position).getMobile());
        holder.txttype.setText(agentDetails.getData().get(position).getUsertype());
        holder.llCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound, and passes the name first
                // and the id second.
                agentdialog.agent(agentDetails.getData().get(position).getName(),agentDetails.getData().get(position).getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return agentDetails.getData().size();
    }


    /**
     * Implemented by the screen that opens the agent dialog; it receives the chosen agent's name
     * and id as strings, in that order.
     */
    public interface agentdialogvalues {

        public void agent(String name,String agentid);

    }
}
