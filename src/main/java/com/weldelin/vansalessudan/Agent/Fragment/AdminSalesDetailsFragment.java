/*
 * Shows the detail rows of one sales record, an AgentSalesDetails passed as a Serializable under
 * "data", in a vertical list.
 */
package com.weldelin.vansalessudan.Agent.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalessudan.Agent.Adapter.SaleslistdetailsAdapter;
import com.weldelin.vansalesuganda.Pojo.AgentSalesDetails;
import com.weldelin.vansalessudan.R;

public class AdminSalesDetailsFragment extends Fragment {

    private RecyclerView rvSalesdetails;
    private AgentSalesDetails data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root gets no layout parameters from the
        // container.
        View view = inflater.inflate(R.layout.fragment_salesdetails,
                null);

        if (getArguments() != null) {
            data = (AgentSalesDetails) getArguments().getSerializable("data");
        }


        // Must run before the adapter is built, since it assigns rvSalesdetails.
        Initialize_Components(view);
        // With no arguments, data stays null and getDetails throws a NullPointerException here, so
        // the fragment needs its "data" argument.
        SaleslistdetailsAdapter adapter = new SaleslistdetailsAdapter(data.getDetails(), getActivity(), rvSalesdetails);
        rvSalesdetails.setAdapter(adapter);

        return view;
    }

    private void Initialize_Components(View view) {
        rvSalesdetails = view.findViewById(R.id.rvSalesdetails);
        rvSalesdetails.setLayoutManager(new LinearLayoutManager(getActivity()));


    }
}
