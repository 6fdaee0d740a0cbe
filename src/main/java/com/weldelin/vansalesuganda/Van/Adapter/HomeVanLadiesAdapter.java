/*
 * Renders twenty copies of the home_van_row layout in a RecyclerView with nothing bound to them.
 * Each row therefore looks the same and shows the layout's defaults. It takes the same constructor
 * arguments as the other home row adapters.
 */
package com.weldelin.vansalesuganda.Van.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.R;

public class HomeVanLadiesAdapter extends RecyclerView.Adapter<HomeVanLadiesAdapter.ViewHolder> {
    private final FragmentActivity activity;
    private final FragmentManager manager;

    public HomeVanLadiesAdapter(FragmentActivity activity, FragmentManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_van_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The number of rows is hard-coded and not tied to any list.
        return 20;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final ImageView _ivItemImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The holder caches the image view, but binding never sets it.
            this._ivItemImage = itemView.findViewById(R.id.ivItemImage);
        }
    }
}
