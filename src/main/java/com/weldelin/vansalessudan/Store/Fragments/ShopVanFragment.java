/*
 * Loads the vans tied to the stored user id once, when the view is created, and lists them, or
 * shows a no-data panel when the server reports a false status. getShopvan clears the list and
 * shows a progress dialog before it enqueues the request. Both callbacks close the dialog first.
 * On success the whole response body is handed to ShopVanAdapter along with the fragment manager.
 */
package com.weldelin.vansalessudan.Store.Fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.StoreVanPojo;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalesuganda.Store.Adapter.ShopVanAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopVanFragment extends Fragment implements View.OnClickListener {

    /*prefs*/
    private SharedPreferences prefsId;

    /*components*/
    private RecyclerView rvShopvan;
    private APIinterface apiClient;
    private ProgressDialog pDialog;
    private String userId;
    private String userTalukId = "";
    private String villageId = "";
    private ShopVanAdapter adapter;

    private RelativeLayout rlNodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_shopvan, null);

        Initialize_Components(v);
        Setup_Listeners();

        // Empty strings are passed for the other two parameters.
        getShopvan(userId, "", "");
        return v;
    }

    private void getShopvan(String userId, String talukId, String villageName) {

        // Clears any earlier list before the request starts.
        rvShopvan.setAdapter(null);

        showProgressDialog();
        Call<StoreVanPojo> call = apiClient.Getstorevan(userId);
        call.enqueue(new Callback<StoreVanPojo>() {
            @Override
            public void onResponse(Call<StoreVanPojo> call, Response<StoreVanPojo> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    // A false status shows the no-data panel over the cleared list.
                    if (response.body().getStatus()) {
                        // No adapter is built if the fragment is detached when the reply arrives.
                        if (getActivity() != null) {
                            rlNodata.setVisibility(View.GONE);
                            // The adapter receives the whole response body and the fragment
                            // manager.
                            adapter = new ShopVanAdapter(getActivity(), getFragmentManager(), response.body());
                            rvShopvan.setAdapter(adapter);

                        }
                    } else {
                        rlNodata.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<StoreVanPojo> call, Throwable t) {
                // The dialog is closed before the toast, and the toast is shown only while
                // attached.
                dismissProgressDialog();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "There is some problem.Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    private void Initialize_Components(View v) {

        rvShopvan = v.findViewById(R.id.rvShopvan);
        apiClient = ApiClient.getClient().create(APIinterface.class);

        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Null if no user id is stored. It is sent to the server as it is.
        userId = prefsId.getString("userid", null);

        rvShopvan.setLayoutManager(new LinearLayoutManager(getActivity()));

        rlNodata = v.findViewById(R.id.rlNodata);
    }

    private void showProgressDialog() {
        try {
            // Created once on first use and then reused. Exceptions while showing or dismissing
            // are printed, not thrown.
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

    private void Setup_Listeners() {
    }

    @Override
    public void onClick(View v) {

    }
}
