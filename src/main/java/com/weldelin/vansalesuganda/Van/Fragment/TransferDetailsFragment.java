/*
 * Displays one transfer passed in under the serializable "products" argument: its date, source
 * shop, destination shop and transfer number go into the header text views, and the whole transfer
 * object is handed to StockDetailsAdapter to build the list rows.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.TransferDetails;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Van.Adapter.StockDetailsAdapter;

/**
 * Shows one transfer received from the store (the "products" argument) with its item codes.
 */
public class TransferDetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_stock_detail, container, false);

        RecyclerView rvList = view.findViewById(R.id.rvList);
        TextView tvfromcompany = view.findViewById(R.id.tvfromcompany);
        TextView tvtocompany = view.findViewById(R.id.tvtocompany);
        TextView tvMasternumber = view.findViewById(R.id.tvMasternumber);
        TextView tvDate = view.findViewById(R.id.tvDate);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // With no arguments, the inflated layout is returned with empty header texts and no
        // adapter on the list.
        if (getArguments() != null) {
            // The "products" entry must hold a TransferDetails. Any other Serializable fails this
            // cast, and a missing entry yields null, which fails on the next line.
            TransferDetails data = (TransferDetails) getArguments().getSerializable("products");
            tvDate.setText(data.getDate());
            tvfromcompany.setText(data.getFromshop());
            tvtocompany.setText(data.getToshop());
            tvMasternumber.setText(data.getTranferno());
            // The adapter gets the entire transfer rather than a list of lines, so its rows come
            // from the same object the header used.
            rvList.setAdapter(new StockDetailsAdapter(getActivity(), getFragmentManager(), data));
        }
        return view;
    }
}
