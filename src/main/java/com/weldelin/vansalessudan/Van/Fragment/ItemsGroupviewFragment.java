/*
 * Shows the cart list. It loads every ProductListRealm record from the Realm store, adds up the
 * prices that can be read, and reports that total and the record count to the hosting
 * MainActivity. onCreateView inflates the layout and first calls initialise, which sets up the
 * RecyclerView and reads user and customer values from the default shared preferences. It then
 * reads the optional "type" and "normalWareType" arguments, queries Realm, and attaches a
 * DistinctDataAdapter built from all of these values. If the store is empty, the activity shows a
 * zero amount and a zero count, and no adapter is attached.
 */
package com.weldelin.vansalessudan.Van.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;
import com.weldelin.vansalessudan.Van.Adapter.DistinctDataAdapter;
import com.weldelin.vansalesuganda.Van.DataBase.DBManager;

import io.realm.Realm;
import io.realm.RealmResults;

public class ItemsGroupviewFragment extends Fragment {

    private RecyclerView rv_cart;
    private DBManager dbManager;
    final String[] from = new String[] { "id", "name", "price", "quantity" };

    private Realm RealmObj;
    private RealmResults<ProductListRealm> cart_items;
    private RealmResults<ProductListRealm> distinctData;
    /**
     * type and normalWareType stay empty strings when the fragment has no arguments, but become
     * null if a bundle exists without those keys.
     */
    private String type = "";
    private String normalWareType = "";
    private APIinterface apiClient;
    private SharedPreferences prefsId;
    private String userId= "";
    private String customerId = "";
    private String customerType = "";
    private String userType = "";
    private String selectedStore = "";
    private String toId = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        // initialise must run first, because the adapter created below needs rv_cart, apiClient
        // and the preference values.
        initialise(view);

        if (getArguments()!=null) {
            type = getArguments().getString("type");
            normalWareType = getArguments().getString("normalWareType");
        }

        RealmObj =  RealmController.with(this).getRealm();

        // findAll has no filter, so every stored product row counts toward the cart total and the
        // cart count.
        cart_items =  RealmObj.where(ProductListRealm.class).findAll();
        if (cart_items.size() >0){


            // The running sum skips rows with a null or empty price. For example, prices "10.5",
            // "" and "4" give a total of 14.5.
            Double grandTotal = 0.0;

            for (int i = 0 ; i < cart_items.size() ; i++){
                // The null check guards the MainActivity casts, so nothing is updated while the
                // fragment is detached. The casts assume the host activity is a MainActivity.
                if(getActivity()!=null) {
                    System.out.println("cart_items.size()" +cart_items.size());
                    System.out.println("getArtNo....ddd....."+cart_items.get(i).getArtNo());
                    System.out.println("getColor....ddd....."+cart_items.get(i).getColor());
                    System.out.println("getUnit....ddd....."+cart_items.get(i).getUnit());
                    System.out.println("getTotalqty....ddd....."+cart_items.get(i).getTotalqty());
                    System.out.println("getTotalprice....ddd....."+cart_items.get(i).getTotalprice());

                    if (cart_items.get(i).getPrice()!=null && !cart_items.get(i).getPrice().isEmpty()) {
                        Double price = Double.valueOf(cart_items.get(i).getPrice());
                        grandTotal = grandTotal + price;
                    }

                    ((MainActivity)getActivity()).setAmount(""+grandTotal);
                    ((MainActivity)getActivity()).setCartCount(""+cart_items.size());
                    // The adapter gets the whole result set, together with the preference values
                    // and the arguments, rather than the current row.
                    DistinctDataAdapter cartAdapter = new DistinctDataAdapter(type,cart_items,getActivity(),getFragmentManager(),customerType,customerId,userId,apiClient,userType,toId,prefsId,normalWareType);
                    rv_cart.setAdapter(cartAdapter);
                }

            }


        }else {

            // An empty cart resets the activity's amount and count labels to zero.
            if(getActivity()!=null) {
                ((MainActivity)getActivity()).setAmount("0.0");
                ((MainActivity)getActivity()).setCartCount("0");
            }
        }
        return view;

    }

    private void initialise(View view) {
        rv_cart = view.findViewById(R.id.rv_cart);
        rv_cart.setLayoutManager(new LinearLayoutManager(getActivity()));

        // userId, customerId, customerType and userType default to null when their key is absent,
        // while toId defaults to an empty string.
        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefsId.getString("userid",null);
        customerId = prefsId.getString("customerid",null);
        customerType = prefsId.getString("customertype",null);
        userType = prefsId.getString("usertype",null);
        toId = prefsId.getString("to_id","");

        // A Retrofit service proxy from the shared client, passed into the adapter for its own
        // calls.
        apiClient = ApiClient.getClient().create(APIinterface.class);

    }
}
