/*
 * Browses products for a chosen store, optionally narrowed to one of its shop/vans or to its
 * warehouse, and filtered by a category from srType. The store and shop/van are picked in dialogs
 * filled from the API, and their callbacks set the ids and clear the list. Warehouse mode is
 * picked from a small popup. btnSearch calls getSearchValues, and scrolling loads further pages
 * through getMoreArticleview. After a first page arrives successfully, the selection is written to
 * default shared preferences. onResume reads it back and repeats the search, so coming back to the
 * fragment restores the last results.
 */
package com.weldelin.vansalesuganda.Agent.Fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Agent.Adapter.OnLoadMoreListener;
import com.weldelin.vansalesuganda.Agent.Dialog.StoreDialog;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.Products;
import com.weldelin.vansalesuganda.Pojo.Store;
import com.weldelin.vansalesuganda.Pojo.StoreVanPojo;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Store.Dialog.ShopVanDialog;
import com.weldelin.vansalesuganda.Van.Adapter.ProducthomelistAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeAgentProductFragment extends Fragment implements View.OnClickListener {

  private TextView tvWarehouse,tvStore,tvShopvan,btnSearch,btnClear;
  private RecyclerView rvHomelist;
  private ProgressBar pgProgress;
  private APIinterface apiClient;
  private Spinner srType;
  private ProducthomelistAdapter adapter;
  /**
   * Page last requested. getSearchValues sets it to 1, each load-more raises it, and a failed page
   * lowers it again.
   */
  private int currentPage=0;
  /**
   * Holds the list that the adapter shows. getMoreArticleview compares against it to drop pages
   * that belong to a replaced search.
   */
  private Products responseVal;
  private String selectedStoreId,selectedStoreName,selectedNormWareType,selectedShopVanId,selectedShopVanName,selectedWarehouseId;
  /**
   * type is sent to Getdashboard as the mode: "Normal" for a store or shop/van, "Warehouse" for
   * warehouse mode.
   */
  private String type="",normalWareType="",userType="",userId;
  private StoreDialog.storeinfodialog storeinfodialogObj;
  private ShopVanDialog.shopvaninfodialog shopvaninfovalObj;
  private ProgressDialog pDialog;
  private String searchId="";
  /**
   * Spinner labels. "All" is sent as an empty searchType, and any other label is sent as its own
   * text.
   */
  String[] typeVale = {"All","Gents", "Ladies", "Kids"};
  /**
   * An empty string means nothing is selected, and warehouseId "0" marks warehouse mode.
   */
  private String warehouseId="",shopvanId="",storeId="",searchType="";
  private SharedPreferences prefsId;
  private LinearLayout llTop;


  @Override
  public void onResume() {
    // This runs after onCreateView, so the text views it writes to already exist.
    super.onResume();
    apiClient = ApiClient.getClient().create(APIinterface.class);
    prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
    userId = prefsId.getString("userid", null);
    userType = prefsId.getString("usertype", null);

    // These keys are written by getSearchValues only after a successful first page.
    selectedStoreId = prefsId.getString("to_id", "");
    selectedStoreName = prefsId.getString("to_name", "");
    selectedNormWareType = prefsId.getString("normwaretype", "");
    selectedShopVanId = prefsId.getString("shopwanid", "");
    selectedShopVanName = prefsId.getString("shopwanname", "");
    selectedWarehouseId = prefsId.getString("warehouseid", "");
    // The screen is restored only when a store was saved together with a type or a shop/van. Since
    // the saved normwaretype is the mode, it is non-empty after any saved search.
    if (!selectedStoreId.isEmpty() && (!selectedNormWareType.isEmpty() || !selectedShopVanId.isEmpty())) {
      tvStore.setText(selectedStoreName);
      storeId = selectedStoreId;
      // A saved shop/van takes precedence over the warehouse, and a plain store search comes last.
      // For example, shopwanid "5" gives Normal mode searching by "5", while shopwanid "" with
      // warehouseid "0" gives warehouse mode searching by the store id.
      if (!selectedShopVanId.isEmpty()) {
        tvShopvan.setText(selectedShopVanName);
        shopvanId = selectedShopVanId;
        type = "Normal";
        tvWarehouse.setText("");
        tvWarehouse.setHint("Select Warehouse");
        warehouseId = "";
        getSearchValues(shopvanId);

      } else if (!selectedWarehouseId.isEmpty()) {
        type = "Warehouse";
        tvWarehouse.setText("Warehouse selected");
        tvShopvan.setText("");
        tvShopvan.setHint("Select Shop/Van");
        shopvanId = "";
        warehouseId = "0";
        getSearchValues(storeId);
      } else {
        type = "Normal";
        getSearchValues(storeId);
      }

    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view=inflater.inflate(R.layout.fragment_home_agent_product,null);
    Initialize_Components(view);

    normalWareType="Normal";

    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, typeVale);
    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    srType.setAdapter(arrayAdapter);
    // Picking a shop/van leaves warehouse mode and clears the list. The new search then waits for
    // btnSearch.
    shopvaninfovalObj=new ShopVanDialog.shopvaninfodialog() {
      @Override
      public void retailerinfo(String shopvanName, String id) {
        tvShopvan.setText(shopvanName);
        warehouseId="";
        shopvanId=id;
        type="Normal";
        tvWarehouse.setText("");
        tvWarehouse.setHint("Select Warehouse");
        rvHomelist.setAdapter(null);

      }
    };

    // Picking a store resets both the shop/van and the warehouse, because they belonged to the
    // previous store.
    storeinfodialogObj=new StoreDialog.storeinfodialog() {
      @Override
      public void storeinfo(String storeName, String id) {
        tvStore.setText(storeName);
        warehouseId="";
        shopvanId="";
        storeId=id;
        type="Normal";
        tvWarehouse.setText("");
        tvShopvan.setText("");
        tvWarehouse.setHint("Select Warehouse");
        tvShopvan.setHint("Select Shop/Van");
        rvHomelist.setAdapter(null);
      }
    };

    return  view;
  }

  private void Initialize_Components(View view) {
    tvWarehouse=view.findViewById(R.id.tvWarehouse);
    tvStore=view.findViewById(R.id.tvStore);
    tvShopvan=view.findViewById(R.id.tvShopvan);
    btnSearch=view.findViewById(R.id.btnSearch);
    btnClear=view.findViewById(R.id.btnClear);

    tvWarehouse.setOnClickListener(this);
    tvStore.setOnClickListener(this);
    tvShopvan.setOnClickListener(this);
    btnSearch.setOnClickListener(this);
    btnClear.setOnClickListener(this);
    llTop=view.findViewById(R.id.lltop);
    llTop.setVisibility(View.VISIBLE);

    srType=view.findViewById(R.id.srType);
    rvHomelist=view.findViewById(R.id.rvHomelist);
    // Products are laid out in a grid of three columns.
    rvHomelist.setLayoutManager(new GridLayoutManager(getActivity(),3));
    apiClient= ApiClient.getClient().create(APIinterface.class);
    pgProgress=view.findViewById(R.id.pgProgress);

  }

  /**
   * Starts a fresh paged search at page 1 with 10 items per page. idVal is the shop/van id or the
   * store id, depending on the mode. Later pages are appended by getMoreArticleview.
   */
  private void getSearchValues(String idVal){
    if(rvHomelist!=null) {
      rvHomelist.setAdapter(null);
    }
    currentPage=1;
    pgProgress.setVisibility(View.VISIBLE);
    System.out.println(idVal+"......uu......idval");
    System.out.println(searchType+".....uu.......searchType");
    System.out.println(currentPage+".....uu.......currentPage");
    System.out.println(type+".....uu.......type");

    // The arguments are the id, the category, the page as a string, a page size of "10", two empty
    // strings, and the mode.
    Call<Products> call = apiClient.Getdashboard(idVal,searchType,""+currentPage,"10","","",type);
    call.enqueue(new Callback<Products>() {
      @Override
      public void onResponse(Call<Products> call, Response<Products> response) {
        pgProgress.setVisibility(View.GONE);
        if(response.isSuccessful()) {
          if(response.body().getStatus()) {
            if(getActivity()!=null)
            {
              responseVal = response.body();
              searchId = storeId;
              // Preferences are written only here, after a successful first page. A failed or
              // empty search leaves the previous saved selection for onResume to restore.
              SharedPreferences.Editor editor;
              editor = prefsId.edit();
              editor.putString("to_id", storeId);
              editor.putString("to_name", tvStore.getText().toString());
              editor.putString("normwaretype", type);
              editor.putString("shopwanid", shopvanId);
              editor.putString("shopwanname", tvShopvan.getText().toString());
              editor.putString("warehouseid", warehouseId);
              editor.commit();

              // The adapter gets the same list object that responseVal holds, so pages added to
              // responseVal later show up in the grid.
              adapter = new ProducthomelistAdapter(getActivity(), rvHomelist, getFragmentManager(), response.body().getData(), apiClient, searchId,type);
              rvHomelist.setAdapter(adapter);

              adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                  // a null entry serves as the loading placeholder at the end of the list
                  if (!responseVal.getData().contains(null)) {
                    responseVal.getData().add(null);
                    new Handler().post(new Runnable() {
                      @Override
                      public void run() {
                        adapter.notifyDataSetChanged();
                      }
                    });
                    currentPage++;
                    getMoreArticleview(currentPage, idVal);
                  } else {
                    currentPage++;
                    getMoreArticleview(currentPage, idVal);
                  }
                }
              });
            }


          }
          else{
            if(getActivity()!=null)
            {
              // When the status is false, the server's message is shown to the user instead of a
              // list.
              Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
            }

          }
        }
      }

      @Override
      public void onFailure(Call<Products> call, Throwable t) {
        // On failure only the spinner is hidden. The list stays empty because the adapter was
        // cleared before the request.
        pgProgress.setVisibility(View.GONE);
      }
    });
  }

  private void getMoreArticleview(int page_no,String searchval) {
    // The list this page belongs to. A new search replaces responseVal, and a page of the old
    // search is then dropped.
    final Products pagedVal = responseVal;
    Call<Products> call = apiClient.Getdashboard(searchval,searchType,""+page_no,"10","","",type);
    call.enqueue(new Callback<Products>() {
      @Override
      public void onResponse(Call<Products> call, Response<Products> response) {
        System.out.println("print................response");
        if (pagedVal != responseVal)
          return;
        // Each remove(null) takes only the first null, so the loop repeats until no placeholder is
        // left.
        while (responseVal.getData().contains(null)) {
          responseVal.getData().remove(null);
          adapter.notifyDataSetChanged();
        }

        // setLoaded is called only after a page has been appended. A page with a false status adds
        // nothing.
        if (response.isSuccessful()) {
          System.out.println("print................success");
          if (response.body().getStatus()) {
            System.out.println("print................status");

            Products responses = response.body();
            responseVal.getData().addAll(responses.getData());
            adapter.notifyDataSetChanged();
            adapter.setLoaded();
          }

        }



      }

      @Override
      public void onFailure(Call<Products> call, Throwable t) {
        System.out.println("print................failure");
        // The loading row goes, and the page is asked for again at the next scroll.
        if (pagedVal == responseVal) {
          responseVal.getData().remove(null);
          adapter.notifyDataSetChanged();
          currentPage--;
          adapter.setLoaded();
        }
      }
    });

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.tvWarehouse:
        // The warehouse popup is offered only after a store has been chosen.
        if (storeId!="") {
          final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
          View warePopup = getActivity().getLayoutInflater().inflate(R.layout.popup_warehouse, null);
          alert.setView(warePopup);
          final TextView tvWare = warePopup.findViewById(R.id.tvWare);

          final AlertDialog alertDialog = alert.create();

          tvWare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Warehouse mode and a shop/van are exclusive, so choosing the warehouse clears the
              // shop/van and sets warehouseId to "0".
              rvHomelist.setAdapter(null);
              type="Warehouse";
              warehouseId="0";
              tvWarehouse.setText("Warehouse");
              tvShopvan.setText("");
              tvShopvan.setHint("Select Shop/Van");
              shopvanId="";
              alertDialog.dismiss();
            }
          });

          alertDialog.show();
        }
        else{
          Toast.makeText(getActivity(), "Select Store", Toast.LENGTH_LONG).show();
        }
        break;
      case R.id.tvStore:
        GetStore();
        break;
      case R.id.tvShopvan:
        if (storeId!="") GetShopVan();
        else{
          Toast.makeText(getActivity(), "Select Store", Toast.LENGTH_LONG).show();
        }

        break;
      case R.id.btnSearch:
        if(srType.getSelectedItem().equals("All")) searchType="";
        else searchType = srType.getSelectedItem().toString();
        // A shop/van id takes precedence, and otherwise the store id is used. For example, store
        // "12" with shop/van "5" searches by "5", while store "12" alone or in warehouse mode
        // searches by "12".
        if(shopvanId!=""||warehouseId!=""||storeId!="") {
          if(shopvanId!="") getSearchValues(shopvanId);
          else getSearchValues(storeId);
        }
        else{
          Toast.makeText(getActivity(), "Select Search field", Toast.LENGTH_LONG).show();
        }
        break;
      case R.id.btnClear:
        // Clear resets only the in-memory selection. The saved preferences keep the last search,
        // so the next onResume restores it.
        storeId="";
        shopvanId="";
        warehouseId="";
        tvStore.setText("");
        tvShopvan.setText("");
        tvWarehouse.setText("");
        tvStore.setHint("Select Store");
        tvShopvan.setHint("Select Shop/Van");
        tvWarehouse.setHint("Select Warehouse");
        normalWareType="Normal";
        rvHomelist.setAdapter(null);
        break;
    }

  }


  private void GetShopVan() {
    showProgressDialog();
    Call<StoreVanPojo> call = apiClient.Getstorevan(storeId);
    call.enqueue(new Callback<StoreVanPojo>() {
      @Override
      public void onResponse(Call<StoreVanPojo> call, Response<StoreVanPojo> response) {
        dismissProgressDialog();
        if (response.isSuccessful()) {
          if (response.body().getStatus()) {
            if(getActivity()!=null)
              try {
                ShopVanDialog shopvanDialog = new ShopVanDialog();
                Bundle args = new Bundle();
                // The whole response is passed to the dialog as a Serializable argument, and the
                // dialog reports the user's choice through shopvaninfovalObj.
                args.putSerializable("shopvanObj", response.body());
                shopvanDialog.setArguments(args);
                shopvanDialog.setShopvanInfo(shopvaninfovalObj);
                shopvanDialog.show(getFragmentManager(), "retailer");
              } catch (Exception e) {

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

  private void GetStore() {

    showProgressDialog();
    Call<Store> call = apiClient.getallstore();
    call.enqueue(new Callback<Store>() {
      @Override
      public void onResponse(Call<Store> call, Response<Store> response) {
        dismissProgressDialog();
        if (response.isSuccessful()) {
          if (response.body().getStatus()) {
            // The dialog is shown only while the fragment is attached, and any exception from
            // showing it is swallowed.
            if(getActivity()!=null)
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

      @Override
      public void onFailure(Call<Store> call, Throwable t) {
        dismissProgressDialog();
      }
    });

  }

  /**
   * One cancelable dialog is built the first time and reused for both lookups. Exceptions are
   * printed rather than thrown.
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
      if (pDialog != null && pDialog.isShowing())
        pDialog.dismiss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
