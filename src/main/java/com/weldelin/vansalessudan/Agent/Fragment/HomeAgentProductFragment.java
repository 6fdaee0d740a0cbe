/*
 * Lets an agent choose a store and then either one of its shop/vans or its warehouse, plus an
 * optional product type, and shows the matching products in a three-column grid loaded ten at a
 * time from the dashboard API. getSearchValues loads page one, saves the selection to default
 * shared preferences and attaches an adapter backed by responseVal's list. The adapter's load-more
 * callback adds a null loading row and calls getMoreArticleview for the next page, which swaps the
 * null row for the results. onResume reads the saved selection back and searches again, using the
 * views that onCreateView found.
 */
package com.weldelin.vansalessudan.Agent.Fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalessudan.Agent.Adapter.OnLoadMoreListener;
import com.weldelin.vansalessudan.Agent.Dialog.StoreDialog;
import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.Products;
import com.weldelin.vansalesuganda.Pojo.Store;
import com.weldelin.vansalesuganda.Pojo.StoreVanPojo;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalesuganda.Store.Dialog.ShopVanDialog;
import com.weldelin.vansalessudan.Van.Adapter.ProducthomelistAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeAgentProductFragment extends Fragment implements View.OnClickListener {
    /**
     * The last page requested. getSearchValues resets it to 1, and each load-more adds one.
     */
    private int currentPage = 0;
    /**
     * type is sent to the API as "Normal" or "Warehouse". The selected* fields hold the values
     * read back from preferences in onResume.
     */
    private String type = "", normalWareType = "", userType = "", selectedStoreId, selectedStoreName, selectedNormWareType, selectedShopVanId, selectedShopVanName, selectedWarehouseId;
    private ProgressBar pgProgress;
    private Spinner srType;
    private RecyclerView rvHomelist;
    private TextView tvWarehouse, tvStore, tvShopvan, btnSearch, btnClear;
    private SharedPreferences prefsId;
    private String searchId = "", userId;
    private APIinterface apiClient;
    private ProducthomelistAdapter adapter;
    private Products responseVal;
    private ProgressDialog pDialog;
    private LinearLayout llTop;
    /**
     * The first entry is a placeholder that stands for no type filter.
     */
    String[] typeVale = {"Select Type", "Gents", "Ladies", "Kids"};
    /**
     * An empty string means nothing is chosen. warehouseId becomes "0" when the warehouse is
     * picked.
     */
    private String warehouseId = "", shopvanId = "", storeId = "";
    private String searchType = "";
    /**
     * Callbacks handed to the selection dialogs, so a choice made there updates this fragment's
     * state.
     */
    private ShopVanDialog.shopvaninfodialog shopvaninfovalObj;
    private StoreDialog.storeinfodialog storeinfodialogObj;

    @Override
    public void onResume() {
        super.onResume();
        apiClient = ApiClient.getClient().create(APIinterface.class);
        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefsId.getString("userid", null);
        userType = prefsId.getString("usertype", null);
        //getstore name stored in shared preferences
        selectedStoreId = prefsId.getString("to_id", "");
        selectedStoreName = prefsId.getString("to_name", "");
        selectedNormWareType = prefsId.getString("normwaretype", "");
        selectedShopVanId = prefsId.getString("shopwanid", "");
        selectedShopVanName = prefsId.getString("shopwanname", "");
        selectedWarehouseId = prefsId.getString("warehouseid", "");
        // Restores only when a store was saved together with either a type or a shop/van. Example:
        // to_id "5", normwaretype "Warehouse", shopwanid "" and warehouseid "0" take the warehouse
        // branch and call getSearchValues("5") with type "Warehouse".
        if (!"".equals(selectedStoreId) && (!"".equals(selectedNormWareType) || !"".equals(selectedShopVanId))) {
            tvStore.setText(selectedStoreName);
            storeId = selectedStoreId;
            // A saved shop/van takes priority over the warehouse, so the warehouse fields are
            // cleared and the search uses the shop/van id.
            if (!"".equals(selectedShopVanId)) {//shop/van
                tvShopvan.setText(selectedShopVanName);
                shopvanId = selectedShopVanId;
                type = "Normal";
                tvWarehouse.setText("");
                tvWarehouse.setHint("Select Warehouse");
                warehouseId = "";
                getSearchValues(shopvanId);
            } else if (!"".equals(selectedWarehouseId)) {
                type = "Warehouse";
                tvWarehouse.setText("Warehouse selected");
                tvShopvan.setText("");
                tvShopvan.setHint("Select Shop/Van");
                shopvanId = "";
                warehouseId = "0";
                getSearchValues(storeId);
            }  else {
                type = "Normal";
                getSearchValues(storeId);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_agent_product, null);
        Initialize_Components(view);
        // This value is passed to every adapter this fragment creates.
        normalWareType = "Normal";
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, typeVale);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        srType.setAdapter(dataAdapter1);

        // A shop/van and the warehouse exclude each other, so picking a van clears the warehouse.
        // The grid is emptied until the user searches again.
        shopvaninfovalObj = new ShopVanDialog.shopvaninfodialog() {
            @Override
            public void retailerinfo(String shopvanName, String id) {

                tvShopvan.setText(shopvanName);
                warehouseId = "";
                shopvanId = id;
                type = "Normal";
                tvWarehouse.setText("");
                tvWarehouse.setHint("Select Warehouse");

                rvHomelist.setAdapter(null);
            }
        };

        // A new store makes any earlier van or warehouse choice stale, so both are cleared along
        // with the grid.
        storeinfodialogObj = new StoreDialog.storeinfodialog() {
            @Override
            public void storeinfo(String storeName, String id) {
                tvStore.setText(storeName);
                warehouseId = "";
                shopvanId = "";
                storeId = id;
                type = "Normal";
                tvWarehouse.setText("");
                tvShopvan.setText("");
                tvWarehouse.setHint("Select Warehouse");
                tvShopvan.setHint("Select Shop/Van");

                rvHomelist.setAdapter(null);

            }
        };

        return view;
    }

    private void Initialize_Components(View view) {
        tvWarehouse = view.findViewById(R.id.tvWarehouse);
        tvStore = view.findViewById(R.id.tvStore);
        tvShopvan = view.findViewById(R.id.tvShopvan);
        btnSearch = view.findViewById(R.id.btnSearch);
        btnClear = view.findViewById(R.id.btnClear);
        tvWarehouse.setOnClickListener(this);
        tvStore.setOnClickListener(this);
        tvShopvan.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        llTop = view.findViewById(R.id.lltop);
        llTop.setVisibility(View.VISIBLE);

        srType = view.findViewById(R.id.srType);
        rvHomelist = view.findViewById(R.id.rvHomelist);
        // Products are shown three to a row.
        rvHomelist.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        apiClient = ApiClient.getClient().create(APIinterface.class);
        pgProgress = view.findViewById(R.id.pgProgress);
    }

    /**
     * Starts a new search at page one for the given store or shop/van id, with type and searchType
     * taken from the fields. The old adapter is removed first so stale results never sit under the
     * progress bar.
     */
    private void getSearchValues(String sId) {
        if (rvHomelist != null) {
            rvHomelist.setAdapter(null);
        }
        currentPage = 1;
        pgProgress.setVisibility(View.VISIBLE);

        // The arguments are the id, type filter, page number, page size of 10, two empty values
        // and the Normal/Warehouse type.
        apiClient.Getdashboard(sId, searchType, "" + currentPage, "" + 10, "", "", type).enqueue(new Callback<Products>() {
            @Override
            public void onResponse(Call<Products> call, Response<Products> response) {
                pgProgress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (getActivity() != null) {
                            responseVal = response.body();
                            searchId = storeId;
                            // The selection is saved only after a successful first page. commit
                            // writes synchronously, so onResume will read these values back.
                            SharedPreferences.Editor edt = prefsId.edit();
                            edt.putString("to_id", storeId);
                            edt.putString("to_name", tvStore.getText().toString());
                            edt.putString("normwaretype", type);
                            edt.putString("shopwanid", shopvanId);
                            edt.putString("shopwanname", tvShopvan.getText().toString());
                            edt.putString("warehouseid", warehouseId);

                            edt.commit();
                            // The adapter is given responseVal's own list, so adding or removing
                            // items in responseVal.getData() changes what the grid shows.
                            adapter = new ProducthomelistAdapter(getActivity(), rvHomelist, getFragmentManager(), response.body().getData(), apiClient, searchId, normalWareType);

                            rvHomelist.setAdapter(adapter);

                            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    // A null item is the loading row. It is added only once, but
                                    // another page is still requested even when a loading row is
                                    // already present.
                                    if (!responseVal.getData().contains(null)) {
                                        responseVal.getData().add(null);
                                        // The change is posted, so the adapter is notified after
                                        // the current callback has returned rather than inside it.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                        // For example, after page 1 the first load-more asks for
                                        // page 2, and the next one for page 3.
                                        currentPage = currentPage + 1;
                                        // sId is this search's id, so every later page stays with
                                        // the same store or shop/van.
                                        getMoreArticleview(currentPage, sId);
                                    } else {
                                        currentPage = currentPage + 1;
                                        getMoreArticleview(currentPage, sId);
                                    }
                                }
                            });
                        }
                    } else {
                        // When the status is false, the server's message is shown and the grid
                        // stays empty.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<Products> call, Throwable t) {
                // A network failure only hides the spinner, with no message to the user.
                pgProgress.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Fetches one more page and appends it to the list that backs the current adapter.
     */
    private void getMoreArticleview(int page, String sId) {
        // The list this page belongs to. A new search replaces responseVal, and a page of the old
        // search is then dropped.
        final Products pagedVal = responseVal;
        apiClient.Getdashboard(sId, searchType, "" + page, "" + 10, "", "", type).enqueue(new Callback<Products>() {
            @Override
            public void onResponse(Call<Products> call, Response<Products> response) {
                if (pagedVal != responseVal) {
                    return;
                }
                // Every loading placeholder is removed before the page's items are appended, so
                // the null row never ends up in the middle of the list.
                while (responseVal.getData().contains(null)) {
                    responseVal.getData().remove(null);

                    adapter.notifyDataSetChanged();
                }

                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        Products topproductobj = response.body();
                        responseVal.getData().addAll(topproductobj.getData());
                        adapter.notifyDataSetChanged();
                        // setLoaded lets the adapter fire load-more again at the next scroll.
                        adapter.setLoaded();
                    }
                }
            }

            @Override
            public void onFailure(Call<Products> call, Throwable t) {
                // The loading row goes, and the page is asked for again at the next scroll.
                if (pagedVal == responseVal) {
                    responseVal.getData().remove(null);
                    adapter.notifyDataSetChanged();
                    // Rolling the counter back makes the next load-more ask for the same page
                    // again. For example, a failed page 3 leaves currentPage at 2, so the next
                    // scroll requests 3.
                    HomeAgentProductFragment.this.currentPage--;
                    adapter.setLoaded();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resets the selection and the grid. The saved preferences keep their old values until
            // the next successful search.
            case R.id.btnClear:
                storeId = "";
                shopvanId = "";
                warehouseId = "";
                tvStore.setText("");
                tvShopvan.setText("");
                tvWarehouse.setText("");
                tvStore.setHint("Select Store");
                tvShopvan.setHint("Select Shop/Van");
                tvWarehouse.setHint("Select Warehouse");
                normalWareType = "Normal";
                rvHomelist.setAdapter(null);
                break;
            case R.id.btnSearch:
                //search values
                if (srType.getSelectedItem().equals("Select Type")) {
                    searchType = "";
                } else {
                    searchType = srType.getSelectedItem().toString();
                }
                // Priority is shop/van id first, then store id. A warehouse search also goes by
                // store id, with type set to "Warehouse".
                if (shopvanId == "" && warehouseId == "" && storeId == "") {
                    Toast.makeText(getActivity(), "Select Search field", Toast.LENGTH_LONG).show();
                } else if (shopvanId != "") {// if shopvan id not null then send shopvan id
                    getSearchValues(shopvanId);
                } else {
                    // else send store id if not empty
                    getSearchValues(storeId);
                }
                break;
            case R.id.tvShopvan:

                // Shop/vans are listed per store, so a store must be chosen first.
                if (storeId != "") {
                    GetShopVan();
                } else {
                    Toast.makeText(getActivity(), "Select Store", Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.tvStore:
                GetStore();
                break;
            case R.id.tvWarehouse:
                // The warehouse option belongs to a chosen store. Its popup has a single choice,
                // which sets warehouse mode and clears any shop/van.
                if (storeId != "") {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View mView = inflater.inflate(R.layout.popup_warehouse, null);
                    builder.setView(mView);
                    TextView tvWare = mView.findViewById(R.id.tvWare);
                    final AlertDialog alertDialog = builder.create();
                    tvWare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rvHomelist.setAdapter(null);
                            type = "Warehouse";
                            // "0" marks the warehouse as chosen for the restore logic in onResume.
                            warehouseId = "0";
                            tvWarehouse.setText("Warehouse");
                            tvShopvan.setText("");
                            tvShopvan.setHint("Select Shop/Van");
                            shopvanId = "";
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Select Store", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Loads the chosen store's shop/vans and opens ShopVanDialog with them. The dialog reports the
     * user's pick through shopvaninfovalObj.
     */
    private void GetShopVan() {
        showProgressDialog();
        apiClient.Getstorevan(storeId).enqueue(new Callback<StoreVanPojo>() {
            @Override
            public void onResponse(Call<StoreVanPojo> call, Response<StoreVanPojo> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (getActivity() != null) {
                            try {
                                ShopVanDialog shopvanDialog = new ShopVanDialog();
                                Bundle bundle = new Bundle();
                                // The whole response is passed to the dialog as a serializable
                                // argument under "shopvanObj".
                                bundle.putSerializable("shopvanObj", response.body());
                                shopvanDialog.setArguments(bundle);
                                shopvanDialog.setShopvanInfo(shopvaninfovalObj);
                                shopvanDialog.show(getFragmentManager(), "retailer");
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
     * Loads every store and opens StoreDialog with the response under "storeObj". The pick comes
     * back through storeinfodialogObj.
     */
    private void GetStore() {
        showProgressDialog();
        apiClient.getallstore().enqueue(new Callback<Store>() {
            @Override
            public void onResponse(Call<Store> call, Response<Store> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (getActivity() != null) {
                            try {
                                StoreDialog storeDialog = new StoreDialog();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("storeObj", response.body());
                                storeDialog.setArguments(bundle);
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

    //progress dialog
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
     * Dismisses only a dialog that is still showing, since the user may already have cancelled it.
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
