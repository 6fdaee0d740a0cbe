/*
 * Lists the customers carried in the "customer" argument and acts on the one the user taps. The
 * pick first deletes every ProductListRealm row from Realm. It then saves the customer's id, type,
 * name, phone and shop to default SharedPreferences. Finally it opens
 * HomeVanStoreProductDetailsFragment in fl_container with the article, type, store and ware-type
 * values this dialog received as arguments, and closes. CustomerDialogAdapter reports the tap
 * through the customerdialogvalues callback built in onCreateView.
 */
package com.weldelin.vansalessudan.Van.Dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.Customer;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;
import com.weldelin.vansalessudan.Van.Adapter.CustomerDialogAdapter;
import com.weldelin.vansalessudan.Van.Fragment.HomeVanStoreProductDetailsFragment;

import io.realm.Realm;
import io.realm.RealmResults;

public class CustomerDialog extends DialogFragment {
    private RecyclerView customerList;
    private ImageView ivClose;
    public CustomerDialog searchDialog;
    private CustomerDialogAdapter searchAdapter;
    private Realm RealmObj;
    private Customer customer;
    private Searchdialog searchdialog;
    private SharedPreferences prefs;
    /**
     * The empty-string defaults hold only until the arguments block replaces them.
     * Bundle.getString then gives null for any key the caller left out.
     */
    private String type,normalWareType="",selectedStore="",artNo="";
    private CustomerDialogAdapter.customerdialogvalues customerdialogvaluesObj;

    public static CustomerDialog newInstance() {
        return new CustomerDialog();
    }

    public void setsearchInfo(Searchdialog listener) {
        this.searchdialog = listener;
    }

    public interface Searchdialog {
         void dialog(String name, String id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.popup_search, container, false);
        customerList = v.findViewById(R.id.customerList);
        ivClose = v.findViewById(R.id.ivClose);

        customerList.setHasFixedSize(true);
        customerList.setLayoutManager(new LinearLayoutManager((getActivity())));
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The Realm instance is kept in a field because the pick callback uses it later to clear
        // the cart.
        RealmObj = RealmController.with(getActivity()).getRealm();

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        customerdialogvaluesObj = new CustomerDialogAdapter.customerdialogvalues() {
            @Override
            public void customer(String name, String id ,String type,String phone,String shopname) {
                // Each pick empties the whole cart, so products chosen for an earlier customer are
                // not carried into this customer's order.
                RealmResults<ProductListRealm> carts = RealmObj.where(ProductListRealm.class).findAll();

                // A write transaction is opened only when there are rows to delete, so picking
                // with an empty cart writes nothing.
                if(carts.size()>0) {
                    RealmObj.beginTransaction();
                    carts.deleteAllFromRealm();
                    RealmObj.commitTransaction();
                }
                // commit() writes synchronously. A screen opened right after, such as CartFragment
                // reading "customerid" and "customertype", therefore sees the new customer.
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putString("customerid", id);
                prefsEditor.putString("customertype", type);
                prefsEditor.putString("customername", name);
                prefsEditor.putString("customerphone", phone);
                prefsEditor.putString("customershop", shopname);
                prefsEditor.commit();

                HomeVanStoreProductDetailsFragment detailsFragment = null;
                FragmentTransaction fragmentTransaction = null;
                try {
                    detailsFragment = new HomeVanStoreProductDetailsFragment();
                    Bundle bundle= new Bundle();
                    bundle.putString("artNo",artNo);
                    // The qualified name is needed because the callback's own type parameter (the
                    // customer's type) shadows the field. The bundle gets the type this dialog was
                    // opened with.
                    bundle.putString("type",CustomerDialog.this.type);
                    bundle.putString("selectedStore",selectedStore);
                    bundle.putString("normalWareType",normalWareType);
                    detailsFragment.setArguments(bundle);
                    // The details screen replaces whatever is in fl_container and goes onto the
                    // back stack, so Back returns to the previous screen. commitAllowingStateLoss
                    // lets the change go through even after the activity has saved its state,
                    // though such a change may not survive a restore.
                    fragmentTransaction = getFragmentManager().beginTransaction().replace(R.id.fl_container, detailsFragment).addToBackStack("");
                    fragmentTransaction.commitAllowingStateLoss();
                } catch (Exception MyException) {
                }
                // The dialog closes whether or not the transaction above threw, since any
                // exception there is caught and ignored.
                dismiss();
            }
        };

        if (getArguments() != null && getActivity()!=null) {
            customer = (Customer) getArguments().getSerializable("customer");
            artNo = getArguments().getString("artNo");
            type = getArguments().getString("type");
            selectedStore = getArguments().getString("selectedStore");
            normalWareType = getArguments().getString("normalWareType");
            // The adapter receives the type from the arguments, and the tap handler is attached
            // before the adapter is placed on the list.
            searchAdapter = new CustomerDialogAdapter(type, customer);
            searchAdapter.setcustomerdialog(customerdialogvaluesObj);
            customerList.setAdapter(searchAdapter);
        }
        return v;
    }
}
