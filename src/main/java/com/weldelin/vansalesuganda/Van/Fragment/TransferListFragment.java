/*
 * Fetches one list from the server for the user id kept in default shared preferences and shows it
 * in a RecyclerView. The boolean "transfers" argument picks both the request (getMytransfer or
 * getMysales) and the adapter (TransferAdapter or SalesAdapter), and the callback reads the flag
 * again when the reply arrives. A progress dialog covers the request until it succeeds or fails,
 * and an unusable reply reveals the no-data view.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.Transfer;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Van.Adapter.SalesAdapter;
import com.weldelin.vansalesuganda.Van.Adapter.TransferAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the logged-in user's sales, or with the argument "transfers" true the transfers received
 * from the store, as returned by the server.
 */
public class TransferListFragment extends Fragment {

    private RecyclerView rvList;
    private View rlNodata;
    /**
     * Set once in onCreateView before the request starts, then read again in the asynchronous
     * callback to pick the adapter.
     */
    private boolean transfers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        rvList = view.findViewById(R.id.rvList);
        rlNodata = view.findViewById(R.id.rlNodata);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Missing arguments and a missing key both give false, so the fragment lists sales by
        // default.
        transfers = getArguments() != null && getArguments().getBoolean("transfers");
        // If no "userid" was saved, null is passed on to the request.
        getList(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("userid", null));
        return view;
    }

    private void getList(String userid) {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading. Please wait...");
        pDialog.show();
        APIinterface apiClient = ApiClient.getClient().create(APIinterface.class);
        // Both endpoints take the same two fixed string arguments after the user id.
        Call<Transfer> call = transfers ? apiClient.getMytransfer(userid, "1", "10") : apiClient.getMysales(userid, "1", "10");
        call.enqueue(new Callback<Transfer>() {
            @Override
            public void onResponse(Call<Transfer> call, Response<Transfer> response) {
                pDialog.dismiss();
                // A successful HTTP reply also needs a true status in its body. The getActivity()
                // check skips building an adapter once the fragment has left its activity.
                if (response.isSuccessful() && response.body().getStatus() && getActivity() != null) {
                    rvList.setAdapter(transfers
                            ? new TransferAdapter(getFragmentManager(), rvList, response.body(), getActivity())
                            : new SalesAdapter(getFragmentManager(), rvList, response.body(), getActivity()));
                } else {
                    // Reached on an HTTP error, a false status or a detached fragment.
                    rlNodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Transfer> call, Throwable t) {
                // On a network failure only the dialog goes away. The list stays empty and the
                // no-data view stays hidden.
                pDialog.dismiss();
            }
        });
    }
}
