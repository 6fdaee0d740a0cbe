package com.weldelin.vansalesuganda.Van.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldelin.vansalesuganda.R;

/**
 * Spinner adapter that shows one text row per entry of the given string array.
 */
public class SpinnerCustAdapter extends BaseAdapter {

    Context context;
    String[] countryNames;
    LayoutInflater inflter;

    public SpinnerCustAdapter(Context applicationContext, String[] countryNames) {
        this.context = applicationContext;
        this.countryNames = countryNames;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return countryNames.length;
    }

    /**
     * Returns no item and id 0, so callers must read the chosen name from countryNames by index.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a fresh row on every call and ignores the recycled view passed in.
        view = inflter.inflate(R.layout.custom_type_items, null);
        TextView name = view.findViewById(R.id.tvType);
        name.setText(countryNames[i]);
        return view;
    }
}
