/*
 * Fills a store-picking list from a Store response, showing shop name, phone, email and address in
 * each row, and reports the tapped store's name and id through the storeData callback. Each bind
 * reads rows straight from dataObj.getData(), so the count and contents follow whatever list that
 * object holds.
 */
package com.weldelin.vansalesuganda.Agent.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.Store;
import com.weldelin.vansalesuganda.R;

public class StoreDialogAdapter extends RecyclerView.Adapter<StoreDialogAdapter.ViewHolder> {
    private final FragmentManager manager;
    private final Store dataObj;
    public storeData storeDataObj;

    /**
     * Must be called before any row is tapped, because the click handler calls storeDataObj
     * without a null check.
     */
    public void setstoreData(storeData obj) {
        this.storeDataObj = obj;
    }

    public StoreDialogAdapter(FragmentManager manager, Store dataObj) {
        this.dataObj = dataObj;
        this.manager = manager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shopvan_list_item, parent, false);
        return new StoreDialogAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // getData() is fetched again for each field, so it must return a list with an entry at
        // every position below getItemCount.
        holder.tvShopname.setText(dataObj.getData().get(position).getShopName());
        holder.tvPhone.setText(dataObj.getData().get(position).getMobile());
        holder.tvEmail.setText(dataObj.getData().get(position).getEmail());
        holder.tvAddress.setText(dataObj.getData().get(position).getAddress());

        // Reassigned on every bind as holders are recycled; passes the shop name first and the id
        // second of the entry at the bound position.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeDataObj.storeDataDetails(dataObj.getData().get(position).getShopName(),dataObj.getData().get(position).getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count comes from the same list the binder reads, keeping positions in range as
        // long as that list is not changed without notifying the adapter.
        return dataObj.getData().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llContainer;
        private final TextView tvShopname;
        private final TextView tvPhone;
        private final TextView tvEmail;
        private final TextView tvAddress;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llContainer = itemView.findViewById(R.id.llContainer);
            tvShopname = itemView.findViewById(R.id.tvShopname);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvEmail = itemView.findViewById(R.id.tvEmail);
            tvAddress = itemView.findViewById(R.id.tvAddress);
        }
    }

    /**
     * Receives the chosen store as (name, id), in that order.
     */
    public interface storeData {
        public void storeDataDetails(String name,String id);
    }

}
