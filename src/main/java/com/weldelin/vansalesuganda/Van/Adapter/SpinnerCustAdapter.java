/*
 * Supplies a spinner with one row for each entry of a string array. getView inflates the custom
 * type layout and writes the name at that index into its text view. The count is the array length,
 * and the item and id lookups carry no data.
 */
package com.weldelin.vansalesuganda.Van.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldelin.vansalesuganda.R;

public class SpinnerCustAdapter extends BaseAdapter {

    Context context;
    String[] typeNames;
    LayoutInflater inflater;

    public SpinnerCustAdapter(Context applicationContext, String[] typeNames) {
        this.context = applicationContext;
        this.typeNames = typeNames;
        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return typeNames.length;
    }

    /**
     * Returns no item and id 0, so callers must read the chosen name from typeNames by index.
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
        // A new row is inflated on every call, and the passed-in view is not reused.
        view = inflater.inflate(R.layout.custom_type_items, null);
        TextView name = view.findViewById(R.id.tvType);
        name.setText(typeNames[i]);
        return view;
    }
}
