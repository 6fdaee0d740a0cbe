/*
 * Lets the user pick a customer while viewing a product, then starts a fresh order for that
 * customer. The arguments carry a Customer under "customer" plus artNo, type, selectedStore and
 * normalWareType, and CustomerDialogAdapter lists the customers and calls back on a choice. The
 * callback empties the local Realm product list and saves the chosen customer to default
 * SharedPreferences, where CartFragment later reads customerid and customertype. It then replaces
 * fl_container with HomeVanStoreProductDetailsFragment, carrying the same four product values, and
 * closes.
 */
package com.weldelin.vansalesuganda.Van.Dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.Customer;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;
import com.weldelin.vansalesuganda.Van.Adapter.CustomerDialogAdapter;
import com.weldelin.vansalesuganda.Van.Fragment.HomeVanStoreProductDetailsFragment;

import io.realm.Realm;
import io.realm.RealmResults;

public class CustomerDialog extends DialogFragment {


    private Customer customer;
    private RecyclerView customerList;
    public CustomerDialog searchDialog;
    private CustomerDialogAdapter.customerdialogvalues customerdialogvaluesObj;
    private CustomerDialogAdapter searchAdapter;
    private ImageView ivClose;
    /**
     * Product values copied from the arguments and passed unchanged to the details fragment; type
     * has no default and stays null until arguments are read.
     */
    private String artNo = "", type , normalWareType = "" , selectedStore = "";
    private Realm RealmObj;
    private SharedPreferences prefs;
    private Searchdialog searchdialog;

    public static CustomerDialog newInstance() {
        return new CustomerDialog();
    }

    public interface Searchdialog {
        void dialog(String name, String id);
    }

    public void setsearchInfo(Searchdialog searchdialog) {
        this.searchdialog = searchdialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View dialogView = inflater.inflate(R.layout.popup_search, container, false);

        customerList = dialogView.findViewById(R.id.customerList);
        ivClose = dialogView.findViewById(R.id.ivClose);
        customerList.setHasFixedSize(true);
        customerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Realm instance kept for the selection callback, which deletes through it.
        RealmObj = RealmController.with(getActivity()).getRealm();

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        customerdialogvaluesObj = new CustomerDialogAdapter.customerdialogvalues() {
            @Override
            public void customer(String name, String customerid, String customerType, String mobile, String shopname) {

                //delete realm table data
                RealmResults<ProductListRealm> products = RealmObj.where(ProductListRealm.class).findAll();
                if (products.size() > 0) {
                    RealmObj.beginTransaction();
                    products.deleteAllFromRealm();
                    RealmObj.commitTransaction();
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("customerid", customerid);
                editor.putString("customertype", customerType);
                editor.putString("customername", name);
                editor.putString("customerphone", mobile);
                editor.putString("customershop", shopname);
                // commit() writes synchronously, so the new customer values are stored before the
                // next fragment reads them.
                editor.commit();

                try {
                    HomeVanStoreProductDetailsFragment detailsFragment = new HomeVanStoreProductDetailsFragment();
                    Bundle args = new Bundle();
                    args.putString("artNo", artNo);
                    args.putString("type", type);
                    args.putString("selectedStore", selectedStore );
                    args.putString("normalWareType", normalWareType );
                    detailsFragment.setArguments(args);
                    // commitAllowingStateLoss lets the swap run even after the activity's state
                    // was saved, though then the change may not be restored; the back stack entry
                    // lets Back undo the replacement.
                    getFragmentManager().beginTransaction().replace(R.id.fl_container, detailsFragment).addToBackStack("").commitAllowingStateLoss();
                } catch (Exception e) {
                }

                dismiss();
            }
        };

        if (getArguments() != null && getActivity() != null) {
            customer = (Customer) getArguments().getSerializable("customer");
            artNo = getArguments().getString("artNo");
            type = getArguments().getString("type");
            selectedStore = getArguments().getString("selectedStore");
            normalWareType = getArguments().getString("normalWareType");
            // The type argument goes to the adapter as well as to the next fragment.
            searchAdapter = new CustomerDialogAdapter(this.type, this.customer);
            searchAdapter.setcustomerdialog(this.customerdialogvaluesObj);
            customerList.setAdapter(searchAdapter);
        }
        return dialogView;
    }
}
