/*
 * Shows a fixed confirmation text in the shared success layout, and clears the whole back stack
 * when Done is tapped.
 */
package com.weldelin.vansalesuganda.Store.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.weldelin.vansalesuganda.R;

/**
 * Confirms a saved transfer to a van; "Done" goes back to the home screen.
 */
public class TransferSuccessFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_success, container, false);
        ((TextView) view.findViewById(R.id.tvMessage)).setText("Transfer saved");
        view.findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry on the stack. The
                // container then shows whatever it held before the first transaction added with
                // addToBackStack.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        return view;
    }
}
