package com.weldelin.vansalesuganda.Agent.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Agent.Adapter.SaleslistdetailsAdapter;
import com.weldelin.vansalesuganda.Pojo.AgentSalesDetails;
import com.weldelin.vansalesuganda.R;

/**
 * This class loads the details of the sales list.
 */
public class AdminSalesDetailsFragment extends Fragment {


    /**
     * Recyclerview to display the list of details.
     */
    private RecyclerView rvSalesdetails;
    /**
     * Data of the details.
     */
    private AgentSalesDetails data;
    /**
     * In create view,
     * read the sales details from the arguments and bind them to the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_salesdetails, null);
// The sales details come from the "data" argument. Without arguments, data stays null.
if(getArguments() != null){
    data = (AgentSalesDetails)getArguments().getSerializable("data");
}

       // This has to run before the adapter is set, because it assigns rvSalesdetails.
       Initialize_Components(view);
       // This needs the "data" argument; with data null, the getDetails call fails.
       SaleslistdetailsAdapter adapter = new SaleslistdetailsAdapter(data.getDetails(),getActivity(),rvSalesdetails);
        rvSalesdetails.setAdapter(adapter);
        return view;
    }

    /**
     *
     * @param view Bind the view.
     */
    private void Initialize_Components(View view) {
        rvSalesdetails = view.findViewById(R.id.rvSalesdetails);
        rvSalesdetails.setLayoutManager( new LinearLayoutManager(getActivity()));

    }
}
