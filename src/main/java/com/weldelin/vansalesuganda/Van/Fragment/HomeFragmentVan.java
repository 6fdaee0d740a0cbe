/*
 * Shows a van user's home screen as three horizontal lists of items, grouped as Gents, Ladies and
 * Kids, all filled from one server call. onCreateView first wires the views and reads the stored
 * user id, user type and search id. It then starts the load and asks for camera permission if that
 * is not yet granted. The load shows a shared progress dialog, and its callback dismisses the
 * dialog before choosing between the lists and a no-data panel. The search id read at setup goes
 * to each list adapter together with the API client.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.SalesDetails;
import com.weldelin.vansalesuganda.Pojo.Shop;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Van.Adapter.HomeVanGentsAdapter;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragmentVan extends Fragment {
    private RecyclerView rvGents, rvLadies, rvKids;
    private LinearLayout llGents, llLadies, llKids;
    private APIinterface apiClient;
    private SharedPreferences prefsId;
    private String userId, userType = "", searchId;
    private RelativeLayout rlNodata;
    private NestedScrollView scrollview;
    private ProgressDialog pDialog;
    /**
     * Request code sent with the camera permission request, so the result of that request can be
     * told apart from others.
     */
    public static final int RC_SCAN_CAMERA_PERM = 121;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vanhome, null);
        Initialize_Components(rootView);
        // The load does not wait for the permission answer: the request is enqueued and the
        // permission prompt runs independently of it.
        getVanHomeDetails();
        if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_scan), RC_SCAN_CAMERA_PERM, Manifest.permission.CAMERA);
        }
        return rootView;
    }



    /**
     * Must run before getVanHomeDetails, which uses apiClient, userId and the views set here.
     * Store users search by their own user id and every other type uses the stored store_id; for
     * example, a van user whose store_id is "7" gets searchId "7".
     */
    private void Initialize_Components(View view) {
        scrollview = view.findViewById(R.id.scrollview);
        rlNodata = view.findViewById(R.id.rlNodata);
        apiClient = ApiClient.getClient().create(APIinterface.class);
        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefsId.getString("userid", null);
        userType = prefsId.getString("usertype", null);
        if (!userType.equalsIgnoreCase("Store")) {
            searchId = prefsId.getString("store_id", null);
        } else {
            searchId = userId;
        }


        llGents = view.findViewById(R.id.llGents);
        llLadies = view.findViewById(R.id.llLadies);
        llKids = view.findViewById(R.id.llKids);
        rvGents = view.findViewById(R.id.rvGents);
        rvLadies = view.findViewById(R.id.rvLadies);
        rvKids = view.findViewById(R.id.rvKids);
        // Each category list scrolls sideways in a single row.
        rvGents.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvLadies.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvKids.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    //home details
    private void getVanHomeDetails() {
        // Asks for the "Normal" home data of the stored user id. The dialog stays up until the
        // callback runs, whether the call succeeds or fails.
        showProgressDialog();
        Call<SalesDetails> homeCall = apiClient.getHomeVan(userId, "Normal");
        homeCall.enqueue(new Callback<SalesDetails>() {
            public void onResponse(Call<SalesDetails> call, Response<SalesDetails> response) {
                dismissProgressDialog();
                // A reply outside 200–299 only dismisses the dialog, so the scroll view and the
                // no-data panel keep the state they already had.
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        SalesDetails resultData = response.body();
                        // Only the first shop in the list is displayed. An empty shop list, like a
                        // false status, swaps the content for the no-data panel.
                        if (resultData.getShop().size() > 0) {
                            scrollview.setVisibility(View.VISIBLE);
                            rlNodata.setVisibility(View.GONE);
                            // The reply can arrive after the fragment is detached or hidden. The
                            // adapters are then not built, although the scroll view has already
                            // been made visible above.
                            if (getActivity() != null && isVisible()) {
                                Shop responseVar = resultData.getShop().get(0);
                                HomeVanGentsAdapter homeGentsAdapter;
                                // A category's container is made visible only when it has items,
                                // so an empty category leaves its container as the layout set it.
                                // The one adapter variable is reused, but each list keeps its own
                                // instance.
                                if (responseVar.getGents().size() > 0) {
                                    llGents.setVisibility(View.VISIBLE);
                                    homeGentsAdapter = new HomeVanGentsAdapter("Gents", responseVar.getGents(), getActivity(), getFragmentManager(), apiClient, "Normal", searchId);
                                    rvGents.setAdapter(homeGentsAdapter);
                                }
                                if (responseVar.getLadies().size() > 0) {
                                    llLadies.setVisibility(View.VISIBLE);
                                    homeGentsAdapter = new HomeVanGentsAdapter("Ladies", responseVar.getLadies(), getActivity(), getFragmentManager(), apiClient, "Normal", searchId);
                                    rvLadies.setAdapter(homeGentsAdapter);
                                }
                                if (responseVar.getKids().size() > 0) {
                                    llKids.setVisibility(View.VISIBLE);
                                    homeGentsAdapter = new HomeVanGentsAdapter("Kids", responseVar.getKids(), getActivity(), getFragmentManager(), apiClient, "Normal", searchId);
                                    rvKids.setAdapter(homeGentsAdapter);
                                }
                            }

                        } else {
                            scrollview.setVisibility(View.GONE);
                            rlNodata.setVisibility(View.VISIBLE);
                        }
                    } else {

                        scrollview.setVisibility(View.GONE);
                        rlNodata.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Transport or conversion failures end the dialog and leave the views unchanged.
            public void onFailure(Call<SalesDetails> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }


    /**
     * The dialog is built on the first call and reused afterwards. Any exception while building or
     * showing it is printed, and getVanHomeDetails still sends its request.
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
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog only if it exists and is showing, so calling this before the dialog
     * ever appeared does nothing.
     */
    private void dismissProgressDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }


}
