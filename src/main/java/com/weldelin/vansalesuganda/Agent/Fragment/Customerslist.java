package com.weldelin.vansalesuganda.Agent.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.R;

/**
 * Holds a vertical customer list. ivSearch is looked up, but no listener is set on it here.
 */
public class Customerslist extends Fragment {
    private RecyclerView rvCustomers;
    private ImageView ivSearch;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_customerslist,null);
        Initialize_Components(view);
        getCustomers();
        return view;
    }

    private void Initialize_Components(View v) {
        rvCustomers=(RecyclerView)v.findViewById(R.id.rvCustomers);
        // RecyclerView needs a layout manager before any adapter can lay out rows.
        rvCustomers.setLayoutManager(new LinearLayoutManager(getActivity()));
        ivSearch=(ImageView)v.findViewById(R.id.ivSearch);
    }

    private void getCustomers() {
    }

    private void getMoreCustomers() {
        
    }
}
