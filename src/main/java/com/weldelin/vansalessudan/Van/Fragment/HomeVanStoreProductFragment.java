/*
 * Shows a three-column product grid with a type spinner above it, loading "Normal" dashboard
 * products and adding further pages as the user scrolls. One search runs with an empty type when
 * the view is created, and another runs each time the spinner settles on a real entry.
 * getSearchValues fetches page 1 and binds an adapter over responseVal's data list. Load-more adds
 * a null loading row and calls getMoreArticleview, which appends the next page to that same list.
 * currentPage is shared by these paths and goes back to 1 with every search.
 */
package com.weldelin.vansalessudan.Van.Fragment;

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

import com.weldelin.vansalessudan.Agent.Adapter.OnLoadMoreListener;
import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.Products;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalessudan.Van.Adapter.ProducthomelistAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeVanStoreProductFragment extends Fragment implements View.OnClickListener {

    private RecyclerView rvHomelist;
    private ProducthomelistAdapter adapter;
    /**
     * Last page requested: set to 1 by each search, raised for each further page, and lowered
     * again when a page request fails.
     */
    private int currentPage = 0;
    private APIinterface apiClient;
    private ProgressBar pgProgress;
    /**
     * Current search's reply. The adapter shows its data list, which later pages extend in place
     * and a new search replaces.
     */
    private Products responseVal;
    private LinearLayout llTop;
    private SharedPreferences prefsId;
    private Spinner srType;
    private String type = "";
    private String userId;
    private String userType = "";
    private String searchId = "";

    private String normalWareType="";
    /**
     * Position 0 is a prompt and position 1 ("All") stands for an empty type; every other position
     * is sent by its own label.
     */
    String[] typeVale = {"Select Type", "All", "Gents", "Ladies", "Kids"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The same layout as the details screen, but here the type bar stays visible.
        View view = inflater.inflate(R.layout.fragment_home_van_store_product, null);
        Initialize_Components(view);
        // Set after Initialize_Components and before the first search, which sends it; it is also
        // passed to every adapter.
        normalWareType="Normal";

        // This local adapter feeds the spinner and is separate from the product adapter field of
        // the same name.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, typeVale);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        srType.setAdapter(adapter);
        // An empty type on the first search returns the same results as choosing "All".
        type = "";

        getSearchValues();

        srType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                System.out.println("position" + position);
                // "All" clears the type rather than sending the word. For example, choosing
                // "Ladies" at position 3 sends "Ladies" and starts a new search from page 1.
                if (position == 1) {
                    type = "";
                    getSearchValues();
                } else if (position != 0) {
                    // The "Select Type" prompt, which the spinner reports when first laid out,
                    // searches nothing.
                    type = typeVale[position];
                    getSearchValues();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                System.out.println("nothing selected");
            }
        });


        return view;
    }


    private void Initialize_Components(View view) {
        llTop = view.findViewById(R.id.llTop);
        llTop.setVisibility(View.VISIBLE);
        srType = view.findViewById(R.id.srType);
        rvHomelist = view.findViewById(R.id.rvHomelist);
        // Three columns here, against two on the details screen.
        rvHomelist.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        apiClient = ApiClient.getClient().create(APIinterface.class);
        pgProgress = view.findViewById(R.id.pgProgress);

        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefsId.getString("userid", null);
        userType = prefsId.getString("usertype", null);
        // Store users search with their own id, and every other type uses the saved "store_id".
        if (!userType.equalsIgnoreCase("Store")) {
            searchId = prefsId.getString("store_id", null);
        } else {
            searchId = userId;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }

    private void getSearchValues() {
        // Detaching first clears the old grid while the new page 1 loads.
        if (rvHomelist != null) {
            rvHomelist.setAdapter(null);
        }
        currentPage = 1;
        pgProgress.setVisibility(View.VISIBLE);
        // getMoreArticleview sends the same arguments with only the page changed, so the two calls
        // have to be kept in step.
        apiClient.Getdashboard(userId, type, currentPage + "", "10", "", "",normalWareType).enqueue(new Callback<Products>() {
            @Override
            public void onResponse(Call<Products> call, Response<Products> response) {
                pgProgress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // A reply that arrives after the fragment is detached is dropped, since
                        // the adapter needs the activity.
                        if (getActivity() != null) {
                            responseVal = response.body();

                            adapter = new ProducthomelistAdapter(getActivity(), rvHomelist, getFragmentManager(), response.body().getData(), apiClient, searchId,normalWareType);
                            rvHomelist.setAdapter(adapter);
                            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    // The null item is the loading row and is added only once. Any
                                    // later call while a page is loading still requests the page
                                    // after.
                                    if (!responseVal.getData().contains(null)) {
                                        responseVal.getData().add(null);
                                        // The notify runs on a later turn of the main loop,
                                        // outside the adapter's own load-more call.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                        // For example, after page 1 the first load-more sets
                                        // currentPage to 2 and requests page 2 of the current
                                        // type.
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
        apiClient.Getdashboard(userId, type, currentPage + "", "10", "", "",normalWareType).enqueue(new Callback<Products>() {
            @Override
            public void onResponse(Call<Products> call, Response<Products> response) {
                if (pagedVal != responseVal) {
                    return;
                }

                // All loading rows are removed first, whether or not the reply succeeded.
                while (responseVal.getData().contains(null)) {
                    responseVal.getData().remove(null);
                    adapter.notifyDataSetChanged();
                }

                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        Products jsonResponse = response.body();
                        // Appends to the list the adapter was built from. setLoaded re-arms
                        // load-more after a successful page, as a failed request does.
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
                    // failed page 4 sets the field back to 3, so the next scroll asks for page 4
                    // again.
                    HomeVanStoreProductFragment.this.currentPage--;
                    adapter.setLoaded();
                }
            }
        });
    }
}
