/*
 * Shows a title-less dialog listing stores. The caller registers a listener with setStoreInfo, and
 * onCreateView reads a serialized Store from the arguments and hands it to StoreDialogAdapter. The
 * adapter's tap callback passes the tapped store's name and id to that listener, then closes the
 * dialog. Without arguments or an attached activity, the list gets no adapter and shows nothing.
 */
package com.weldelin.vansalesuganda.Agent.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Agent.Adapter.StoreDialogAdapter;
import com.weldelin.vansalesuganda.Pojo.Store;
import com.weldelin.vansalesuganda.R;

/**
 * This dialog lists the stores to choose from.
 */
public class StoreDialog extends DialogFragment {

    public  interface storeinfodialog{
         void storeinfo(String name,String storeId);
    }
   /**
    * Receives the chosen store; it must be set before a tap, or the choice is not passed on.
    */
   public storeinfodialog storeinfoval;
    public void setStoreInfo(storeinfodialog storeinfoval){
        this.storeinfoval = storeinfoval;
    }

    private RecyclerView rvShops;
    private TextView tvTitle;
    private StoreDialogAdapter.storeData storeDataObj;
   private Store storeObj;
    private String key;

    public static StoreDialog newInstance(){
        return new StoreDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, so this runs
        // first.
        getDialog().getWindow().requestFeature (Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_store, container, false);
        rvShops = rootView.findViewById(R.id.rvShopvan);
        rvShops.setHasFixedSize(true);
        rvShops.setLayoutManager(new LinearLayoutManager(getActivity()));
        storeDataObj =new StoreDialogAdapter.storeData() {
            @Override
            public void storeDataDetails(String storeName, String storeId) {

                // A dialog recreated by the system, as on rotation, has no listener, and then the
                // tap only closes it.
                if (storeinfoval != null)
                    storeinfoval.storeinfo(storeName,storeId);
                // Runs after the listener, so the dialog closes whether or not anyone received the
                // choice.
                dismiss();
            }
        };

        if(getArguments()!=null && getActivity()!=null) {
         // The caller must store the Store under the key "storeObj".
         storeObj =(Store) getArguments().getSerializable("storeObj");
            StoreDialogAdapter adapter = new StoreDialogAdapter(getFragmentManager(),storeObj);
            adapter.setstoreData(storeDataObj);
            rvShops.setAdapter(adapter);
        }
        return rootView;
    }
}
