/*
 * Fetches the pending credit bills for the user id stored in default shared preferences and shows
 * them with PendingCreditAdapter. The request runs once each time the view is created, behind a
 * progress dialog. A non-2xx reply or a false status shows the no-data view instead. A network
 * failure only closes the dialog and leaves the list blank.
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
import com.weldelin.vansalesuganda.Pojo.Creditpayment;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Van.Adapter.PendingCreditAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the logged-in user's unpaid credit bills as returned by the server.
 */
public class PendingCreditFragment extends Fragment {

    private RecyclerView rvList;
    private View rlNodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        rvList = view.findViewById(R.id.rvList);
        rlNodata = view.findViewById(R.id.rlNodata);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Reads "userid" from the default shared preferences; it is null when unset and is sent as
        // is.
        getPendingCredits(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("userid", null));
        return view;
    }

    private void getPendingCredits(String userid) {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading. Please wait...");
        pDialog.show();
        APIinterface apiClient = ApiClient.getClient().create(APIinterface.class);
        // The fixed "1" and "10" and the empty strings are sent on every call. The reply is taken
        // in one go, with no further paging on this screen.
        apiClient.PendingCreditPayment(userid, "", "", "1", "10", "").enqueue(new Callback<Creditpayment>() {
            @Override
            public void onResponse(Call<Creditpayment> call, Response<Creditpayment> response) {
                pDialog.dismiss();
                // isSuccessful() is checked first, so the body is read only on a 2xx reply.
                if (response.isSuccessful() && response.body().getStatus()) {
                    rvList.setAdapter(new PendingCreditAdapter(getFragmentManager(), response.body().getData()));
                } else {
                    rlNodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Creditpayment> call, Throwable t) {
                pDialog.dismiss();
            }
        });
    }
}
