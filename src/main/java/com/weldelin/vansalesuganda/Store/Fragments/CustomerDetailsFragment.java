/*
 * Loads one customer from the server and fills four text views with the result. onCreateView finds
 * the views first and then starts the request, so the callback can write into them; Retrofit runs
 * that callback later on the main thread. A progress dialog covers the wait and is dismissed on
 * both outcomes. A false status or a network failure shows a toast instead of data.
 */
package com.weldelin.vansalesuganda.Store.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.CustomerData;
import com.weldelin.vansalesuganda.Pojo.CustomerDetails;
import com.weldelin.vansalesuganda.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the customer whose id is the "custId" argument, as getcustomerdetails answers.
 */
public class CustomerDetailsFragment extends Fragment {

    private TextView txtName, txtShopName, txtphone, txttype;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_search_item, container, false);
        txtName = view.findViewById(R.id.txtName);
        txtShopName = view.findViewById(R.id.txtShopName);
        txtphone = view.findViewById(R.id.txtphone);
        txttype = view.findViewById(R.id.txttype);
        // The fragment must be created with a Bundle that holds "custId", because getArguments()
        // is used without a null check.
        getCustomer(getArguments().getString("custId"));
        return view;
    }

    private void getCustomer(String custId) {
        // The dialog is built on the activity, so the fragment must be attached when this runs.
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading. Please wait...");
        pDialog.show();
        // Builds the Retrofit service for this one request.
        APIinterface apiClient = ApiClient.getClient().create(APIinterface.class);
        apiClient.getcustomerdetails(custId).enqueue(new Callback<CustomerData>() {
            @Override
            public void onResponse(Call<CustomerData> call, Response<CustomerData> response) {
                pDialog.dismiss();
                // Only the first entry of data is shown, so a reply with several customers
                // displays only index 0.
                if (response.body().getStatus()) {
                    CustomerDetails customer = response.body().getData().get(0);
                    txtName.setText(customer.getName());
                    txtShopName.setText(customer.getShopName());
                    txtphone.setText(customer.getMobile());
                    txttype.setText(customer.getType());
                } else {
                    // A reply with status false is treated as an unknown customer id.
                    Toast.makeText(getActivity(), "Invalid Customer", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CustomerData> call, Throwable t) {
                pDialog.dismiss();
                Toast.makeText(getActivity(), "There is some problem.Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
