/*
 * Shows the stores held in a Store object as tappable rows, reading dataObj.getData() afresh for
 * every count and bind. A tap hands the store's shop name and id to the storeData callback
 * registered through setstoreData. That callback must be set before any row is tapped, since the
 * click handler calls it directly.
 */
package com.weldelin.vansalessudan.Agent.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.Store;
import com.weldelin.vansalessudan.R;

public class StoreDialogAdapter extends RecyclerView.Adapter<StoreDialogAdapter.ViewHolder> {
    private final Store dataObj;
    private final FragmentManager manager;
    public storeData storeDataObj;
    public interface storeData{
        void storeDataDetails(String shopname, String storeId);
    }
    /**
     * Replaces any earlier callback; only the latest one receives taps.
     */
    public void setstoreData(storeData obj){
        storeDataObj = obj;
    }
    public StoreDialogAdapter(FragmentManager manager, Store dataObj) {

        this.dataObj = dataObj;
        this.manager =  manager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shopvan_list_item, parent, false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // position indexes dataObj.getData() directly, so the list must not change size between
        // getItemCount and binding unless the adapter is notified.
        holder.tvShopname.setText(dataObj.getData().get(position).getShopName());
        holder.tvPhone.setText(dataObj.getData().get(position).getMobile());
        holder.tvEmail.setText(dataObj.getData().get(position).getEmail());
        holder.tvAddress.setText(dataObj.getData().get(position).getAddress());
        // The listener captures the bound position and looks the store up again on click, so it
        // reports whichever entry holds that position at tap time.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  storeDataObj.storeDataDetails(dataObj.getData().get(position).getShopName(),dataObj.getData().get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataObj.getData().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvShopname;
        private final TextView tvPhone;
        private final TextView tvEmail;
        private final TextView tvAddress;
        private final LinearLayout llContainer;

        public ViewHolder(View v)
        {
            super(v);

            llContainer = v.findViewById(R.id.llContainer);
            tvShopname = v.findViewById(R.id.tvShopname);
            tvPhone = v.findViewById(R.id.tvPhone);
            tvEmail = v.findViewById(R.id.tvEmail);
            tvAddress = v.findViewById(R.id.tvAddress);

        }

    }

}
