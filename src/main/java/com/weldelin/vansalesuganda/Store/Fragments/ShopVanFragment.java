/*
 * Loads the list of store vans for the signed-in user and shows it, or shows a no-data panel
 * instead. onCreateView finds the views and reads userid from the default shared preferences.
 * getShopvan then calls Getstorevan with that id. A reply with a true status goes to
 * ShopVanAdapter together with the fragment manager. A false status shows rlNodata, and a network
 * failure shows a toast.
 */
package com.weldelin.vansalesuganda.Store.Fragments;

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

import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.StoreVanPojo;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Store.Adapter.ShopVanAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopVanFragment extends Fragment implements View.OnClickListener {
    private RecyclerView rvShopvan;
    private APIinterface apiClient;
    private ProgressDialog pDialog;
    private String userId;
    private SharedPreferences prefsId;
    private ShopVanAdapter adapter;
    /**
     * Panel shown in place of the list when the server reports a false status; it is hidden again
     * after a successful load.
     */
    private RelativeLayout rlNodata;

    private String userTalukId="";
    private String villageId = "";

    public ShopVanFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopvan, null);
        Initialize_Components(view);
        Setup_Listeners();
        getShopvan(userId,userTalukId,villageId);
        return  view;
    }

    private void Setup_Listeners() {

    }

    private void getShopvan(String userId,String talukaId,String villageId)
    {
        // Clears the old adapter first, so old rows are not shown while the request runs.
        rvShopvan.setAdapter(null);
        showProgressDialog();
        apiClient.Getstorevan(userId).enqueue(new Callback<StoreVanPojo>() {
            @Override
            public void onResponse(Call<StoreVanPojo> call, Response<StoreVanPojo> response) {
                dismissProgressDialog();
                if(response.isSuccessful())
                {
                    StoreVanPojo resp = response.body();
                    // Only a true status fills the list; a false one reveals rlNodata.
                    if(resp.getStatus())
                    {
                        // The adapter is built with the activity as context, so the list is filled
                        // only while the fragment is attached.
                        if(getActivity()!=null) {
                            rlNodata.setVisibility(View.GONE);
                            adapter = new ShopVanAdapter(getActivity(),
                                    getFragmentManager(), response.body());
                            rvShopvan.setAdapter(adapter);
                        }
                    }
                    else
                    {
                        rlNodata.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFailure(Call<StoreVanPojo> call, Throwable t) {
                dismissProgressDialog();
                // The toast uses the activity as its context, so it is shown only while the
                // fragment is attached.
                if(getActivity()!=null) {
                    Toast.makeText(getActivity(), "There is some problem.Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void Initialize_Components(View view) {
        rvShopvan=view.findViewById(R.id.rvShopvan);
        apiClient=ApiClient.getClient().create(APIinterface.class);
        prefsId= PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId =prefsId.getString("userid",null);
        rvShopvan.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlNodata=view.findViewById(R.id.rlNodata);

    }

    /**
     * Builds the dialog on the first call and reuses it afterwards; failures are printed and
     * ignored.
     */
    private void showProgressDialog() {
        try
        {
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

    @Override
    public void onClick(View view) {

    }
    /**
     * Dismisses the dialog only when it exists and is showing.
     */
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
