/*
 * Shows the stores of one Store object, passed as a Serializable argument under "storeObj", as a
 * list in a title-less dialog. StoreDialogAdapter gets a callback built in onCreateView. A tap on
 * a row hands the row's label and key to the listener given through setStoreInfo, then closes the
 * dialog. The listener lives only in a field, so it must be set on each instance after newInstance
 * and before a row is tapped.
 */
package com.weldelin.vansalessudan.Agent.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalessudan.Agent.Adapter.StoreDialogAdapter;
import com.weldelin.vansalesuganda.Pojo.Store;
import com.weldelin.vansalessudan.R;

public class StoreDialog extends DialogFragment {

    private RecyclerView rvShops;
    private StoreDialogAdapter.storeData storeDataObj;
    private String key;
    private Store storeObj;
    private TextView tvTitle;

    public static StoreDialog newInstance() {
        return new StoreDialog();
    }

    public interface storeinfodialog {
        public void storeinfo(String name, String storeId);
    }
    public storeinfodialog storeinfoval;
    /**
     * Sets who gets the tapped row. A dialog recreated by the system, as on rotation, has none, and
     * then a tap only closes it.
     */
    public void setStoreInfo(storeinfodialog storeinfoval){
        this.storeinfoval = storeinfoval;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the window gets its content, so this runs
        // before the inflated view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_store, container, false);

        rvShops = view.findViewById(R.id.rvShopvan);
        rvShops.setHasFixedSize(true);
        rvShops.setLayoutManager(new LinearLayoutManager(getActivity()));

        //********************** Click Sub StoreItemDetails ***********************//
        storeDataObj = new StoreDialogAdapter.storeData() {
            @Override
            public void storeDataDetails(String storelabel, String storeKey) {
                if (storeinfoval != null) {
                    storeinfoval.storeinfo(storelabel, storeKey);
                }
                // The dialog closes on every tap, whether or not a listener was set.
                dismiss();
            }
        };
        //------------Receiving the Store Details---------//
        if (getArguments() != null && getActivity() != null) {
            storeObj = (Store) getArguments().getSerializable("storeObj");
            StoreDialogAdapter adapter = new StoreDialogAdapter(getFragmentManager(),storeObj);
            adapter.setstoreData(storeDataObj);
            rvShops.setAdapter(adapter);
        }


        return view;
    }


}
