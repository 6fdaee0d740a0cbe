/*
 * Shows a two-column grid of gifts for the current customer. The CustomerSale passed under "gift"
 * supplies the gift list and the points of its first status entry. These go to GiftAdapter
 * together with the API client, the saved user and customer ids and the fragment manager.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.CustomerSale;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Van.Adapter.GiftAdapter;

public class ClaimFragment extends Fragment {

    private RecyclerView rvGift;
    private CustomerSale gift;
    private GiftAdapter giftAdapterObj;
    private APIinterface apiClient;
    private SharedPreferences prefsId;
    private String userId, customerId;

    public ClaimFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fragment_claim, null);
        rvGift = view.findViewById(R.id.rvGift);
        rvGift.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        apiClient = ApiClient.getClient().create(APIinterface.class);
        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefsId.getString("userid", null);
        customerId = prefsId.getString("customerid", null);

        // Without a "gift" argument the grid gets no adapter. When the argument is present, its
        // status list must hold at least one entry, or get(0) throws.
        if (getArguments() != null && getActivity() != null) {
            gift = (CustomerSale) getArguments().getSerializable("gift");
            giftAdapterObj = new GiftAdapter(apiClient, customerId, userId, gift.getStatus().get(0).getPoint(), getActivity(), getFragmentManager(), gift.getGifts());
            rvGift.setAdapter(giftAdapterObj);
        }
        return view;
    }
}
