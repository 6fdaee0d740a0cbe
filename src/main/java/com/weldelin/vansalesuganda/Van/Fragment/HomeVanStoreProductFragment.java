/*
 * Shows store products in a three-column grid with a type picker (All, Gents, Ladies, Kids) above
 * it, and loads further pages as the user scrolls. onCreateView sets the ware type to "Normal",
 * fills the picker and loads page 1 with no type filter. Each pick of a real type reloads from
 * page 1 through getSearchValues, which replaces both the adapter and responseVal.
 * getMoreArticleview appends later pages to that list and drops any reply whose list has since
 * been replaced. currentPage, type and responseVal are shared by the picker, the load-more hook
 * and the network callbacks.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Agent.Adapter.OnLoadMoreListener;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.Products;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Van.Adapter.ProducthomelistAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeVanStoreProductFragment extends Fragment implements View.OnClickListener {

    private RecyclerView rvHomelist;
    private APIinterface apiClient;
    private SharedPreferences prefsId;
    private String userId;
    private ProducthomelistAdapter adapter;
    /**
     * Page last asked for; each new search starts again at 1.
     */
    private int currentPage = 1;
    private ProgressBar pgProgress;
    private String type = "";
    private String normalWareType = "";
    private String userType = "";
    private String searchId = "";
    private Spinner srType;
    private LinearLayout llTop;
    /**
     * Picker entries by position: 0 is a prompt that loads nothing, 1 ("All") becomes an empty
     * type, and 2 to 4 are sent as their label text.
     */
    String typeVale[] = {"Select Type", "All","Gents", "Ladies", "Kids"};

    /**
     * List of the current search. The adapter receives the data list of this same response object,
     * so changes made here appear after notifyDataSetChanged.
     */
    private Products responseVal;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_van_store_product, null);
        Initialize_Components(rootView);
        // Set after Initialize_Components and before any load. It is passed unchanged in every
        // request and to the adapter.
        normalWareType = "Normal";
        ArrayAdapter adapter = new ArrayAdapter(getActivity(),
                android.R.layout.simple_spinner_item, typeVale);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        srType.setAdapter(adapter);

        // type is "" here, so page 1 loads at once with no type filter, before the user picks
        // anything.
        type="";
        if (!type.equals("Select Type")) {
            getSearchValues();
        }

        srType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {


                System.out.println("position"+position);
                // "All" is sent as "" rather than its label, which gives the same query as the
                // first load. For example, picking Ladies (position 3) sets type to "Ladies" and
                // reloads from page 1. Picking the prompt sets type to its label but starts no
                // load, so the grid keeps the last results.
                if (position == 1) {
                    type = "";
                    getSearchValues();
                } else {
                    type = typeVale[position];

                    if (!type.equals("Select Type")) {
                        getSearchValues();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                System.out.println("nothing selected");
            }
        });

        return rootView;
    }

    public HomeVanStoreProductFragment() {
    }

    /**
     * Must run before anything reads srType, rvHomelist, apiClient or userId. Store users search
     * by their own id and every other type by the stored store_id; that id reaches only the
     * adapter, while every request uses userId.
     */
    private void Initialize_Components(View view) {
        llTop = view.findViewById(R.id.llTop);
        llTop.setVisibility(View.VISIBLE);
        srType = view.findViewById(R.id.srType);
        rvHomelist = view.findViewById(R.id.rvHomelist);
        // Three columns here, against two in HomeVanStoreProductDetailsFragment, which uses the
        // same layout.
        rvHomelist.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        apiClient = ApiClient.getClient().create(APIinterface.class);
        pgProgress = view.findViewById(R.id.pgProgress);
        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefsId.getString("userid", null);
        userType = prefsId.getString("usertype", null);
        if (!userType.equalsIgnoreCase("Store")) {
            searchId = prefsId.getString("store_id", null);
        } else {
            searchId = userId;
        }
    }

    //load the first page of the dashboard products
    private void getSearchValues() {

        // Removing the adapter first clears the earlier type's grid while the new page 1 is
        // fetched.
        if (rvHomelist != null) {
            rvHomelist.setAdapter(null);
        }
        currentPage = 1;

        pgProgress.setVisibility(View.VISIBLE);
        System.out.println(userId+"..............kkk............userId");
        System.out.println(type+"..............kkk............type");
        System.out.println(currentPage+"..............kkk............currentPage");
        System.out.println(normalWareType+"..............kkk............normalWareType");
        // Asks for page 1 of the dashboard with the current type and ware type. getMoreArticleview
        // repeats the call with a higher page number.
        Call<Products> productsCall = apiClient.Getdashboard(userId, type, "" + currentPage, "10", "", "", normalWareType);
        productsCall.enqueue(new Callback<Products>() {
            public void onResponse(Call<Products> call, Response<Products> response) {
                pgProgress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // The callback can come after the fragment has left its activity, and in
                        // that case nothing is built.
                        if (getActivity() != null) {
                            responseVal = response.body();
                            adapter = new ProducthomelistAdapter(getActivity(), rvHomelist, getFragmentManager(), response.body().getData(), apiClient, searchId, normalWareType);
                            rvHomelist.setAdapter(adapter);


                            // The adapter calls this hook when it wants more items, and a null
                            // entry marks a page in flight. The first call adds that marker and
                            // posts the redraw to a later looper pass rather than running it
                            // inside the adapter's own call. A call made while a marker is already
                            // there still asks for the next page.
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
                                        // For example, after picking Gents, page 1 is shown,
                                        // reaching the end sends page 2, and a new pick resets the
                                        // count to 1.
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
        Call<Products> productsCall = apiClient.Getdashboard(userId, type, "" + currentPage, "10", "", "", normalWareType);
        productsCall.enqueue(new Callback<Products>() {
            public void onResponse(Call<Products> call, Response<Products> response) {
                // For example, if the user picks Kids while page 2 of Gents is loading,
                // responseVal then holds the Kids list and the Gents page is discarded.
                if (pagedVal != responseVal) {
                    return;
                }
                // remove(null) drops one entry per call, so the loop is needed to clear every
                // marker before anything is appended.
                while (responseVal.getData().contains(null)) {
                    responseVal.getData().remove(null);
                    adapter.notifyDataSetChanged();
                }
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        Products responseVar = response.body();
                        // The new page is added to the end of the same list the adapter displays,
                        // so earlier items keep their positions.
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
                    // For example, if page 2 fails, currentPage goes back to 1 and the next scroll
                    // asks for 2 again.
                    HomeVanStoreProductFragment.this.currentPage--;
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
