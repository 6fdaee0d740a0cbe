/*
 * Lists the current stock for the logged-in user. On view creation it reads the user id from
 * default preferences and requests the stock through Retrofit with the fixed arguments "1" and
 * "10". When the reply succeeds with a true status, it binds the returned list to a vertical
 * RecyclerView through CurrentStockAdapter. A lazily created ProgressDialog shows while the
 * request runs and closes on success or failure.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
import com.weldelin.vansalesuganda.Pojo.Stock;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Van.Adapter.CurrentStockAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrentStockFragment extends Fragment {

    private RecyclerView rvCurrentstock;
    private CurrentStockAdapter currentStockAdapter;
    private SharedPreferences pref;
    private String userid = "";
    private APIinterface apiClient;
    private ProgressDialog pDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_currentstock, null);
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to null when no "userid" is stored, and that null is then sent in the request
        // as is.
        userid = pref.getString("userid", null);
        apiClient = ApiClient.getClient().create(APIinterface.class);
        rvCurrentstock = view.findViewById(R.id.rvCurrentstock);
        rvCurrentstock.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The layout manager is set first, so the adapter can be attached as soon as the data
        // arrives.
        getStock();
        return view;
    }

    private void getStock() {
        showProgressDialog();
            Call<Stock> stockCall = apiClient.getStock(userid, "1", "10");
            stockCall.enqueue(new Callback<Stock>() {
                @Override
                public void onResponse(Call<Stock> call, Response<Stock> response) {
                    dismissProgressDialog();
                    // On an error response or a false status, the list stays empty and no message
                    // is shown.
                    if (response.isSuccessful() && response.body().getStatus()) {
                        // A new adapter is built for each successful reply and receives the
                        // fragment manager along with the stock list.
                        currentStockAdapter = new CurrentStockAdapter(getActivity(), getFragmentManager(), response.body().getStock());
                        rvCurrentstock.setAdapter(currentStockAdapter);
                    }
                }

                @Override
                public void onFailure(Call<Stock> call, Throwable t) {
                    // A failed request only closes the dialog, with no message to the user.
                    dismissProgressDialog();
                }
            });

    }

    /**
     * The dialog is created once and reused. It is cancelable, but cancelling it does not stop the
     * request.
     */
    private void showProgressDialog() {
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Loading. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
            }
            pDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissProgressDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
