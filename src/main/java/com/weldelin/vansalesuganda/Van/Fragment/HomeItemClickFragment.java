/*
 * Shows the fragment_home_item_click layout and nothing more: initialize and the click switch have
 * no statements, so no views are looked up and no clicks are acted on.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.weldelin.vansalesuganda.R;

public class HomeItemClickFragment extends Fragment implements View.OnClickListener {

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing the container with attachToRoot false lets the root's layout parameters apply
        // without the view being added twice.
        View rootView = inflater.inflate(R.layout.fragment_home_item_click, container, false);
        initialize(rootView);
        return rootView;
    }

    private void initialize(View view) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

}
