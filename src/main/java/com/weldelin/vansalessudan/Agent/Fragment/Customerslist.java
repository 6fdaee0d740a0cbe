/*
 * Inflates a customer list screen with a search icon and a RecyclerView laid out as a vertical
 * linear list. getCustomers runs once each time the view is created, after the views have been
 * looked up.
 */
package com.weldelin.vansalessudan.Agent.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalessudan.R;

public class Customerslist extends Fragment {
    private ImageView ivSearch;
    private RecyclerView rvCustomers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customerslist, null);
        Initialize_Components(view);
        getCustomers();
        return view;
    }

    /**
     * The layout manager must be set here, before any adapter is attached, or the RecyclerView has
     * nothing to lay out its rows with.
     */
    private void Initialize_Components(View view) {
        rvCustomers=view.findViewById(R.id.rvCustomers);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        rvCustomers.setLayoutManager(linearLayoutManager);
        ivSearch=view.findViewById(R.id.ivSearch);
    }

    private void getCustomers() {

    }

    private void getMoreCustomers() {

    }
}
