/*
 * Lets the user pick a store van and then pages through that van's stock. Tapping tvShopvan runs
 * GetShopVan, which fetches the vans and opens ShopVanDialog with them. The dialog reports the
 * choice through shopvaninfovalObj, which stores searchId, shows the name and runs
 * GetShopVanStock. That loads page 1 of ten items into MyStockAdapter, whose load-more callback
 * adds a null loading row and calls getMoreProductview for the next page. responseVal is the
 * shared list that the paging callbacks change, and currentPage tracks the last page requested.
 */
package com.weldelin.vansalesuganda.Store.Fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Interface.OnLoadMoreListener;
import com.weldelin.vansalesuganda.Pojo.Stock;
import com.weldelin.vansalesuganda.Pojo.StoreVanPojo;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalessudan.Store.Adapter.MyStockAdapter;
import com.weldelin.vansalesuganda.Store.Dialog.ShopVanDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopVanStockDetails extends Fragment {
    private RecyclerView rvShopvanstock;
    private APIinterface apiClient;
    private SharedPreferences prefsId;
    private String userId;
    /**
     * The chosen van's id; it stays empty until a van is picked in the dialog.
     */
    private String searchId="";
    private ProgressDialog pDialog;
    private MyStockAdapter adapter;
    private RelativeLayout rlNodata;
    private TextView tvShopvan;
    private ShopVanDialog.shopvaninfodialog shopvaninfovalObj;
    /**
     * The page last requested from the server. It starts at 1 for each new van, goes up before
     * each extra page request and goes back down if that request fails.
     */
    private int currentPage;
    /**
     * Body of the first page. Later pages and the null loading row are added to and removed from
     * its stock list, and the adapter is refreshed after each change.
     */
    private Stock responseVal;

    public ShopVanStockDetails()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopvanstock, null);
        Initialize_Components(view);


        // Callback handed to the dialog. It is set here, before the tap listener, so it already
        // exists when the dialog opens. Picking a van restarts paging from page 1.
        shopvaninfovalObj=new ShopVanDialog.shopvaninfodialog() {
            @Override
            public void retailerinfo(String name, String id) {
                searchId=id;
                tvShopvan.setText(name);
                GetShopVanStock();
            }
        };

        tvShopvan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetShopVan();
            }
        });
        return  view;
    }
    //get all stock detailed items
    private void GetShopVanStock()
    {
       // Removing the adapter first drops the previous van's rows while the new request runs.
       rvShopvanstock.setAdapter(null);
        System.out.println(searchId+"..........se.....id");
        currentPage=1;
        showProgressDialog();
        // Asks for page 1 with a page size of 10; both values are sent as strings.
        apiClient.getStock(searchId,currentPage+"","10").enqueue(new Callback<Stock>() {
            @Override
            public void onResponse(Call<Stock> call, Response<Stock> response) {
                dismissProgressDialog();
                if(response.isSuccessful())
                {
                    if(response.body().getStatus())
                    {
                        if(getActivity()!=null) {

                            rlNodata.setVisibility(View.GONE);
                            responseVal=response.body();
                            adapter = new MyStockAdapter(getActivity(),
                                    getFragmentManager(), response.body().getStock(),rvShopvanstock);
                            rvShopvanstock.setAdapter(adapter);

                            // Each call asks for the next page. A null entry marks the loading
                            // row, and it is added only if none is present, so repeated calls show
                            // a single loading row. Both branches still move on to the next page,
                            // for example from page 1 to page 2.
                            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    if(!responseVal.getStock().contains(null)) {
                                        //add progress
                                        responseVal.getStock().add(null);
                                        // Posting defers the refresh to a later pass of the main
                                        // thread instead of running it inside the onLoadMore call
                                        // itself.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });

                                        currentPage=currentPage+1;
                                        getMoreProductview(currentPage);
                                    }
                                    else
                                    {
                                        currentPage=currentPage+1;
                                        getMoreProductview(currentPage);
                                    }
                                }
                            });
                        }
                    }
                    else
                    {
                        rlNodata.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<Stock> call, Throwable t) {
                dismissProgressDialog();
                if(getActivity()!=null) {
                    Toast.makeText(getActivity(), "There is some problem.Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getMoreProductview(int page)
    {
         // getStock takes the page as text, so page 3 is sent as "3" with size "10".
         String pageText=Integer.toString(page);

        // The list this page belongs to. A new search replaces responseVal, and a page of the old
        // search is then dropped.
        final Stock pagedVal = responseVal;
        apiClient.getStock(searchId,pageText,"10").enqueue(new Callback<Stock>() {
            @Override
            public void onResponse(Call<Stock> call, Response<Stock> response) {
                if (pagedVal != responseVal) {
                    return;
                }
                //remove loading item
                while(responseVal.getStock().contains(null))
                {
                    responseVal.getStock().remove(null);
                    adapter.notifyDataSetChanged();
                }
                if(response.isSuccessful())
                {
                    // A false status adds nothing; the loading row has already been removed.
                    if(response.body().getStatus())
                    {
                        Stock moreresponse=response.body();
                        responseVal.getStock().addAll(moreresponse.getStock());
                        adapter.notifyDataSetChanged();
                        // Called after the new items are in place, just as after a failed request.
                        adapter.setLoaded();
                    }
                }
            }

            @Override
            public void onFailure(Call<Stock> call, Throwable t) {
                dismissProgressDialog();
                // The loading row goes, and the page is asked for again at the next scroll.
                if (pagedVal == responseVal) {
                    responseVal.getStock().remove(null);
                    adapter.notifyDataSetChanged();
                    // Undoing the increment makes the next try ask for the same page: a failed
                    // page 3 sets currentPage back to 2, and the next load raises it to 3 again.
                    currentPage--;
                    adapter.setLoaded();
                }
            }
        });

    }

    //Get all shopvans
    private void GetShopVan()
    {
        showProgressDialog();
        apiClient.Getstorevan(userId).enqueue(new Callback<StoreVanPojo>() {
            @Override
            public void onResponse(Call<StoreVanPojo> call, Response<StoreVanPojo> response) {
             dismissProgressDialog();
                if(response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if(getActivity()!=null) {
                            try {
                                ShopVanDialog shopvanDialog = new ShopVanDialog();
                                Bundle bundle = new Bundle();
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
                if(getActivity()!=null) {
                    Toast.makeText(getActivity(), "There is some problem.Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Finds the views, sets a linear layout, builds the Retrofit service and reads userid from the
     * default shared preferences. It must run before any request, since every request uses
     * apiClient.
     */
    private void Initialize_Components(View view) {
        rvShopvanstock=view.findViewById(R.id.rvShopvanstock);
        tvShopvan=view.findViewById(R.id.tvShopvan);
        rvShopvanstock.setLayoutManager(new LinearLayoutManager(getActivity()));
        apiClient= ApiClient.getClient().create(APIinterface.class);
        prefsId= PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId =prefsId.getString("userid",null);
        rlNodata=view.findViewById(R.id.rlNodata);
    }

    /**
     * Creates the dialog on the first call and reuses it; the user can cancel it. Failures are
     * printed and ignored.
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

    /**
     * Dismisses the dialog only when it is showing. The page-failure handler also calls it when no
     * dialog is open, and then it does nothing.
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
