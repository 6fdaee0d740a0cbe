/*
 * Shows a van's home screen: it reads the logged-in user from the default shared preferences, asks
 * the server for home data of the "Normal" type, and fills up to three horizontal lists (Gents,
 * Ladies, Kids) from the first shop in the reply. Initialize_Components has to run before
 * getVanHomeDetails, because the request uses the apiClient and userId set there and its reply
 * writes to the views found there. A progress dialog is shown while the request runs and is
 * dismissed in both callbacks. If the reply's status is false or it has no shops, the scroll view
 * is hidden and a no-data panel is shown. Camera permission is requested when it is not already
 * held.
 */
package com.weldelin.vansalessudan.Van.Fragment;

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

import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.SalesDetails;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalessudan.Van.Adapter.HomeVanGentsAdapter;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragmentVan extends Fragment {

    /**
     * Request code handed to EasyPermissions with the camera request, so the permission result can
     * be matched to it.
     */
    public static final int RC_SCAN_CAMERA_PERM = 121;
    private String userId;
    private LinearLayout llGents,llLadies,llKids;
    private RecyclerView rvGents,rvLadies,rvKids;
    /**
     * Id given to every section adapter: the saved "store_id" for any user type other than
     * "Store", or the user's own id for a store user.
     */
    private String searchId;


    private SharedPreferences prefsId;
    private APIinterface apiClient;
    private String userType = "";

    /**
     * Created on the first show and reused by later shows, so there is at most one dialog per
     * fragment.
     */
    private ProgressDialog pDialog;
    private RelativeLayout rlNodata;
private NestedScrollView scrollview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        View view=inflater.inflate(R.layout.fragment_vanhome,null);
        // Runs before the request, since getVanHomeDetails reads apiClient and userId and its
        // reply writes to the views found here.
        Initialize_Components(view);
        getVanHomeDetails();

        // Asks only when the camera permission is missing; the answer comes back tagged with
        // RC_SCAN_CAMERA_PERM.
        if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
            // Request one permission
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_scan),
                    RC_SCAN_CAMERA_PERM, Manifest.permission.CAMERA);
        }

        return view;
    }

    private void Initialize_Components(View view) {
        scrollview = view.findViewById(R.id.scrollview);
        rlNodata= view.findViewById(R.id.rlNodata);
        apiClient = ApiClient.getClient().create(APIinterface.class);
        prefsId= PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId=prefsId.getString("userid",null);
        userType=prefsId.getString("usertype",null);

        // The comparison ignores case, so "store" and "STORE" both take the branch that searches
        // with the user's own id.
        if(!userType.equalsIgnoreCase("Store")) {
            searchId = prefsId.getString("store_id", null);
        }else
        {
            searchId=userId;
        }

        llGents= view.findViewById(R.id.llGents);
        llLadies= view.findViewById(R.id.llLadies);
        llKids= view.findViewById(R.id.llKids);


        rvGents= view.findViewById(R.id.rvGents);
        rvLadies= view.findViewById(R.id.rvLadies);
        rvKids= view.findViewById(R.id.rvKids);

        // Each section scrolls sideways; the layout managers are set here because the adapters are
        // attached later, when the reply arrives.
        rvGents.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        rvLadies.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        rvKids.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
    }


    private void getVanHomeDetails()
    {
        showProgressDialog();
        // The call is keyed by userId, not searchId; searchId only reaches the adapters.
        apiClient.getHomeVan(userId,"Normal").enqueue(new Callback<SalesDetails>() {
            @Override
            public void onResponse(Call<SalesDetails> call, Response<SalesDetails> response) {
                // Dismissed first, so the dialog closes whatever the reply holds.
                dismissProgressDialog();

                // A response that is not successful changes no view, so neither the lists nor the
                // no-data panel appear.
                if(response.isSuccessful())
                {
                    if(response.body().getStatus())
                    {

                        // Only the first shop's lists are read, even when the reply holds several
                        // shops.
                        if(response.body().getShop().size()>0)
                        {
                            scrollview.setVisibility(View.VISIBLE);
                            rlNodata.setVisibility(View.GONE);
                            // The reply can come after the fragment has left the screen; adapters
                            // need the activity, so building stops here, after the scroll view has
                            // already been made visible.
                            if (getActivity() == null || !isVisible())
                                return;

                            // A section is made visible only when its list has items. For example,
                            // Gents 4, Ladies 0 and Kids 2 show two rows, and Ladies keeps the
                            // visibility its layout gave it.
                            if(response.body().getShop().get(0).getGents().size()>0){
                            llGents.setVisibility(View.VISIBLE);
                                // One adapter class serves all three sections, which it tells
                                // apart by the label passed first.
                                HomeVanGentsAdapter adapter=new HomeVanGentsAdapter("Gents",response.body().getShop().get(0).getGents(),
                                        getActivity(),getFragmentManager(),apiClient,"Normal",searchId);
                                rvGents.setAdapter(adapter);

                            }
                            if(response.body().getShop().get(0).getLadies().size()>0){
                                llLadies.setVisibility(View.VISIBLE);
                                HomeVanGentsAdapter adapter=new HomeVanGentsAdapter("Ladies",response.body().getShop().get(0).getLadies(),
                                        getActivity(),getFragmentManager(),apiClient,"Normal",searchId);
                                rvLadies.setAdapter(adapter);
                            }
                            if(response.body().getShop().get(0).getKids().size() >0){
                                llKids.setVisibility(View.VISIBLE);
                                HomeVanGentsAdapter adapter=new HomeVanGentsAdapter("Kids",response.body().getShop().get(0).getKids(),
                                        getActivity(),getFragmentManager(),apiClient,"Normal",searchId);
                                rvKids.setAdapter(adapter);
                            }
                        }
                        else {
                            scrollview.setVisibility(View.GONE);
                            rlNodata.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        scrollview.setVisibility(View.GONE);
                        rlNodata.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<SalesDetails> call, Throwable t) {
                // On a network failure only the dialog closes, and the screen stays as it was.
                dismissProgressDialog();

            }
        });
    }

    private void showProgressDialog() {

        // Any exception from building or showing the dialog is printed and swallowed, so the
        // request still goes out.
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Loading. Please wait...");
                pDialog.setIndeterminate(false);
                // Cancelable lets the user close the dialog with back; the request keeps running
                // and its callbacks still update the views.
                pDialog.setCancelable(true);
            }
            pDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissProgressDialog() {
        try {
            // The isShowing check makes a second dismiss, for example after the user cancelled the
            // dialog, do nothing.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
