/*
 * Shows the gifts from the CustomerSale passed under "gift" as a two-column grid. GiftAdapter
 * receives the API client, the stored user and customer ids, and the customer's points so it can
 * act on a chosen gift. Without arguments the grid stays empty.
 */
package com.weldelin.vansalessudan.Van.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.CustomerSale;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalessudan.Van.Adapter.GiftAdapter;

public class ClaimFragment extends Fragment {
    private RecyclerView rvGift;
    private APIinterface apiClient;
    private SharedPreferences prefsId;
    private String userId, customerId;
    private GiftAdapter giftAdapterObj;
    private CustomerSale gift;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_claim, null);
        rvGift = view.findViewById(R.id.rvGift);
        rvGift.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        apiClient = ApiClient.getClient().create(APIinterface.class);
        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefsId.getString("userid", null);
        customerId = prefsId.getString("customerid", null);

        if (getArguments() != null && getActivity() != null) {
            gift = (CustomerSale) getArguments().getSerializable("gift");
            // The points come from the first entry of the status list, so a "gift" argument must
            // carry at least one status entry.
            giftAdapterObj = new GiftAdapter(apiClient, customerId, userId, gift.getStatus().get(0).getPoint(), getActivity(), getFragmentManager(), gift.getGifts());
            rvGift.setAdapter(giftAdapterObj);

        }

        return view;
    }
}
