/*
 * Lists shops or vans from a StoreVanPojo response, one row each with name, phone, email and
 * address, and opens StoreTransferScanFragment for the tapped entry. The fragment gets the entry's
 * id as "id" and its user type as "type", replaces fl_container, and goes on the back stack so
 * Back returns here.
 */
package com.weldelin.vansalesuganda.Store.Adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.ShopVanList;
import com.weldelin.vansalesuganda.Pojo.StoreVanPojo;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Store.Fragments.StoreTransferScanFragment;

public class ShopVanAdapter extends RecyclerView.Adapter<ShopVanAdapter.ViewHolder> {
    /**
     * Read through getData() on every bind and count, so getData() must return a non-null list for
     * the adapter's lifetime.
     */
    private final StoreVanPojo dataObj;
    private final FragmentActivity context;
    private final FragmentManager manager;

    public ShopVanAdapter(FragmentActivity context, FragmentManager manager, StoreVanPojo dataObj) {
        this.dataObj = dataObj;
        this.manager = manager;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shopvan_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each row position is a direct index into getData(), so the list order is the display
        // order.
        holder.tvShopname.setText(dataObj.getData().get(position).getShopName());
        holder.tvPhone.setText(dataObj.getData().get(position).getMobile());
        holder.tvEmail.setText(dataObj.getData().get(position).getEmail());
        holder.tvAddress.setText(dataObj.getData().get(position).getAddress());

        // The listener captures the bound position and reads that entry's id and user type when
        // tapped.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", dataObj.getData().get(position).getId());
                bundle.putString("type", dataObj.getData().get(position).getUsertype());

                StoreTransferScanFragment storeTransfer = new StoreTransferScanFragment();
                storeTransfer.setArguments(bundle);
                manager.beginTransaction().replace(R.id.fl_container, storeTransfer).addToBackStack("").commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count equals the size of the data list; an empty list shows no rows.
        return dataObj.getData().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvShopname, tvPhone, tvEmail, tvAddress;
        private final LinearLayout llContainer;

        public ViewHolder(View view) {
            super(view);

            llContainer = view.findViewById(R.id.llContainer);
            tvShopname = view.findViewById(R.id.tvShopname);
            tvPhone = view.findViewById(R.id.tvPhone);
            tvEmail = view.findViewById(R.id.tvEmail);
            tvAddress = view.findViewById(R.id.tvAddress);
        }
    }

    private void deleteScanDetails() {


    }
}
