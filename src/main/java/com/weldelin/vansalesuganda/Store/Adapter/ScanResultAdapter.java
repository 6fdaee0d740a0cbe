/*
 * Shows scanned product records, each a "~"-separated string, and lets the user delete one, which
 * also rewrites the scan file named after toId. Binding splits each string, showing fields 1, 2,
 * 4, 5 and 6 as the product line and field 3 as a second line. The delete icon looks for
 * vkc/<toId>.txt under external storage, and only when both the folder and the file exist does
 * removeLine drop the entry and write the remaining ones back.
 */
package com.weldelin.vansalesuganda.Store.Adapter;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class ScanResultAdapter extends RecyclerView.Adapter<ScanResultAdapter.ViewHolder> {

    private final ArrayList<String> dataObj;
    private final FragmentActivity context;
    private final String retailerId;
    /**
     * currentString holds only the most recently bound row; toId names the scan file edited on
     * delete.
     */
    private String currentString, toId = "";

    private File file;
    private File rootDir;
    private File scannedfile;
    public deleteTableitem deleteItem;

    public ScanResultAdapter(FragmentActivity context, ArrayList<String> list, String retailerId, String toId) {
        this.dataObj = list;
        this.context = context;
        this.retailerId = retailerId;
        this.toId = toId;
    }

    public void setDeleteItem(deleteTableitem deleteItem) {
        this.deleteItem = deleteItem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_details, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String serialNo = (position + 1) + ".";
        currentString = dataObj.get(position);
        // Each record needs at least seven fields, indexes 0 to 6, or indexing throws
        // ArrayIndexOutOfBoundsException. For example, "x~A~B~M~C~D~E" shows "A / B / C / D/E" and
        // "M".
        String[] separated = currentString.split("~");
        holder.tvProduct.setText(separated[1] + " / " + separated[2] + " / " + separated[4] + " / " + separated[5] + "/" + separated[6]);
        holder.tvgender.setText(separated[3]);

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootDir = Environment.getExternalStorageDirectory();
                file = new File(rootDir, "vkc");

                if (file.exists()) {

                    scannedfile = new File(file, toId + ".txt");

                    if (scannedfile.exists()) {
                        try {
                            // The bound position doubles as the file line index, which holds
                            // because removeLine always rewrites the file straight from dataObj.
                            removeLine(scannedfile, position);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataObj.size();
    }

    public interface deleteInter {
        void deleteinter();
    }
    public interface deleteTableitem {
        void deletescanItem();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvAgainst, tvProduct, tvgender, tvSerial;
        private final ImageView ivDelete;

        public ViewHolder(View view) {
            super(view);
            tvProduct = view.findViewById(R.id.tvProduct);
            tvgender = view.findViewById(R.id.tvgender);
            ivDelete = view.findViewById(R.id.ivDelete);
            tvAgainst = view.findViewById(R.id.tvAgainst);
            tvSerial = view.findViewById(R.id.tvSerial);
        }
    }

    /**
     * Ignores an index outside the list. Otherwise it removes the entry, truncates the file and
     * writes each remaining entry followed by CRLF, so the file mirrors the list, then refreshes
     * every row.
     */
    public void removeLine(File file, int line_number) throws IOException {
        if (line_number >= 0 && line_number <= dataObj.size() - 1) {
            // delete from the main list
            dataObj.remove(line_number);
            // write the remaining lines
            BufferedWriter bw = new BufferedWriter(new FileWriter(file, false)); // no append
            for (String line : dataObj) {
                bw.write(line + "\r\n");
            }
            bw.flush();
            bw.close();
            notifyDataSetChanged();

        }
    }

}
