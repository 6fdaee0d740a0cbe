/*
 * Shows the user's stock through StockAdapter, one page at a time. getStockItems fetches the first
 * page, keeps the reply in responseVal and builds the adapter on that same object. Later pages are
 * therefore appended to responseVal's data list, and the adapter sees them after a notify. When
 * the adapter asks for more, a null loading marker is added, currentPage is raised and
 * getMoreStockItems fetches that page. Its reply removes the marker, appends the page and calls
 * setLoaded.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Interface.OnLoadMoreListener;
import com.weldelin.vansalesuganda.Pojo.Products;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalesuganda.Van.Adapter.StockAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the logged-in user's stock items, ten a page, loading more on scroll.
 */
public class StockItemsFragment extends Fragment {

    private RecyclerView rvList;
    private View rlNodata;
    private APIinterface apiClient;
    /**
     * Read once from default shared preferences and reused for every page request.
     */
    private String userid;
    /**
     * The page number sent on the next request. The first load resets it to 1 and each further
     * load raises it first, so the first scroll to the end requests page 2.
     */
    private int currentPage = 1;
    /**
     * Shared with the adapter: its data list is the list on screen, so appending to it changes
     * what is shown.
     */
    private Products responseVal;
    private StockAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        rvList = view.findViewById(R.id.rvList);
        rlNodata = view.findViewById(R.id.rlNodata);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        apiClient = ApiClient.getClient().create(APIinterface.class);
        userid = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("userid", null);
        getStockItems();
        return view;
    }

    private void getStockItems() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading. Please wait...");
        pDialog.show();
        // Restarts paging, so recreating the view loads from page 1 again.
        currentPage = 1;
        // The third argument is the page, the same slot that getMoreStockItems fills from
        // currentPage; "10" goes in the fourth slot.
        apiClient.getAllProducts(userid, "", "1", "10", "", "", "").enqueue(new Callback<Products>() {
            @Override
            public void onResponse(Call<Products> call, Response<Products> response) {
                pDialog.dismiss();
                // getActivity() is checked because the adapter needs a context; a reply that
                // arrives after the fragment is detached builds nothing.
                if (response.isSuccessful() && response.body().getStatus() && getActivity() != null) {
                    responseVal = response.body();
                    // The Realm comes from RealmController's single instance, and the adapter also
                    // receives the API client and the user id for its own calls.
                    adapter = new StockAdapter(RealmController.with(StockItemsFragment.this).getRealm(), userid, apiClient, getFragmentManager(), rvList, responseVal, getActivity());
                    rvList.setAdapter(adapter);
                    adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // A null entry shows the loading row until the next page arrives; the
                            // refresh is posted so that it runs after this scroll callback returns.
                            if (!responseVal.getData().contains(null)) {
                                responseVal.getData().add(null);
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                            // Raised even when a marker is already present, so every call asks for
                            // the next page.
                            currentPage++;
                            getMoreStockItems();
                        }
                    });
                } else {
                    rlNodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Products> call, Throwable t) {
                pDialog.dismiss();
            }
        });
    }

    private void getMoreStockItems() {
        apiClient.getAllProducts(userid, "", "" + currentPage, "10", "", "", "").enqueue(new Callback<Products>() {
            @Override
            public void onResponse(Call<Products> call, Response<Products> response) {
                // Removes the marker first, whatever the outcome. remove(null) deletes only the
                // first null, and the contains check allows at most one.
                responseVal.getData().remove(null);
                adapter.notifyDataSetChanged();
                // A page past the end answers status false, which stops the loading here.
                if (response.isSuccessful() && response.body().getStatus()) {
                    responseVal.getData().addAll(response.body().getData());
                    adapter.notifyDataSetChanged();
                    // Reached only after a page has been appended; a failed page never reaches it.
                    adapter.setLoaded();
                }
            }

            @Override
            public void onFailure(Call<Products> call, Throwable t) {
                // A network failure removes the marker and keeps the pages already listed.
                responseVal.getData().remove(null);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
