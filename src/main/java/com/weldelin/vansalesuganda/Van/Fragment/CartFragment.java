/*
 * Shows the cart held in the local Realm ProductListRealm table and reports its total and item
 * count to the host activity, which is cast to MainActivity. This fragment therefore works only
 * inside MainActivity. onCreate loads the cart rows and sums their prices before any view exists.
 * onCreateView then either passes the rows, the saved user and customer values, the API client and
 * the product type to CartAdapter, or shows the empty-cart panel.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;
import com.weldelin.vansalesuganda.Van.Adapter.CartAdapter;
import com.weldelin.vansalesuganda.Van.DataBase.DBManager;
import com.weldelin.vansalesuganda.Van.DataBase.DataBaseHelper;

import io.realm.Realm;
import io.realm.RealmResults;

public class CartFragment extends Fragment {

    private RecyclerView rv_cart;
    /**
     * Product type passed to CartAdapter. A supplied arguments bundle replaces this default, and
     * getString gives null if that bundle has no "type" key.
     */
    private String type = "Gents";
    private APIinterface apiClient;
    private RelativeLayout rlNodata;
    private DBManager dbManager;
    private String userId, customerId, customerType;
    private SharedPreferences prefsId;
    final String[] from = new String[]{DataBaseHelper.ID, DataBaseHelper.NAME, DataBaseHelper.PRICE, DataBaseHelper.QUANTITY};
    private Realm RealmObj;
    private Double grandTotal = 0.0;
    /**
     * Live Realm results, so the adapter shows the same rows this fragment summed.
     */
    private RealmResults<ProductListRealm> cart_items;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RealmObj = RealmController.with(this).getRealm();
        cart_items = RealmObj.where(ProductListRealm.class).findAll();
        apiClient = ApiClient.getClient().create(APIinterface.class);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }

        // Each price that is not null or empty is parsed and added; a non-numeric price throws
        // NumberFormatException. Example: prices "120", "" and "80.5" give grandTotal 200.5, shown
        // as "200.5", and a count of "3", because the count includes the skipped row.
        if (cart_items.size() > 0) {
            for (int i = 0; i < cart_items.size(); i++) {
                if (cart_items.get(i).getPrice() != null && !cart_items.get(i).getPrice().isEmpty()) {
                    Double totalAmount;
                    totalAmount = Double.valueOf(cart_items.get(i).getPrice());
                    grandTotal = grandTotal + totalAmount;
                }
            }
            System.out.println("grandTotal cart..." + grandTotal);
            ((MainActivity) getActivity()).setAmount(grandTotal + "");
            ((MainActivity) getActivity()).setCartCount(cart_items.size() + "");
        } else {
            ((MainActivity) getActivity()).setAmount("0.0");
            ((MainActivity) getActivity()).setCartCount(0 + "");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        initialise(view);
        if (cart_items.size() > 0) {
            if (getActivity() != null) {
                rlNodata.setVisibility(View.GONE);
                // customerId and customerType are the values CustomerDialog saved; both are null
                // if no customer has been chosen yet.
                CartAdapter adapter = new CartAdapter(customerType, customerId, userId, apiClient, type, cart_items, getActivity(), getFragmentManager());
                rv_cart.setAdapter(adapter);
            }
        } else {
            rlNodata.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Reads the saved user and customer values, so it must run before the adapter is built.
     */
    private void initialise(View view) {
        rv_cart = view.findViewById(R.id.rv_cart);
        rv_cart.setLayoutManager(new LinearLayoutManager(getActivity()));
        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefsId.getString("userid", null);
        customerId = prefsId.getString("customerid", null);
        customerType = prefsId.getString("customertype", null);
        rlNodata = view.findViewById(R.id.rlNodata);
    }

}
