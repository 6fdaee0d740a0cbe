/*
 * Gets the customer list in two steps. getCustomers always restarts at page 1 and drops the old
 * adapter. getMoreCustomers is then triggered by the adapter's load-more callback for each
 * following page. Both requests send the "store_id" preference and the trimmed search text, so a
 * search with new text starts over from the first page. The data list inside responseVal is shared
 * with the adapter. A null entry is appended to it as the loading row, and page results are added
 * to the same list before the adapter is notified.
 */
package com.weldelin.vansalesuganda.Agent.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Agent.Adapter.CustomerslistAdapter;
import com.weldelin.vansalesuganda.Agent.Adapter.OnLoadMoreListener;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.StoreCustomerPojo;
import com.weldelin.vansalesuganda.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the customers of the agent's store, ten a page, loading more on scroll; ivSearch narrows
 * the list to the search box's text.
 */
public class Customerslist extends Fragment {
    private RecyclerView rvCustomers;
    private ImageView ivSearch;
    private EditText edtSearch;
    private APIinterface apiClient;
    private String storeId;
    /**
     * Page last requested. getCustomers resets it to 1, and it is raised by one before each
     * further request.
     */
    private int currentPage = 1;
    private StoreCustomerPojo responseVal;
    private CustomerslistAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_customerslist,null);
        Initialize_Components(view);
        getCustomers();
        return view;
    }

    private void Initialize_Components(View v) {
        rvCustomers=v.findViewById(R.id.rvCustomers);
        rvCustomers.setLayoutManager(new LinearLayoutManager(getActivity()));
        ivSearch=v.findViewById(R.id.ivSearch);
        edtSearch = v.findViewById(R.id.edtSearch);
        apiClient = ApiClient.getClient().create(APIinterface.class);
        // This is null when no store has been saved, and the requests are still sent with it.
        storeId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("store_id", null);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCustomers();
            }
        });
    }

    private void getCustomers() {
        currentPage = 1;
        // Clearing the adapter first keeps results from an old search off screen while the new one
        // runs, and also when the new one fails.
        rvCustomers.setAdapter(null);
        apiClient.Getstorecustomer(storeId, "1", "10", edtSearch.getText().toString().trim()).enqueue(new Callback<StoreCustomerPojo>() {
            @Override
            public void onResponse(Call<StoreCustomerPojo> call, Response<StoreCustomerPojo> response) {
                if (response.isSuccessful() && response.body().getStatus() && getActivity() != null) {
                    responseVal = response.body();
                    // The adapter gets responseVal's list itself, so later changes to
                    // responseVal.getData() appear after notifyDataSetChanged.
                    adapter = new CustomerslistAdapter(getActivity(), rvCustomers, getFragmentManager(), responseVal.getData());
                    rvCustomers.setAdapter(adapter);
                    adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // The placeholder is added only once, but getMoreCustomers runs on
                            // every callback, so each callback raises currentPage by one. For
                            // example, after page 1 the first scroll asks for page 2.
                            if (!responseVal.getData().contains(null)) {
                                responseVal.getData().add(null);
                                // Posting defers the notify until after the current callback has
                                // returned.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                            getMoreCustomers();
                        }
                    });
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), "No customers found", Toast.LENGTH_SHORT).show();
                }
            }

            // A failed first page leaves the list empty and shows no message.
            @Override
            public void onFailure(Call<StoreCustomerPojo> call, Throwable t) {
            }
        });
    }

    private void getMoreCustomers() {
        currentPage++;
        apiClient.Getstorecustomer(storeId, "" + currentPage, "10", edtSearch.getText().toString().trim()).enqueue(new Callback<StoreCustomerPojo>() {
            @Override
            public void onResponse(Call<StoreCustomerPojo> call, Response<StoreCustomerPojo> response) {
                // remove(null) takes out only the first null, which is the single placeholder that
                // onLoadMore allows.
                responseVal.getData().remove(null);
                adapter.notifyDataSetChanged();
                // A page past the end answers status false, which stops the loading here.
                if (response.isSuccessful() && response.body().getStatus()) {
                    responseVal.getData().addAll(response.body().getData());
                    adapter.notifyDataSetChanged();
                    adapter.setLoaded();
                }
            }

            @Override
            public void onFailure(Call<StoreCustomerPojo> call, Throwable t) {
                // The loading row is removed, but currentPage keeps its raised value.
                responseVal.getData().remove(null);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
