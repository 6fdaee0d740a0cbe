/*
 * Lists the products for one article, type, store and ware type, taken from the fragment's
 * arguments, in a two-column grid and loads further pages as the user scrolls. onCreateView reads
 * the arguments, Initialize_Components decides which id queries the server and which search id
 * goes to the adapter, and getSearchValues fetches page 1. The adapter's load-more hook adds a
 * null placeholder and calls getMoreArticleview, which appends the next page to the list held by
 * responseVal. currentPage and responseVal are shared by these callbacks.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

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

import com.weldelin.vansalesuganda.Agent.Adapter.OnLoadMoreListener;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.Products;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Van.Adapter.ProductdetailslistAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeVanStoreProductDetailsFragment extends Fragment implements View.OnClickListener {

    private RecyclerView rvHomelist;
    private APIinterface apiClient;
    private SharedPreferences prefsId;
    private String userId, selectedStoreId;
    private ProductdetailslistAdapter adapter;
    /**
     * Page last asked for. getSearchValues sets it to 1 before the first request, so the starting
     * value of 0 is never sent.
     */
    private int currentPage = 0;
    private ProgressBar pgProgress;
    private String type = "";
    private String normalWareType = "", customerId = "";
    private String artNo = "";
    private String userType = "";
    /**
     * List of the current search. The adapter receives the data list of this same response object,
     * and changes made here show up after notifyDataSetChanged.
     */
    private Products responseVal;
    private String searchId = "", selectedStore="";
    private LinearLayout llTop;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_van_store_product, null);

        // Without arguments the fields keep their "" defaults. A bundle that lacks one of these
        // keys sets that field to null.
        if (getArguments() != null) {
            artNo = getArguments().getString("artNo");
            type = getArguments().getString("type");
            selectedStore = getArguments().getString("selectedStore");
            normalWareType = getArguments().getString("normalWareType");
        }
            System.out.println("normalWareType"+normalWareType);
        Initialize_Components(rootView);
        getSearchValues();
        return rootView;
    }

    public HomeVanStoreProductDetailsFragment() {
    }

    /**
     * Hides the top bar of the layout that this fragment shares with HomeVanStoreProductFragment,
     * which shows it.
     */
    private void Initialize_Components(View view) {
        llTop = view.findViewById(R.id.llTop);
        llTop.setVisibility(View.GONE);
        rvHomelist = view.findViewById(R.id.rvHomelist);
        rvHomelist.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        apiClient = ApiClient.getClient().create(APIinterface.class);
        pgProgress = view.findViewById(R.id.pgProgress);
        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Missing preferences read as "", so these ids reach the request as empty strings, not
        // null.
        userId = prefsId.getString("userid", "");
        userType = prefsId.getString("usertype", "");
        customerId = prefsId.getString("customerid", "");

        // Agents query with the chosen shop/van ("shopwanid") when one is set, and otherwise with
        // the stored to_id, in place of their own id, and searchId stays "".
        // Other users get store_id, or their own id when the type is "Store".
        if (userType.equalsIgnoreCase("agent")){
            selectedStoreId=prefsId.getString("to_id","");
            String shopVanId = prefsId.getString("shopwanid", "");
            userId = shopVanId.equals("") ? selectedStoreId : shopVanId;
        }else {
            // Non-agents keep their own userId for queries, and searchId goes only to the adapter.
            if (!userType.equalsIgnoreCase("Store")) {
                searchId = prefsId.getString("store_id", null);
            } else {
                searchId = userId;
            }
        }

    }

    //load the first page of products
    private void getSearchValues() {
        // Removing the adapter first clears the grid of an earlier load while the new page 1 is
        // fetched.
        if (rvHomelist != null) {
            rvHomelist.setAdapter(null);
        }
        currentPage = 1;
        pgProgress.setVisibility(View.VISIBLE);
        // Asks for page 1 with the argument values read in onCreateView. getMoreArticleview sends
        // the same values with a higher page number.
        Call<Products> productsCall = apiClient.getProducts(userId, type, "" + currentPage, "1", customerId, "", "", normalWareType, artNo);
        productsCall.enqueue(new Callback<Products>() {
            public void onResponse(Call<Products> call, Response<Products> response) {
                pgProgress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // The callback can come after the fragment has left its activity, and in
                        // that case nothing is built.
                        if (getActivity() != null) {
                            responseVal = response.body();
                            adapter = new ProductdetailslistAdapter(getActivity(), rvHomelist, getFragmentManager(), response.body().getData(), apiClient, searchId, normalWareType, selectedStore);
                            rvHomelist.setAdapter(adapter);

                            // The adapter calls this hook when it wants more items, and a null
                            // entry in the list marks a page in flight. The first call adds that
                            // marker and posts the redraw to a later looper pass instead of doing
                            // it inside the adapter's own call. A call made while a marker is
                            // already there still asks for the next page.
                            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                public void onLoadMore() {
                                    if (responseVal.getData().contains(null)) {
                                        currentPage++;
                                        getMoreArticleview(currentPage);
                                    } else {
                                        responseVal.getData().add(null);
                                        Handler handler = new Handler();
                                        handler.post(new Runnable() {
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                        // For example, after page 1 the first scroll to the end
                                        // sends page 2 and the next one sends page 3.
                                        currentPage++;
                                        getMoreArticleview(currentPage);
                                    }

                                }
                            });
                        }
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            public void onFailure(Call<Products> call, Throwable t) {
                pgProgress.setVisibility(View.GONE);
            }
        });

    }

    /**
     * The parameter shadows the field, so the failure path below reaches the field through the
     * outer instance.
     */
    private void getMoreArticleview(int currentPage) {
        // The list this page belongs to. A new search replaces responseVal, and a page of the old
        // search is then dropped.
        final Products pagedVal = responseVal;
        Call<Products> productsCall = apiClient.getProducts(userId, type, "" + currentPage, "1", customerId, "", "", normalWareType,artNo);
        productsCall.enqueue(new Callback<Products>() {
            public void onResponse(Call<Products> call, Response<Products> response) {
                if (pagedVal != responseVal) {
                    return;
                }
                // remove(null) drops one entry per call, so the loop is needed to clear every
                // marker, and this happens whether or not the page arrived.
                while (responseVal.getData().contains(null)) {
                    responseVal.getData().remove(null);
                    adapter.notifyDataSetChanged();
                }
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        Products responseVar = response.body();
                        // The new page is added to the end of the same list, so earlier items keep
                        // their positions. A reply with a false status leaves the list without
                        // markers and adds nothing.
                        responseVal.getData().addAll(responseVar.getData());
                        adapter.notifyDataSetChanged();
                        adapter.setLoaded();
                    }
                }
            }

            public void onFailure(Call<Products> call, Throwable t) {
                // The loading row goes, and the page is asked for again at the next scroll.
                if (pagedVal == responseVal) {
                    responseVal.getData().remove(null);
                    adapter.notifyDataSetChanged();
                    // For example, if page 3 fails, currentPage goes back to 2 and the next scroll
                    // asks for 3 again.
                    HomeVanStoreProductDetailsFragment.this.currentPage--;
                    adapter.setLoaded();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
