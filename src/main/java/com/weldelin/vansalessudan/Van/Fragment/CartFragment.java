/*
 * Shows the cart, meaning every ProductListRealm row in Realm. onCreate adds up the rows' prices
 * and pushes the total and the row count into MainActivity's header. onCreateView then shows the
 * rows through CartAdapter, or a no-data layout when the cart is empty. CartAdapter receives the
 * user and customer ids from default SharedPreferences and the same live results, so the list and
 * the header start from the same rows.
 */
package com.weldelin.vansalessudan.Van.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;
import com.weldelin.vansalessudan.Van.Adapter.CartAdapter;
import com.weldelin.vansalesuganda.Van.DataBase.DBManager;

import io.realm.Realm;
import io.realm.RealmResults;

public class CartFragment extends Fragment {

    private RecyclerView rv_cart;
    private APIinterface apiClient;
    private SharedPreferences prefsId;
    private Realm RealmObj;
    /**
     * A live RealmResults, shared with CartAdapter, that reflects later changes to the
     * ProductListRealm table.
     */
    private RealmResults<ProductListRealm> cart_items;
    final String[] from = new String[] { "id", "name", "price", "quantity" };
    private DBManager dbManager;
    private String userId,customerId,customerType;
    private Double grandTotal = 0.0;
    private RelativeLayout rlNodata;
    /**
     * Used when no arguments are given. With arguments but no "type" key it becomes null.
     */
    private String type = "Gents";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RealmObj = RealmController.with(CartFragment.this).getRealm();
        cart_items = RealmObj.where(ProductListRealm.class).findAll();
        apiClient = ApiClient.getClient().create(APIinterface.class);

        if(getArguments()!=null)
        {
            type = getArguments().getString("type");
        }

        // A null price is skipped and an empty one counts as 0. For example, prices "12.5", "" and
        // null give 12.5 + 0 = 12.5, with a count of 3.
        if(cart_items.size()>0) {

            for(int i = 0; i<cart_items.size();i++)
            {
                if(cart_items.get(i).getPrice()!=null) {
                    Double amount = 0.0;
                    if(!cart_items.get(i).getPrice().isEmpty()) {
                        amount = Double.valueOf(cart_items.get(i).getPrice());
                    }
                    grandTotal = grandTotal + amount;
                }
            }

            System.out.println("grandTotal cart..."+grandTotal);
            ((MainActivity) getActivity()).setAmount(""+grandTotal);
            ((MainActivity) getActivity()).setCartCount(""+cart_items.size());
        }else
        {
            ((MainActivity) getActivity()).setAmount("0.0");
            ((MainActivity) getActivity()).setCartCount("0");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        initialise(view);

        // The adapter is built only when the cart has rows; otherwise the no-data layout is shown
        // and the list stays without an adapter.
        if(cart_items.size()>0) {

            if (getActivity() != null) {
                rlNodata.setVisibility(View.GONE);
                // customerType, customerId and userId come from initialise, which must run before
                // this line. They are null until a customer has been picked and saved.
                CartAdapter adapter = new CartAdapter(customerType, customerId, userId, apiClient, type, cart_items, getActivity(),getFragmentManager());
                rv_cart.setAdapter(adapter);
            }
        }else
        {
            rlNodata.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Binds the views and reads the ids saved at login and at customer pick. A missing key gives
     * null.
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
