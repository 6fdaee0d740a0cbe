/*
 * Lets an agent pick a store and then either a shop/van under that store or the store's warehouse,
 * and loads the matching home listing into three horizontal lists: Gents, Ladies and Kids.
 * GetStore and GetShopVan fetch the choices from the server and open dialogs. The dialogs'
 * callbacks write the chosen id into storeId or shopvanId and reset the fields that depend on it.
 * The search button then calls getVanHomeDetails with shopvanId if set, else storeId, plus the
 * current type. A non-empty result saves the selection to default SharedPreferences, and onResume
 * reads those keys back to restore it and reload automatically.
 */
package com.weldelin.vansalesuganda.Agent.Fragment;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Agent.Dialog.StoreDialog;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.SalesDetails;
import com.weldelin.vansalesuganda.Pojo.Shop;
import com.weldelin.vansalesuganda.Pojo.Store;
import com.weldelin.vansalesuganda.Pojo.StoreVanPojo;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Store.Dialog.ShopVanDialog;
import com.weldelin.vansalesuganda.Van.Adapter.HomeVanGentsAdapter;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgentHomeFragment extends Fragment implements View.OnClickListener {
    private APIinterface apiClient;
    private TextView tvWarehouse;
    private TextView tvStore;
    private TextView tvShopvan;
    private TextView btnSearch;
    /**
     * Receives the shop/van picked in ShopVanDialog; it is built in onCreateView, so GetShopVan
     * relies on that having run first.
     */
    private ShopVanDialog.shopvaninfodialog shopvaninfovalObj;
    private StoreDialog.storeinfodialog storeinfodialogObj;
    private String userType = "";
    /**
     * Live selection as edited on screen. An empty string means nothing is chosen, and warehouseId
     * holds "0" only while warehouse mode is active.
     */
    private String shopvanId = "";
    private String storeId = "";
    /**
     * Sent with every home request; it is set to "Normal" or "Warehouse" by the selection
     * handlers.
     */
    private String type = "";
    private String warehouseId = "";
    private NestedScrollView scrollview;
    private RelativeLayout rlNodata;
    private LinearLayout llGents;
    private LinearLayout llLadies;
    private LinearLayout llKids;
    private RecyclerView rvGents;
    private RecyclerView rvLadies;
    private RecyclerView rvKids;
    private ProgressDialog pDialog;
    private SharedPreferences prefsId;
    /**
     * Store id captured at the last non-empty load and handed to every section adapter.
     */
    private String searchId;
    /**
     * Last saved selection, read from preferences in onResume; each defaults to empty when the key
     * is absent.
     */
    private String selectedStoreId = "";
    private String selectedNormWareType = "";
    private String selectedShopVanId = "";
    private String selectedStoreName = "";
    private String selectedShopVanName = "";
    private String selectedWarehouseId = "";

    private String userId;

    /**
     * Request code given to EasyPermissions when the camera permission is asked for in
     * onCreateView.
     */
    public static final int RC_SCAN_CAMERA_PERM = 121;

    /**
     * Runs after onCreateView, so the text views bound there exist. It rebuilds the API client,
     * reloads user and selection keys, and repeats the last search when enough is saved.
     */
    @Override
    public void onResume() {
        super.onResume();
        apiClient = ApiClient.getClient().create(APIinterface.class);
        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefsId.getString("userid",  null);
        userType = prefsId.getString("usertype",  null);
        selectedStoreId = prefsId.getString("to_id",  "");
        selectedStoreName = prefsId.getString("to_name",  "");
        selectedNormWareType = prefsId.getString("normwaretype",  "");
        selectedShopVanId = prefsId.getString("shopwanid",  "");
        selectedShopVanName = prefsId.getString("shopwanname",  "");
        selectedWarehouseId = prefsId.getString("warehouseid",  "");

        // A saved store alone is not enough: it must come with a saved type or a shop/van id. On a
        // first launch with nothing saved, the screen stays empty until the user searches.
        if(!"".equals(selectedStoreId) && (!"".equals(selectedNormWareType) || !"".equals(selectedShopVanId))) {
            tvStore.setText(selectedStoreName);
            storeId = selectedStoreId;

            // A saved shop/van wins over warehouse mode. The request uses the shop/van id with
            // type Normal, and the warehouse fields are cleared.
            if(!"".equals(selectedShopVanId)) {
                tvShopvan.setText(selectedShopVanName);
                shopvanId = selectedShopVanId;
                type = "Normal";
                tvWarehouse.setText("");
                tvWarehouse.setHint("Select Warehouse");
                warehouseId = "";
                getVanHomeDetails(shopvanId);
            } else if (!"".equals(selectedWarehouseId)) {
                // Warehouse mode queries by the store id with type "Warehouse". warehouseId "0"
                // marks the mode so the next successful load saves it again.
                type = "Warehouse";
                tvWarehouse.setText("Warehouse selected");
                tvShopvan.setText("");
                tvShopvan.setHint("Select Shop/Van");
                shopvanId = "";
                warehouseId = "0";
                getVanHomeDetails(storeId);
            } else {
                // Store only: a normal listing for the store id.
                type = "Normal";
                getVanHomeDetails(storeId);
            }
        }
    }
    /**
     * Binds the views, asks for the camera permission if it is not yet granted, and builds the two
     * dialog callbacks that feed the selection fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agenthome,null);
        Initialize_Components(view);

        if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_scan), RC_SCAN_CAMERA_PERM, Manifest.permission.CAMERA);
        }

        // Choosing a shop/van switches to Normal mode and drops warehouse mode. The listing is
        // hidden because it no longer matches the selection; it returns at the next search.
        shopvaninfovalObj = new ShopVanDialog.shopvaninfodialog() {
            @Override
            public void retailerinfo(String shopvanname, String shopvanid) {
                tvShopvan.setText(shopvanname);
                warehouseId = "";
                shopvanId = shopvanid;
                type = "Normal";
                tvWarehouse.setText("");
                tvWarehouse.setHint("Select Warehouse");
                scrollview.setVisibility(View.GONE);
            }
        };

        // Choosing a store clears both the shop/van and the warehouse, because those belong to the
        // previous store.
        storeinfodialogObj = new StoreDialog.storeinfodialog() {
            @Override
            public void storeinfo(String storename, String storeid) {
                tvStore.setText(storename);
                warehouseId = "";
                shopvanId = "";
                storeId = storeid;
                type = "Normal";

                tvWarehouse.setText("");
                tvWarehouse.setHint("Select Warehouse");
                tvShopvan.setText("");
                tvShopvan.setHint("Select Shop/Van");
                scrollview.setVisibility(View.GONE);
            }
        };
        return  view;

    }

    /**
     * Every clickable view routes to this fragment's onClick, which tells them apart by view id.
     */
    private void Initialize_Components(View view) {
        tvWarehouse = view.findViewById(R.id.tvWarehouse);
        tvStore = view.findViewById(R.id.tvStore);
        tvShopvan = view.findViewById(R.id.tvShopvan);
        btnSearch = view.findViewById(R.id.btnSearch);

        tvWarehouse.setOnClickListener(this);
        tvStore.setOnClickListener(this);
        tvShopvan.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        scrollview = view.findViewById(R.id.scrollview);
        rlNodata = view.findViewById(R.id.rlNodata);

        llGents = view.findViewById(R.id.llGents);
        llLadies = view.findViewById(R.id.llLadies);
        llKids = view.findViewById(R.id.llKids);

        rvGents = view.findViewById(R.id.rvGents);
        rvLadies = view.findViewById(R.id.rvLadies);
        rvKids = view.findViewById(R.id.rvKids);

        rvGents.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
        rvLadies.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
        rvKids.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));

    }

    /**
     * The parameter is either a shop/van id or a store id; the mode comes from the type field.
     * Adapters are cleared first so old results are not shown while the request runs.
     */
    private void getVanHomeDetails(String storeId) {
        showProgressDialog();

        rvGents.setAdapter(null);
        rvKids.setAdapter(null);
        rvLadies.setAdapter(null);
        apiClient.getHomeVan(storeId,type).enqueue(new Callback<SalesDetails>() {
            @Override
            public void onResponse(Call<SalesDetails> call, Response<SalesDetails> response) {
                dismissProgressDialog();
                // An HTTP error changes nothing beyond the cleared lists and the closed progress
                // dialog.
                if(response.isSuccessful()){
                    if(response.body().getStatus()){
                        if(response.body().getShop().size()>0) {
                            // This takes the storeId field, not the parameter. So a search by
                            // shop/van 12 under store 5 still gives the adapters 5.
                            searchId = AgentHomeFragment.this.storeId;

                            // Saving happens only after a non-empty result, so onResume restores
                            // the last selection that produced data. commit writes synchronously.
                            SharedPreferences.Editor editor = prefsId.edit();
                            editor.putString("to_id",  AgentHomeFragment.this.storeId);
                            editor.putString("to_name",tvStore.getText().toString());
                            editor.putString("normwaretype",type);
                            editor.putString("shopwanid",shopvanId);
                            editor.putString("shopwanname",tvShopvan.getText().toString());
                            editor.putString("warehouseid",warehouseId);
                            editor.commit();

                            scrollview.setVisibility(View.VISIBLE);
                            rlNodata.setVisibility(View.GONE);

                            // By this point the selection is already saved and the scroll view
                            // shown. If the fragment has lost its activity or is not visible, the
                            // section lists are left unbuilt.
                            if (getActivity() == null || !isVisible())
                                return;

                            // Only the first shop's lists are shown. A section with no items is
                            // hidden, also when an earlier search showed it.
                            if (response.body().getShop().get(0).getGents().size() > 0) {
                                llGents.setVisibility(View.VISIBLE);
                                // Each section adapter gets its label, its item list, the shared
                                // API client, the current type and searchId.
                                HomeVanGentsAdapter gentalAdapter = new HomeVanGentsAdapter("Gents", response.body().getShop().get(0).getGents(), getActivity(), getFragmentManager(), apiClient, type, searchId);
                                rvGents.setAdapter(gentalAdapter);
                            } else {
                                llGents.setVisibility(View.GONE);
                            }
                            if (response.body().getShop().get(0).getLadies().size() > 0) {
                                llLadies.setVisibility(View.VISIBLE);
                                HomeVanGentsAdapter gentalAdapter = new HomeVanGentsAdapter("Ladies", response.body().getShop().get(0).getLadies(), getActivity(), getFragmentManager(), apiClient, type, searchId);
                                rvLadies.setAdapter(gentalAdapter);
                            } else {
                                llLadies.setVisibility(View.GONE);
                            }
                            if (response.body().getShop().get(0).getKids().size() > 0) {
                                llKids.setVisibility(View.VISIBLE);
                                HomeVanGentsAdapter gentalAdapter = new HomeVanGentsAdapter("Kids", response.body().getShop().get(0).getKids(), getActivity(), getFragmentManager(), apiClient, type, searchId);
                                rvKids.setAdapter(gentalAdapter);
                            } else {
                                llKids.setVisibility(View.GONE);
                            }
                        }else {
                            // The server answered with status true but no shops, so the no-data
                            // view replaces the lists.
                            scrollview.setVisibility(View.GONE);
                            rlNodata.setVisibility(View.VISIBLE);
                        }

                    }else {
                        // A false status is treated the same as an empty result.
                        scrollview.setVisibility(View.GONE);
                        rlNodata.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(Call<SalesDetails> call, Throwable t) {
                // On a network failure only the progress dialog closes, and the lists stay
                // cleared.
                dismissProgressDialog();
            }
        });
    }

    /**
     * One dialog instance is created lazily and reused for every request. It can be cancelled with
     * Back, and any exception raised while showing it is only printed.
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void dismissProgressDialog() {
        try {


            // Dismisses only a showing dialog, so an extra call after a cancel does nothing.
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnSearch:
                // Searching needs at least one of the three ids; otherwise the user is only
                // prompted.
                if(shopvanId=="" && warehouseId=="" && storeId==""){
                    Toast.makeText(getActivity(), "Select Search field", Toast.LENGTH_LONG).show();
                }
                else {
                        // A shop/van id takes precedence over the store id. For example, store 5
                        // with shop/van 12 requests 12 with the current type.
                        if (shopvanId != "")
                            getVanHomeDetails(shopvanId);
                        else
                            getVanHomeDetails(storeId);
                }
                break;
            case R.id.tvWarehouse:
                // Warehouse mode needs a store. It switches the type, marks warehouseId "0",
                // clears the shop/van, and hides the stale listing until the next search.
                if(storeId!="") {
                    type = "Warehouse";
                    warehouseId="0";
                    tvWarehouse.setText("Warehouse selected");

                    tvShopvan.setText("");
                    tvShopvan.setHint("Select Shop/Van");
                    shopvanId="";
                    scrollview.setVisibility(View.GONE);
                } else
                    Toast.makeText(getActivity(), "Select Store", Toast.LENGTH_LONG).show();
                break;
            case R.id.tvStore:
                GetStore();
                break;
            case R.id.tvShopvan:
                // Shop/vans are listed per store, so a store must be chosen first.
                if(storeId!="") {
                    GetShopVan();
                } else
                    Toast.makeText(getActivity(), "Select Store", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Fetches the shop/vans of the current storeId and passes the whole response to ShopVanDialog
     * under "shopvanObj". The user's pick comes back through shopvaninfovalObj.
     */
    private void GetShopVan() {
        showProgressDialog();
        apiClient.Getstorevan(storeId).enqueue(new Callback<StoreVanPojo>() {
            @Override
            public void onResponse(Call<StoreVanPojo> call, Response<StoreVanPojo> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if(response.body().getStatus()){
                        // A response arriving after the fragment has left its activity opens no
                        // dialog.
                        if (getActivity() == null)
                            return;
                        else {
                            try {
                                ShopVanDialog shopvanDialog = new ShopVanDialog();
                                Bundle args = new Bundle();
                                args.putSerializable("shopvanObj", response.body());
                                shopvanDialog.setArguments(args);
                                shopvanDialog.setShopvanInfo(shopvaninfovalObj);
                                // Any exception while creating or showing the dialog is ignored,
                                // and no dialog opens.
                                shopvanDialog
                                        .show(getFragmentManager(), "retailer");
                            } catch (Exception e) {
                            }
                        }


                    }
                }
            }

            @Override
            public void onFailure(Call<StoreVanPojo> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Same flow as GetShopVan, but for the full store list. It uses the "storeObj" key and
     * storeinfodialogObj, and needs no prior selection.
     */
    private void GetStore() {
        showProgressDialog();
        apiClient.getallstore().enqueue(new Callback<Store>() {
            @Override
            public void onResponse(Call<Store> call, Response<Store> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if(response.body().getStatus()){
                        if (getActivity() == null)
                            return;
                        else {
                            try {
                                StoreDialog storeDialog = new StoreDialog();
                                Bundle args = new Bundle();
                                args.putSerializable("storeObj", response.body());
                                storeDialog.setArguments(args);
                                storeDialog.setStoreInfo(storeinfodialogObj);
                                storeDialog
                                        .show(getFragmentManager(), "retailer");
                            } catch (Exception e) {
                            }
                        }


                    }
                }
            }

            @Override
            public void onFailure(Call<Store> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }

}
