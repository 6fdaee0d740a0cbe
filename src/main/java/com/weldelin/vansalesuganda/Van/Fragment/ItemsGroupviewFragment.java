/*
 * Shows every ProductListRealm row stored in Realm as the cart list and reports the cart's total
 * and row count to the host MainActivity. onCreateView first calls initialise to set up the
 * RecyclerView and load the user and customer values from default SharedPreferences. It then reads
 * the "type" and "normalWareType" arguments, queries Realm, and passes all of these to a
 * DistinctDataAdapter. The host activity must be a MainActivity, because it is cast to one to set
 * the amount and count.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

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
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;
import com.weldelin.vansalesuganda.Van.Adapter.DistinctDataAdapter;
import com.weldelin.vansalesuganda.Van.DataBase.DBManager;

import io.realm.Realm;
import io.realm.RealmResults;

public class ItemsGroupviewFragment extends Fragment{

    //---------------------------------------------------------------
    //                      Variables
    //---------------------------------------------------------------
    final String[] from = {"id", "name", "price", "quantity"};

    private DBManager dbManager;

    // View
    private RecyclerView rv_cart;

    private String type = "";
    private String customerType;
    private String customerId;
    private String userId;
    private String selectedStore = "";
    private String userType;
    private String toId = "";
    private String normalWareType = "";
    private APIinterface apiClient;
    private RealmResults<ProductListRealm> distinctData;
    private RealmResults<ProductListRealm> cart_items;
    private Realm RealmObj;
    private SharedPreferences prefsId;

    //---------------------------------------------------------------
    //                      Functions
    //---------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);

        // initialise must run first, because it fills the preference fields and the API client
        // that are passed to DistinctDataAdapter below.
        initialise(view);
        if(getArguments() != null){
            // Bundle.getString returns null for a missing key, so a bundle without "type" or
            // "normalWareType" replaces the "" default with null.
            type = getArguments().getString("type");
            normalWareType = getArguments().getString("normalWareType");
        }
        RealmObj = RealmController.with(this).getRealm();
        // findAll applies no filter, so every ProductListRealm row in this Realm counts as a cart
        // item.
        cart_items = RealmObj.where(ProductListRealm.class).findAll();
         if(cart_items.size()>0){
             Double grandTotal = 0.0;
             // The amount and count are pushed on every pass, so the activity sees a running total
             // that ends as the full sum: prices "10" and "2.5" give "10.0" and then "12.5". Each
             // pass also builds a new adapter over the whole result and sets it, so the adapter
             // from the last pass is the one left on the list.
             for (int i = 0; i < cart_items.size(); i++) {
                 if (getActivity() != null) {
                     System.out.println("cart_items.size()"+cart_items.size());
                     System.out.println("getArtNo....ddd....."+cart_items.get(i).getArtNo());
                     System.out.println("getColor....ddd....."+cart_items.get(i).getColor());
                     System.out.println("getUnit....ddd....."+cart_items.get(i).getUnit());
                     System.out.println("getTotalqty....ddd....."+cart_items.get(i).getTotalqty());
                     System.out.println("getTotalprice....ddd....."+cart_items.get(i).getTotalprice());
                     if(cart_items.get(i).getPrice() != null && !cart_items.get(i).getPrice().isEmpty()) {
                         // A price that is not a number throws NumberFormatException here, and the
                         // view is not returned.
                         Double includeTotal = Double.valueOf(cart_items.get(i).getPrice());
                         grandTotal = grandTotal + includeTotal;
                     }
                         ((MainActivity) getActivity()).setAmount("" + grandTotal);
                         ((MainActivity) getActivity()).setCartCount("" + cart_items.size());
                         DistinctDataAdapter cartAdapter = new DistinctDataAdapter(type, cart_items, getActivity(), getFragmentManager(), customerType, customerId, userId, apiClient, userType, toId, prefsId, normalWareType);
                         rv_cart.setAdapter(cartAdapter);

                 }
             }
        }else{
             // With an empty cart the list gets no adapter, and the activity shows an amount of
             // "0.0" and a count of "0".
             if (getActivity() != null) {
                 ((MainActivity) getActivity()).setAmount("0.0");
                 ((MainActivity) getActivity()).setCartCount("0");
             }
         }
        return view;
    }


    private void initialise(View view) {
        rv_cart = view.findViewById(R.id.rv_cart);
        // getActivity serves as the context here; this runs from onCreateView, when the fragment
        // is attached.
        rv_cart.setLayoutManager(new LinearLayoutManager(getActivity()));
        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // userid, customerid, customertype and usertype fall back to null when unset, while to_id
        // falls back to an empty string.
        userId = prefsId.getString("userid", null);
        customerId = prefsId.getString("customerid", null);
        customerType = prefsId.getString("customertype", null);
        userType = prefsId.getString("usertype", null);

        toId = prefsId.getString("to_id", "");

        apiClient = ApiClient.getClient().create(APIinterface.class);
    }


}
