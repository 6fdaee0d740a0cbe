/*
 * Shows a list of Gent items as rows with a photo, the article number and the item code, and lets
 * the user look up or register a customer from any row. Every row tap opens the same popup,
 * whatever the row's data. Searching sends searchId and the typed text to getsearchcustomer
 * through Retrofit, off the main call path. A successful lookup opens CustomerDialog, and a failed
 * one shows a toast. Both CustomerDialog and CustomerRegistrationFragment receive type,
 * normalWareType and searchId, with searchId passed under the key "selectedStore". One progress
 * dialog, created lazily, is shared across searches.
 */
package com.weldelin.vansalesuganda.Van.Adapter;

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
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Pojo.Customer;
import com.weldelin.vansalesuganda.Pojo.Gent;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Van.Dialog.CustomerDialog;
import com.weldelin.vansalesuganda.Van.Fragment.CustomerRegistrationFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeVanGentsAdapter extends RecyclerView.Adapter<HomeVanGentsAdapter.ViewHolder> {
    private final FragmentActivity activity;
    /**
     * Kept by reference, so the row count and binding read whatever the caller's list holds when
     * they run.
     */
    private final List<Gent> data;
    private final FragmentManager manager;
    /**
     * Created on the first search and reused afterwards, so each adapter owns at most one progress
     * dialog.
     */
    private ProgressDialog pDialog;
    private final APIinterface apiClient;
    private final String normalWareType;
    private final String type;
    /**
     * Used as the depot id for the customer lookup, and forwarded as "selectedStore" to the
     * registration screen and the customer dialog.
     */
    private final String searchId;

    public HomeVanGentsAdapter(String type, List<Gent> dataGent, FragmentActivity activity, FragmentManager manager,APIinterface apiClient,String normalWareType,String searchId) {
        this.activity = activity;
        this.manager = manager;
        this.data=dataGent;
        this.apiClient=apiClient;
        this.normalWareType=normalWareType;
        this.type=type;
        this.searchId=searchId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_van_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Glide.with(activity).load(data.get(position).getPhoto1()).placeholder(R.drawable.ic_no_photo).into(holder._ivItemImage);
        holder._tvArticleno.setText(data.get(position).getArtNo());
        // The view named tvName shows the item code, not a separate name field.
        holder._tvName.setText(data.get(position).getItemcode());

        // The listener is set again on every bind because holders are recycled. It uses no row
        // data, so every row opens the same popup.
        holder.ll_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                final View dialogView = activity.getLayoutInflater().inflate(R.layout.popup_home, null);
                dialogBuilder.setView(dialogView);

                final EditText edtSearch = dialogView.findViewById(R.id.edtSearch);
                edtSearch.setFocusable(true);
                final ImageView iv_search = dialogView.findViewById(R.id.iv_search);
                final TextView txtNew = dialogView.findViewById(R.id.txtNew);
                final ImageView iv_close = dialogView.findViewById(R.id.iv_close);
                // The dialog is built before the listeners are attached so that each button can
                // dismiss it.
                final AlertDialog alertDialog = dialogBuilder.create();

                iv_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is read and trimmed at tap time. An empty field is still sent
                        // as an empty string.
                        _funSearch(searchId,edtSearch.getText().toString().trim());
                        // The popup closes at once. The lookup result arrives later and shows its
                        // own dialog or toast.
                        alertDialog.dismiss();
                    }
                });

                txtNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CustomerRegistrationFragment customerRegistrationFragment = new CustomerRegistrationFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", type);
                        bundle.putString("normalWareType",normalWareType);
                        bundle.putString("selectedStore",searchId);
                        customerRegistrationFragment.setArguments(bundle);
                        // The fragment replaces the content of fl_container and is added to the
                        // back stack, so Back returns to this list.
                        manager.beginTransaction().replace(R.id.fl_container, customerRegistrationFragment).addToBackStack("").commit();
                        alertDialog.dismiss();
                    }
                });

                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final ImageView _ivItemImage;
        private final TextView _tvName;
        private final TextView _tvArticleno;
        private final LinearLayout ll_row;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this._ivItemImage = itemView.findViewById(R.id.ivItemImage);
            this._tvName = itemView.findViewById(R.id.tvName);
            this._tvArticleno = itemView.findViewById(R.id.tvArticleno);
            this.ll_row = itemView.findViewById(R.id.ll_row);
        }
    }

    public void _funSearch(String depotId,String mobileNo) {
        showProgressDialog();
        final Call<Customer> call = apiClient.getsearchcustomer(depotId,mobileNo);
        call.enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                dismissProgressDialog();
                // The && short-circuits, so the body is only read after a successful HTTP status.
                // A false status or a non-2xx code falls to the toast branch.
                if (response.isSuccessful() && response.body().getStatus()) {
                    if (activity != null) {
                        try {
                            Bundle bundle = new Bundle();
                            FragmentTransaction ft = manager.beginTransaction();
                            CustomerDialog customerDialog = CustomerDialog.newInstance();
                            bundle.putSerializable("customer", response.body());
                            bundle.putString("type",type);
                            bundle.putString("normalWareType", normalWareType);
                            bundle.putString("selectedStore",searchId);
                            customerDialog.setArguments(bundle);
                            // The dialog is shown through the transaction ft under the tag
                            // "dialog". Any exception while building or showing it is caught and
                            // dropped.
                            customerDialog.show(ft, "dialog");
                        } catch (Exception e) {

                        }
                    }
                } else {
                    if (activity != null) {
                        Toast.makeText(activity, "Invalid Customer", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {
                // A network failure only closes the spinner and shows no message.
                dismissProgressDialog();
            }
        });
    }

    /**
     * The dialog is cancelable, so the user can back out of a slow lookup. show() is wrapped
     * because it can throw once the activity's window is gone.
     */
    private void showProgressDialog(){
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(activity);
                pDialog.setMessage("Loading. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
            }
            pDialog.show();
        }catch (Exception e){

        }
    }

    private void dismissProgressDialog() {
        try {
            // The isShowing check lets this run after a cancel without a second dismiss.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }catch (Exception e){

        }
    }
}
