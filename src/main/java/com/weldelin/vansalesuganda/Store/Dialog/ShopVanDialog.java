/*
 * A DialogFragment that reads a StoreVanPojo from its arguments and shows each entry of that
 * object's data list in a RecyclerView through the inner VanAdapter. The caller sets a
 * shopvaninfodialog listener before showing the dialog. A tap on a row passes the van's shop name
 * and id to that listener and then closes the dialog.
 */
package com.weldelin.vansalesuganda.Store.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.ShopVanList;
import com.weldelin.vansalesuganda.Pojo.StoreVanPojo;
import com.weldelin.vansalesuganda.R;

/**
 * This dialog lists a store's vans (the "shopvanObj" argument) to choose from, and reports the
 * chosen van's name and id.
 */
public class ShopVanDialog extends DialogFragment {

    /**
     * Callback for the chosen van: name receives the shop name and id receives the van's id.
     */
    public interface shopvaninfodialog {
        void retailerinfo(String name, String id);
    }

    private shopvaninfodialog shopvaninfo;

    /**
     * Call this before show() so that a tap can report back.
     */
    public void setShopvanInfo(shopvaninfodialog shopvaninfo) {
        this.shopvaninfo = shopvaninfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar. requestFeature must run before the window's content is set, and
        // DialogFragment sets that content only after onCreateView returns, which is why the call
        // sits here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_store, container, false);
        RecyclerView rvShopvan = rootView.findViewById(R.id.rvShopvan);
        rvShopvan.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Without arguments no adapter is set, and the list stays empty.
        if (getArguments() != null) {
            // The caller must have stored a StoreVanPojo with putSerializable under this key; any
            // other type makes the cast throw.
            StoreVanPojo shopvanObj = (StoreVanPojo) getArguments().getSerializable("shopvanObj");
            rvShopvan.setAdapter(new VanAdapter(shopvanObj));
        }
        return rootView;
    }

    private class VanAdapter extends RecyclerView.Adapter<VanAdapter.ViewHolder> {
        /**
         * The dialog's argument object; its getData() list drives both the row count and each
         * bound row.
         */
        private final StoreVanPojo dataObj;

        VanAdapter(StoreVanPojo dataObj) {
            this.dataObj = dataObj;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shopvan_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The adapter position indexes straight into getData(), and the final local lets the
            // click listener report this row's van.
            final ShopVanList van = dataObj.getData().get(position);
            holder.tvShopname.setText(van.getShopName());
            holder.tvPhone.setText(van.getMobile());
            holder.tvEmail.setText(van.getEmail());
            holder.tvAddress.setText(van.getAddress());
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A dialog recreated by the system, as on rotation, has no listener.
                    if (shopvaninfo != null)
                        shopvaninfo.retailerinfo(van.getShopName(), van.getId());
                    // Closes the dialog on every tap, whether or not a listener was set.
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows the size of the data list, so rows and positions stay one to
            // one.
            return dataObj.getData().size();
        }

        /**
         * Caches the row's views so that binding does no view lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private final LinearLayout llContainer;
            private final TextView tvShopname, tvPhone, tvEmail, tvAddress;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                llContainer = itemView.findViewById(R.id.llContainer);
                tvShopname = itemView.findViewById(R.id.tvShopname);
                tvPhone = itemView.findViewById(R.id.tvPhone);
                tvEmail = itemView.findViewById(R.id.tvEmail);
                tvAddress = itemView.findViewById(R.id.tvAddress);
            }
        }
    }
}
