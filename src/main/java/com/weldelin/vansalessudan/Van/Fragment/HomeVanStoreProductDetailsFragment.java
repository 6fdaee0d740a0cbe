/*
 * Lists products in a two-column grid for a search passed in through fragment arguments (article
 * number, type, selected store and ware type), and loads further pages as the user scrolls.
 * getSearchValues fetches page 1 and builds an adapter over that reply's data list. The adapter's
 * load-more callback appends a null loading row and calls getMoreArticleview with the next page
 * number, which appends that page to the same list. currentPage is shared by the load-more
 * callback and the failure path, which lowers it again. For agent users, requests are sent with
 * the saved "to_id" in place of the user id.
 */
package com.weldelin.vansalessudan.Van.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalessudan.Agent.Adapter.OnLoadMoreListener;
import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.Products;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalessudan.Van.Adapter.ProductdetailslistAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeVanStoreProductDetailsFragment extends Fragment implements View.OnClickListener{
    private RecyclerView rvHomelist;
    private ProductdetailslistAdapter adapter;
    /**
     * Last page requested: reset to 1 by each search, raised before each further page is
     * requested, and lowered when that request fails.
     */
    private int currentPage=0;
    private APIinterface apiClient;
    private ProgressBar pgProgress;
    /**
     * Reply of the current search. Its data list is the list the adapter shows, so new pages are
     * added to it in place, and a new search replaces it.
     */
    private Products responseVal;
    private LinearLayout llTop;
    private SharedPreferences prefsId;
    private String type="";
    private String userId;
    private String userType = "";
    private String searchId = "";
    private String artNo="";
    private String selectedStore="";
    /**
     * Set only for agent users, and then also used as userId in every request.
     */
    private String selectedStoreId;

    private String normalWareType="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_home_van_store_product, null);
        // With no arguments, every search field keeps its empty default and is sent as an empty
        // string.
        if (getArguments() != null) {
            artNo=getArguments().getString("artNo");
            type=getArguments().getString("type");
            selectedStore=getArguments().getString("selectedStore");
            normalWareType=getArguments().getString("normalWareType");

        }
        System.out.println("normalWareType"+normalWareType);

        // Has to come before getSearchValues, which uses apiClient, userId, customerId and the
        // views found here.
        Initialize_Components(view);
        getSearchValues();

        return view;
    }


    private String customerId = "";
    private void Initialize_Components(View view) {
llTop= view.findViewById(R.id.llTop);
// The type bar is hidden because the type comes from the arguments, not from a spinner.
llTop.setVisibility(View.GONE);
        rvHomelist=view.findViewById(R.id.rvHomelist);
        rvHomelist.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        apiClient = ApiClient.getClient().create(APIinterface.class);
        pgProgress=view.findViewById(R.id.pgProgress);

        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId= prefsId.getString("userid", "");
        userType= prefsId.getString("usertype", "");
        // Sent with every product request; it is an empty string when nothing is stored.
        customerId=prefsId.getString("customerid","");

        // For agents searchId keeps its empty default, and that empty value is what the adapter
        // receives.
        if(userType.equalsIgnoreCase("agent")){
            selectedStoreId= prefsId.getString("to_id", "");
            userId=selectedStoreId;
        }
        else if(!userType.equalsIgnoreCase("Store")) {
            searchId = prefsId.getString("store_id", null);
        }else
        {
            searchId=userId;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {



        }
    }

    private void getSearchValues() {
        if (rvHomelist != null) {
            // Detaching the old adapter first clears the previous results while page 1 of the new
            // search loads.
            rvHomelist.setAdapter(null);
        }
        currentPage = 1;
        pgProgress.setVisibility(View.VISIBLE);
        // getMoreArticleview sends the same arguments with only the page changed, so a change here
        // has to be made there as well.
        apiClient.getProducts(userId,type,currentPage+"","1",customerId,"","",normalWareType,artNo).enqueue(new Callback<Products>() {
            @Override
            public void onResponse(Call<Products> call, Response<Products> response) {
                pgProgress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // The adapter needs an activity, so a reply that arrives after the
                        // fragment is detached is dropped.
                        if (getActivity() != null) {
                            responseVal = response.body();
                            adapter = new ProductdetailslistAdapter(getActivity(), rvHomelist, getFragmentManager(), response.body().getData(), apiClient,searchId,normalWareType,selectedStore);
                            rvHomelist.setAdapter(adapter);
                            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    // A null item is the loading row and is added at most once.
                                    // Later calls while a page is loading add no row but still
                                    // request the page after.
                                    if (!responseVal.getData().contains(null)) {
                                        responseVal.getData().add(null);
                                        // The notify is posted to run on a later turn of the main
                                        // loop rather than inside the adapter's own load-more
                                        // call.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                        // For example, after page 1 the first load-more raises
                                        // currentPage to 2 and requests page 2.
                                        ++currentPage;
                                        getMoreArticleview(currentPage);
                                    }
                                    else {
                                        ++currentPage;
                                        getMoreArticleview(currentPage);
                                    }
                                }
                            });
                        }
                    } else {
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Products> call, Throwable t) {
                pgProgress.setVisibility(View.GONE);
            }
        });
    }

    private void getMoreArticleview(int currentPage) {
        // The list this page belongs to. A new search replaces responseVal, and a page of the old
        // search is then dropped.
        final Products pagedVal = responseVal;
        apiClient.getProducts(userId,type,currentPage+"","1",customerId,"","",normalWareType,artNo).enqueue(new Callback<Products>() {
            @Override
            public void onResponse(Call<Products> call, Response<Products> response) {
                if (pagedVal != responseVal) {
                    return;
                }

                // Every null row is removed before anything else happens, whether or not the reply
                // succeeds.
                while (responseVal.getData().contains(null)) {
                    responseVal.getData().remove(null);
                    adapter.notifyDataSetChanged();
                }

                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        Products jsonResponse = response.body();
                        // New items are appended to responseVal's list, which the adapter was
                        // built from; setLoaded then lets the adapter raise load-more again, as a
                        // failed request does.
                        responseVal.getData().addAll(jsonResponse.getData());
                        adapter.notifyDataSetChanged();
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
                    // Qualified because the parameter currentPage hides the field. For example, a
                    // failed page 3 sets the field back to 2, so the next scroll requests page 3
                    // again.
                    HomeVanStoreProductDetailsFragment.this.currentPage--;
                    adapter.setLoaded();
                }
            }
        });
    }
}
