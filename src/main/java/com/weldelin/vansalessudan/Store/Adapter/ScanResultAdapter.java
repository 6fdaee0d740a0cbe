/*
 * Shows scanned product lines, each a tilde-separated string, and lets the user delete one. Each
 * row shows fields 1, 2, 4, 5 and 6 joined by slashes, with field 3 on its own. The delete icon
 * looks for the file named after toId inside the vkc folder on external storage; if it exists,
 * removeLine drops the entry from the list, rewrites the file from what remains and refreshes the
 * list.
 */
package com.weldelin.vansalessudan.Store.Adapter;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalessudan.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class ScanResultAdapter extends RecyclerView.Adapter<ScanResultAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference and edited in place, so deletions are visible to the
     * caller too.
     */
    private final ArrayList<String> dataObj;
    private final FragmentActivity context;
    private final String retailerId;
    private String currentString;
    private File file;
    private File rootDir;
    private File scannedfile;
    private String toId = "";
    public deleteTableitem deleteItem;

    public void setDeleteItem(deleteTableitem deleteItem){
        this.deleteItem = deleteItem;
    }

    public interface deleteTableitem{
        void deletescanItem();
    }

    public ScanResultAdapter(FragmentActivity context, ArrayList<String> dataObj, String retailerId, String toId) {
        this.dataObj = dataObj;
        this.context = context;
        this.retailerId = retailerId;
        this.toId = toId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int positionIndex = position + 1;
        String s = positionIndex + ".";
        currentString = dataObj.get(position);
        // Each entry needs at least seven tilde-separated fields or indexing throws
        // ArrayIndexOutOfBoundsException; e.g. "x~A~B~M~C~D~E" shows "A / B / C / D/E" and "M".
        String[] separated = currentString.split("~");


       holder.tvProduct.setText(separated[1] + " / " + separated[2] + " / " + separated[4] + " / " + separated[5] + "/" + separated[6]);
        holder.tvgender.setText(separated[3]);


        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless both the vkc folder and the toId.txt file already exist;
                // I/O errors are only printed.
                rootDir = Environment.getExternalStorageDirectory();
                file = new File (rootDir, "vkc");
                if(file.exists())
                {
                    scannedfile = new File(file,toId+".txt");
                    if(scannedfile.exists())
                    {
                        try {
                            removeLine(scannedfile,position);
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
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvProduct,tvgender,tvAgainst,tvSerial;
        private final ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvProduct = itemView.findViewById(R.id.tvProduct);
            tvgender = itemView.findViewById(R.id.tvgender);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            tvAgainst = itemView.findViewById(R.id.tvAgainst);
            tvSerial = itemView.findViewById(R.id.tvSerial);
        }
    }
    public interface deleteInter {
        void deleteinter();

    }
    /**
     * Removes the entry at lineToRemove from the list, then overwrites the file with every
     * remaining entry, each followed by CRLF, so file and list end up matching. An index outside
     * the list leaves both untouched.
     */
    public void removeLine(File file, int lineToRemove) throws IOException {

        if (lineToRemove >= 0 && lineToRemove <= dataObj.size() - 1) {

            dataObj.remove(lineToRemove);

            BufferedWriter bw = new BufferedWriter(new FileWriter(file, false));
            for (String value : dataObj) {
                bw.write(value + "\r\n");
            }
            bw.flush();
            bw.close();
            // Rebinds all rows so the positions captured by the delete listeners match the
            // shortened list.
            notifyDataSetChanged();
        }
    }
}
