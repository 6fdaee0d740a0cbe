/*
 * Shows one transfer record, passed in the fragment arguments under "products", as a header plus a
 * list. onCreateView binds the header views, reads the TransferDetails, and fills in the date,
 * store, transfer number and the first detail's customer. It then hands the record, with its
 * remark and payment type, to SalesDetailsAdapter for the rows. Without arguments, only the empty
 * layout is returned.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.TransferDetails;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Van.Adapter.SalesDetailsAdapter;

public class SalesDetailsFragment extends Fragment {
    private RecyclerView rvList;
    private SalesDetailsAdapter salesdetailsAdapter;
    private APIinterface apiClient;
    private TextView tvfromcompany, tvtocompany, tvDate, tvMasternumber;
    private String companyName, shopName, total, discount, purchased, grandtotal, date, mastercartno;
    private TransferDetails data;
    private SharedPreferences prefsId;
    private String userId, userType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_stock_detail, container, false);

        rvList = view.findViewById(R.id.rvList);
        tvfromcompany = view.findViewById(R.id.tvfromcompany);
        tvtocompany = view.findViewById(R.id.tvtocompany);
        tvMasternumber = view.findViewById(R.id.tvMasternumber);
        tvDate = view.findViewById(R.id.tvDate);

        apiClient = ApiClient.getClient().create(APIinterface.class);
        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());


        // The layout manager is set before any adapter, which RecyclerView needs in order to lay
        // out rows.
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));


        if (getArguments() != null) {
            // The caller must put a Serializable TransferDetails under the key "products".
            data = (TransferDetails) getArguments().getSerializable("products");

            tvDate.setText(data.getDate());
            tvfromcompany.setText(data.getStore());
            tvMasternumber.setText(data.getTranferno());
            // The customer comes from the first detail row; with no details, the to-company label
            // keeps its layout text.
            if (data.getDetails().size() > 0) {
                tvtocompany.setText(data.getDetails().get(0).getCustomer());
            }
            // The adapter is only created while the fragment is attached, since it needs the
            // activity as context; otherwise the list stays empty.
            if (getActivity() != null) {
                salesdetailsAdapter = new SalesDetailsAdapter(data.getRemark(),data.getPayment_type(), getActivity(), getFragmentManager(), data);
                rvList.setAdapter(salesdetailsAdapter);

            }
        }

        return view;
    }

}
