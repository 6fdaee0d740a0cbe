/*
 * Shows a list of Gent items, one row each with a Glide-loaded photo, article number and item
 * code, and turns a row tap into a customer lookup popup. The popup either sends the typed text to
 * the API's customer search, scoped by searchId, or opens CustomerRegistrationFragment in
 * fl_container; both paths pass type, normalWareType and searchId (as "selectedStore") on in a
 * Bundle. A successful search opens CustomerDialog with the returned Customer, and a missing body
 * or false status shows a toast. One lazily created ProgressDialog, kept in pDialog, is shown for
 * the request and closed in either callback.
 */
package com.weldelin.vansalessudan.Van.Adapter;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Pojo.Customer;
import com.weldelin.vansalesuganda.Pojo.Gent;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalessudan.Van.Dialog.CustomerDialog;
import com.weldelin.vansalessudan.Van.Fragment.CustomerRegistrationFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeVanGentsAdapter extends RecyclerView.Adapter<HomeVanGentsAdapter.ViewHolder> {

    /**
     * Held by reference rather than copied, so when the caller changes the list it must notify the
     * adapter for the rows to update.
     */
    private final List<Gent> data;
    private final FragmentActivity activity;
    private final FragmentManager manager;
    private final APIinterface apiClient;
    /**
     * type and normalWareType are only passed on in bundles; searchId is both the store argument
     * of the search call and the "selectedStore" bundle value.
     */
    private final String normalWareType, type, searchId;

    public HomeVanGentsAdapter(String type, List<Gent> data,
                               FragmentActivity activity, FragmentManager manager,
                               APIinterface apiClient, String normalWareType, String searchId) {
        this.activity = activity;
        this.manager = manager;
        this.data = data;
        this.apiClient = apiClient;
        this.normalWareType = normalWareType;
        this.type = type;
        this.searchId = searchId;

    }

    @NonNull
    @Override
    public HomeVanGentsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_van_row, parent, false);
        return new HomeVanGentsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeVanGentsAdapter.ViewHolder holder, final int position) {

        // The ic_no_photo placeholder fills the image while the photo loads or if it has no
        // source.
        Glide.with(activity).
                load(data.get(position).getPhoto1()).
                placeholder(R.drawable.ic_no_photo).
                into(holder._ivItemImage);

        holder._tvArticleno.setText(data.get(position).getArtNo());
        // The tvName field shows the item code.
        holder._tvName.setText(data.get(position).getItemcode());

        // The listener is attached again on every bind, and the popup uses only adapter fields, so
        // it is the same whichever row is tapped.
        holder.ll_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                // Inflated with a null parent because the AlertDialog supplies its own container.
                final View dialogView = inflater.inflate(R.layout.popup_home, null);
                dialogBuilder.setView(dialogView);


                final EditText edtSearch = dialogView.findViewById(R.id.edtSearch);
                edtSearch.setFocusable(true);
                final ImageView iv_search = dialogView.findViewById(R.id.iv_search);
                final TextView txtNew = dialogView.findViewById(R.id.txtNew);
                final ImageView iv_close = dialogView.findViewById(R.id.iv_close);

                // Created before the listeners are set so that each of them closes this same
                // dialog instance.
                final AlertDialog alertDialog = dialogBuilder.create();

                iv_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is trimmed, but an empty string is still sent to the search.
                        String myText = edtSearch.getText().toString().trim();
                        _funSearch(searchId, myText);
                        // The popup closes at once; the result arrives later through the callback
                        // in _funSearch.
                        alertDialog.dismiss();
                    }
                });

                txtNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomerRegistrationFragment customerRegistrationFragment = new CustomerRegistrationFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("type", type);
                        bundle.putString("normalWareType", normalWareType);
                        // searchId goes under the key "selectedStore", the same key the search
                        // path uses for it.
                        bundle.putString("selectedStore", searchId);
                        customerRegistrationFragment.setArguments(bundle);

                        // The back stack entry lets the back button return to this list.
                        manager.beginTransaction().replace(R.id.fl_container, customerRegistrationFragment).addToBackStack("").commit();
                        alertDialog.dismiss();
                    }
                });

                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();
            }
        });

    }

    /**
     * Shared by showProgressDialog and dismissProgressDialog, and reused across searches, so
     * overlapping searches share one dialog and the first response to arrive closes it.
     */
    private ProgressDialog pDialog;

    /**
     * Shows the progress dialog and enqueues the request asynchronously; Retrofit on Android
     * delivers the callbacks on the main thread, where the dialog and toast calls are allowed.
     */
    public void _funSearch(String selectedStore, String searchKey) {
        showProgressDialog();
        apiClient.getsearchcustomer(selectedStore, searchKey).enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(@NonNull Call<Customer> call, @NonNull Response<Customer> response) {
                dismissProgressDialog();
                // A null body, which is what an HTTP error response gives, and a body whose status
                // is false are both reported as "Invalid Customer".
                if (response.body() != null && response.body().getStatus()) {
                    if (activity != null) {
                        // If showing the dialog throws, for example because the fragment manager
                        // has already saved its state, the exception is swallowed and nothing
                        // appears.
                        try {

                            Bundle bundle = new Bundle();
                            FragmentTransaction ft = manager.beginTransaction();
                            CustomerDialog dialog = CustomerDialog.newInstance();

                            bundle.putSerializable("customer", response.body());
                            bundle.putString("type", type);
                            bundle.putString("normalWareType", normalWareType);
                            bundle.putString("selectedStore", searchId);
                            dialog.setArguments(bundle);

                            dialog.show(ft, "dialog");
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    if (activity != null) {
                        Toast.makeText(activity, "Invalid Customer", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Customer> call, @NonNull Throwable t) {
                // A network failure only closes the progress dialog; the user gets no message.
                dismissProgressDialog();
            }
        });
    }

    private void showProgressDialog() {
        try {
            // Built once on first use and reused after that.
            if (pDialog == null) {
                pDialog = new ProgressDialog(activity);
                // Showing progress dialog before making http request
                pDialog.setMessage("Loading. Please wait...");
                pDialog.setIndeterminate(false);
                // Because the dialog is cancelable, the user can close it while the request is
                // still running; the response still opens the customer dialog or shows the toast.
                pDialog.setCancelable(true);
            }
            pDialog.show();
        } catch (Exception ignored) {
        }
    }

    private void dismissProgressDialog() {
        try {
            // The isShowing check skips a dialog that the user has already cancelled.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once per inflated row so that binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView _ivItemImage;
        private final TextView _tvName, _tvArticleno;
        private final LinearLayout ll_row;

        public ViewHolder(View itemView) {
            super(itemView);

            _ivItemImage = itemView.findViewById(R.id.ivItemImage);
            _tvName = itemView.findViewById(R.id.tvName);
            _tvArticleno = itemView.findViewById(R.id.tvArticleno);
            ll_row = itemView.findViewById(R.id.ll_row);

        }
    }

}
