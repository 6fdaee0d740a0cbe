/*
 * Fills a pick list of agents from an AgentmainPojo, one popup_search_item row per entry in its
 * data list. The row count and every bound value come from that same list, which the adapter reads
 * on each call. Tapping a row hands that agent's name and id to the agentdialogvalues callback
 * passed to the constructor, which decides what the selection does. Both constructor arguments
 * must be non-null, and getData() must return a list, or binding and counting throw.
 */
package com.weldelin.vansalessudan.Van.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.AgentdetailsPojo;
import com.weldelin.vansalesuganda.Pojo.AgentmainPojo;
import com.weldelin.vansalessudan.R;

public class AgentDialogAdapter extends RecyclerView.Adapter<AgentDialogAdapter.ViewHolder> {

    private Context context;
    private AgentmainPojo agentDetails;

    /**
     * Looks up the row's views once, so binding only sets text and listeners.
     */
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

    /**
     * Receives the selection; called on the main thread from a row's click listener with that
     * row's name and id.
     */
    public interface agentdialogvalues {
        public void agent(String name, String ID);

    }

    public AgentDialogAdapter(AgentmainPojo agentDetails, agentdialogvalues adialog) {
        this.agentDetails = agentDetails;
        this.agentdialog = adialog;

    }

    private final agentdialogvalues agentdialog;

    @Override
    public AgentDialogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_search_item, parent, false);
        return new AgentDialogAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(AgentDialogAdapter.ViewHolder holder, int position) {
        // The shop-name view gets the agent's name and the name view gets the email, so the
        // layout's labels do not match the fields shown.
        holder.txtShopName.setText(agentDetails.getData().get(position).getName());
        holder.txtName.setText(agentDetails.getData().get(position).getEmail());
        holder.txtphone.setText(agentDetails.getData().get(position).getMobile());
        holder.txttype.setText(agentDetails.getData().get(position).getUsertype());


        holder.llCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the entry up again by the position captured at bind time, so it reads
                // whatever the data list holds at that index when tapped.
                agentdialog.agent(agentDetails.getData().get(position).getName(), agentDetails.getData().get(position).getId());

            }
        });

    }

    @Override
    public int getItemCount() {
        // Throws if getData() returns null; an empty list shows no rows.
        return agentDetails.getData().size();
    }
}
