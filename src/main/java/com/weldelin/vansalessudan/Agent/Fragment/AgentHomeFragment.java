/*
 * Agent home screen where the user picks a store, then optionally a shop/van or the warehouse
 * option, and loads that target's products into three horizontal lists: Gents, Ladies and Kids.
 * Store and shop/van choices come from API calls that open dialogs, and the dialog callbacks built
 * in onCreateView write the chosen ids into the selection fields and hide the old results. Search
 * passes the shop/van id or the store id, plus a type, to getVanHomeDetails. A non-empty result
 * saves the selection to default SharedPreferences, and onResume reads those keys back to repeat
 * the last search that returned products. One lazily created progress dialog is shared by all
 * three requests.
 */
package com.weldelin.vansalessudan.Agent.Fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalessudan.Agent.Dialog.StoreDialog;
import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.SalesDetails;
import com.weldelin.vansalesuganda.Pojo.Store;
import com.weldelin.vansalesuganda.Pojo.StoreVanPojo;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalesuganda.Store.Dialog.ShopVanDialog;
import com.weldelin.vansalessudan.Van.Adapter.HomeVanGentsAdapter;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgentHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code passed with the camera permission request in onCreateView, so the permission
     * result can be matched to that request.
     */
    public static final int RC_SCAN_CAMERA_PERM = 121;

    private SharedPreferences prefsId;
    private String userId, userType = "";
    private TextView tvWarehouse, tvStore, tvShopvan;
    private RecyclerView rvGents, rvKids, rvLadies;
    private LinearLayout llGents, llLadies, llKids;
    private APIinterface apiClient;
    private ProgressDialog pDialog;
    private TextView btnSearch;
    /**
     * Current selection and its saved copy. An empty string means "not chosen". warehouseId is "0"
     * only when the warehouse option is picked, and type is "Normal" or "Warehouse". The selected*
     * values are what onResume read from preferences.
     */
    private String shopvanId = "", storeId = "", type = "", warehouseId = "", selectedStoreId = "", selectedNormWareType = "", selectedShopVanId = "", selectedStoreName = "", selectedShopVanName = "",selectedWarehouseId="";
    private NestedScrollView scrollview;
    private RelativeLayout rlNodata;
    /**
     * Store id of the last search that returned products; it is handed to every list adapter.
     */
    private String searchId;

    @Override
    public void onResume() {
        super.onResume();

        // The API client and preferences are fetched again on every resume. onCreateView has
        // already bound the views used below, because it runs before onResume.
        apiClient = ApiClient.getClient().create(APIinterface.class);

        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefsId.getString("userid", null);
        userType = prefsId.getString("usertype", null);
        selectedStoreId = prefsId.getString("to_id", "");
        selectedStoreName = prefsId.getString("to_name", "");
        selectedNormWareType = prefsId.getString("normwaretype", "");
        selectedShopVanId = prefsId.getString("shopwanid", "");
        selectedShopVanName = prefsId.getString("shopwanname", "");
        selectedWarehouseId = prefsId.getString("warehouseid", "");

        // Restore the last successful search selection
        if (!"".equals(selectedStoreId)) {
            // A saved type is always written together with the store id, so this mainly skips the
            // case where no search has ever succeeded.
            if (!"".equals(selectedNormWareType) || !"".equals(selectedShopVanId)) {
                tvStore.setText(selectedStoreName);
                storeId = selectedStoreId;
                // A saved shop/van wins over the warehouse flag, the same order Search uses. The
                // warehouse label is reset because the two options exclude each other.
                if (!"".equals(selectedShopVanId)) {
                    tvShopvan.setText(selectedShopVanName);
                    shopvanId = selectedShopVanId;
                    type = "Normal";
                    tvWarehouse.setText("");
                    tvWarehouse.setHint("Select Warehouse");
                    warehouseId = "";
                    getVanHomeDetails(shopvanId);
                } else if (!"".equals(selectedWarehouseId)) {
                    type = "Warehouse";
                    tvWarehouse.setText("Warehouse selected");
                    tvShopvan.setText("");
                    tvShopvan.setHint("Select Shop/Van");
                    shopvanId = "";
                    warehouseId = "0";
                    getVanHomeDetails(storeId);


                } else {
                    type = "Normal";
                    getVanHomeDetails(storeId);
                }


            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters come from the fragment
        // container when it is attached.
        View view = inflater.inflate(R.layout.fragment_agenthome, null);
        Initialize_Components(view);
        // EasyPermissions shows the camera rationale string and asks only when the permission is
        // not already granted.
        if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_scan), RC_SCAN_CAMERA_PERM, Manifest.permission.CAMERA);
        }
        // Picking a shop/van clears any warehouse choice and hides the old results. The new target
        // is loaded only when Search is pressed.
        shopvaninfovalObj = new ShopVanDialog.shopvaninfodialog() {
            @Override
            public void retailerinfo(String shopvanName, String shopvanId) {
                tvShopvan.setText(shopvanName);
                warehouseId = "";
                AgentHomeFragment.this.shopvanId = shopvanId;
                type = "Normal";
                tvWarehouse.setText("");
                tvWarehouse.setHint("Select Warehouse");
                scrollview.setVisibility(View.GONE);
            }
        };
        // A new store invalidates both the shop/van and the warehouse choice, since those belong
        // to the previous store, so both are cleared back to their hints.
        storeinfodialogObj = new StoreDialog.storeinfodialog() {
            @Override
            public void storeinfo(String storeName, String storeId) {
                tvStore.setText(storeName);
                warehouseId = "";
                shopvanId = "";
                AgentHomeFragment.this.storeId = storeId;
                type = "Normal";
                tvWarehouse.setText("");
                tvWarehouse.setHint("Select Warehouse");
                tvShopvan.setText("");
                tvShopvan.setHint("Select Shop/Van");
                scrollview.setVisibility(View.GONE);
            }
        };

        return view;
    }

    /**
     * Both callbacks are assigned in onCreateView and handed to the dialogs by GetShopVan and
     * GetStore, so those calls rely on the view having been created.
     */
    private ShopVanDialog.shopvaninfodialog shopvaninfovalObj;
    private StoreDialog.storeinfodialog storeinfodialogObj;

    /**
     * Binds the views and routes the three pickers and the Search button to onClick. Each product
     * list scrolls horizontally.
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
        rvGents.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvLadies.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvKids.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

    }

    /**
     * id is a shop/van id or a store id, and the current type tells the server which. The adapters
     * are cleared first so stale lists are not shown while the request runs.
     */
    private void getVanHomeDetails(String id) {
        showProgressDialog();
        rvGents.setAdapter(null);
        rvKids.setAdapter(null);
        rvLadies.setAdapter(null);
        Call<SalesDetails> call = apiClient.getHomeVan(id, type);

        call.enqueue(new Callback<SalesDetails>() {
            @Override
            public void onResponse(Call<SalesDetails> call, Response<SalesDetails> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {

                    // A false status or an empty shop list shows the no-data view and leaves
                    // preferences unchanged, so the next resume restores the last search that did
                    // return products.
                    if (response.body().getStatus()) {
                        // Only the first shop entry's Gents, Ladies and Kids lists are displayed.
                        if (response.body().getShop().size() > 0) {
                            searchId = storeId;
                            // The selection is saved only here, on a non-empty result. The names
                            // are taken from the labels, and commit writes synchronously. For
                            // example, store "12" with the warehouse option saves to_id "12",
                            // normwaretype "Warehouse", shopwanid "" and warehouseid "0".
                            SharedPreferences.Editor editor = prefsId.edit();
                            editor.putString("to_id", storeId);
                            editor.putString("to_name", tvStore.getText().toString());
                            editor.putString("normwaretype", type);
                            editor.putString("shopwanid", shopvanId);
                            editor.putString("shopwanname", tvShopvan.getText().toString());
                            editor.putString("warehouseid", warehouseId);
                            editor.commit();
                            scrollview.setVisibility(View.VISIBLE);
                            rlNodata.setVisibility(View.GONE);
                            // Adapters are built only while the fragment is attached and visible.
                            // Otherwise the scroll view is shown with the adapters still null from
                            // the clearing above.
                            if (getActivity() != null && isVisible()) {
                                // Each category row is hidden when its list is empty, so a result
                                // with only Kids items shows just the Kids row.
                                if (response.body().getShop().get(0).getGents().size() > 0) {
                                    llGents.setVisibility(View.VISIBLE);
                                    HomeVanGentsAdapter homeVanGentsAdapter = new HomeVanGentsAdapter("Gents", response.body().getShop().get(0).getGents(), getActivity(), getFragmentManager(), apiClient, type, searchId);
                                    rvGents.setAdapter(homeVanGentsAdapter);
                                } else {
                                    llGents.setVisibility(View.GONE);
                                }
                                if (response.body().getShop().get(0).getLadies().size() > 0) {
                                    llLadies.setVisibility(View.VISIBLE);
                                    HomeVanGentsAdapter homeVanGentsAdapter = new HomeVanGentsAdapter("Ladies", response.body().getShop().get(0).getLadies(), getActivity(), getFragmentManager(), apiClient, type, searchId);
                                    rvLadies.setAdapter(homeVanGentsAdapter);
                                } else {
                                    llLadies.setVisibility(View.GONE);
                                }
                                if (response.body().getShop().get(0).getKids().size() > 0) {
                                    llKids.setVisibility(View.VISIBLE);
                                    HomeVanGentsAdapter homeVanGentsAdapter = new HomeVanGentsAdapter("Kids", response.body().getShop().get(0).getKids(), getActivity(), getFragmentManager(), apiClient, type, searchId);
                                    rvKids.setAdapter(homeVanGentsAdapter);
                                } else {
                                    llKids.setVisibility(View.GONE);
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

            // On a network failure only the dialog is closed. The cleared adapters and the
            // previous visibility of the result and no-data views stay as they were.
            @Override
            public void onFailure(Call<SalesDetails> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }


    /**
     * The dialog is created once and reused. It can be cancelled by the user without cancelling
     * the request. Exceptions while showing it are printed, not thrown.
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

    /**
     * Safe to call when no dialog was ever created or it is already closed; both checks skip the
     * dismiss.
     */
    private void dismissProgressDialog() {
        try {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The warehouse option needs a store first. It marks warehouseId "0" and clears the
            // shop/van, making the two options mutually exclusive, and hides results until Search.
            case R.id.tvWarehouse:

                if (!"".equals(storeId)) {

                    type = "Warehouse";
                    warehouseId = "0";
                    tvWarehouse.setText("Warehouse selected");
                    tvShopvan.setText("");
                    tvShopvan.setHint("Select Shop/Van");
                    shopvanId = "";
                    scrollview.setVisibility(View.GONE);


                } else {
                    Toast.makeText(getActivity(), "Select Store", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tvStore:
                GetStore();
                break;

            case R.id.tvShopvan:
                // The shop/van list is fetched per store, so a store id is required before the
                // request is made.
                if (!"".equals(storeId)) {
                    GetShopVan();
                } else {
                    Toast.makeText(getActivity(), "Select Store", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btnSearch:
                // Every path that sets warehouseId or shopvanId also needs a store id, so in
                // practice this checks that a store is chosen. A shop/van id takes precedence;
                // otherwise the store id is sent with the current type. For example, store "12"
                // plus warehouse gives getVanHomeDetails("12") with type "Warehouse".
                if (!"".equals(shopvanId) || !"".equals(warehouseId) || !"".equals(storeId)) {
                    if (!"".equals(shopvanId)) {
                        getVanHomeDetails(shopvanId);
                    } else {
                        getVanHomeDetails(storeId);
                    }
                } else {
                    Toast.makeText(getActivity(), "Select Search field", Toast.LENGTH_LONG).show();
                }


        }
    }

    /**
     * Fetches the shop/vans of the current store and passes the whole response to ShopVanDialog
     * under "shopvanObj". The dialog reports the pick through shopvaninfovalObj. A false status or
     * any exception while showing the dialog ends silently.
     */
    private void GetShopVan() {
        showProgressDialog();
        Call<StoreVanPojo> call = apiClient.Getstorevan(storeId);
        call.enqueue(new Callback<StoreVanPojo>() {
            @Override
            public void onResponse(Call<StoreVanPojo> call, Response<StoreVanPojo> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (getActivity() != null) {
                            try {
                                ShopVanDialog shopVanDialog = new ShopVanDialog();
                                Bundle args = new Bundle();
                                args.putSerializable("shopvanObj", response.body());
                                shopVanDialog.setArguments(args);
                                shopVanDialog.setShopvanInfo(shopvaninfovalObj);
                                shopVanDialog.show(getFragmentManager(), "retailer");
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
     * Fetches every store and opens StoreDialog with the response under "storeObj". Its pick
     * arrives through storeinfodialogObj. As with the shop/van dialog, a false status shows
     * nothing.
     */
    private void GetStore() {
        showProgressDialog();
        Call<Store> call = apiClient.getallstore();
        call.enqueue(new Callback<Store>() {
            @Override
            public void onResponse(Call<Store> call, Response<Store> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (getActivity() != null) {
                            try {
                                StoreDialog storeDialog = new StoreDialog();
                                Bundle args = new Bundle();
                                args.putSerializable("storeObj", response.body());
                                storeDialog.setArguments(args);
                                storeDialog.setStoreInfo(storeinfodialogObj);
                                storeDialog.show(getFragmentManager(), "retailer");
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
