/*
 * Registers a new customer. On Save, valid() checks the form and stops at the first problem it
 * finds. saveDetails then maps the spinner label to a lowercase type and posts the form through
 * Retrofit. On a "Success" status it stores the new customer's id, type, name, phone and shop in
 * default preferences, where CreditPaymentFragment later reads "customerid" and "customertype". It
 * then clears the form, empties the Realm cart, and opens HomeVanStoreProductDetailsFragment with
 * the arguments this fragment received.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Van.Fragment.Registration;
import com.weldelin.vansalesuganda.Van.Fragment.RegistrationList;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;
import com.weldelin.vansalesuganda.Utils.StringUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerRegistrationFragment extends Fragment implements View.OnClickListener {

    private EditText edt_customerName, edtEmail, edtshopName, edtPhone, edtLocation;
    private TextView txtSave;
    private SharedPreferences prefs;
    private String userId = "", selecttype;

    private ProgressDialog pDialog;
    private APIinterface apiClient;
    private Spinner SpType;
    /**
     * Index 0 is a placeholder label, and valid() rejects it.
     */
    private ArrayList<String> type = new ArrayList<>();
    private String userType, customerType = "";
    private Realm RealmObj;
    private String normalWareType, selectedStore = "", artNo = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_details, container, false);
        // Resize mode shrinks the window when the keyboard opens, so the lower fields and Save
        // stay reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // These four arguments are not used here. They are only held so they can be passed to the
        // product details screen after a successful registration.
        if (getArguments() != null) {
            selecttype = getArguments().getString("type");
            normalWareType = getArguments().getString("normalWareType");
            selectedStore = getArguments().getString("selectedStore");
            artNo = getArguments().getString("artNo");
        }

        // The list is a field, and onCreateView can run again on the same instance. Without this
        // clear, every return to the screen would add the four labels again.
        type.clear();
        type.add("Select Customer Type");
        type.add("Retailer");
        type.add("Subdealer");
        type.add("Wholesaler");
        // initialise must run before the adapter is set, because it is what finds SpType.
        initialise(view);
        setuplisteners();
        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, type);
        SpType.setAdapter(adapter);
        return view;
    }

    private void setuplisteners() {
        txtSave.setOnClickListener(this);
    }

    private void initialise(View view) {

        edt_customerName = view.findViewById(R.id.edt_customerName);
        edtshopName = view.findViewById(R.id.edtshopName);
        edtPhone = view.findViewById(R.id.edtPhone);
        edtEmail = view.findViewById(R.id.edtEmail);
        txtSave = view.findViewById(R.id.txtSave);

        apiClient = ApiClient.getClient().create(APIinterface.class);
        edtLocation = view.findViewById(R.id.edtLocation);
        SpType = view.findViewById(R.id.SpType);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefs.getString("userid", null);
        // "usertype" is compared below, so it has to be present in preferences.
        userType = prefs.getString("usertype", null);
        RealmObj = RealmController.with(getActivity()).getRealm();

        // Non-store users register customers under their store's id
        if (!userType.equalsIgnoreCase("Store")) {
            // The comparison ignores case, so "store" or "STORE" also keep the user's own id. Any
            // other type switches to "store_id" and becomes null if that key is missing.
            userId = prefs.getString("store_id", null);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txtSave:
                if (valid()) {
                    saveDetails();
                }
                break;

        }
    }

    private void saveDetails() {

        // After valid() passes, one of these branches always matches. customerType is a field, so an
        // unmatched label would reuse the previous value.
        if (SpType.getSelectedItem().toString().equalsIgnoreCase("Wholesaler")) {
            customerType = "wholesaler";
        } else if (SpType.getSelectedItem().toString().equalsIgnoreCase("Retailer")) {
            customerType = "retailer";
        } else if (SpType.getSelectedItem().toString().equalsIgnoreCase("Subdealer")) {
            customerType = "subdealer";
        }
        showProgressDialog();
        // The request sends the owner id, then name, shop, phone, email, location and the mapped
        // type, all as raw text.
        Call<Registration> registration = apiClient.getRegistration(userId, edt_customerName.getText().toString(),
                edtshopName.getText().toString(), edtPhone.getText().toString(), edtEmail.getText().toString(),
                edtLocation.getText().toString(), customerType);
        registration.enqueue(new Callback<Registration>() {
            @Override
            public void onResponse(Call<Registration> call, Response<Registration> response) {
                dismissProgressDialog();
                if (response.isSuccessful() && getActivity() != null) {
                    // Only the first entry of the returned status list is read. Any other status
                    // text is treated as a failure, and its message is shown.
                    if (response.body().getStatus().get(0).getStatus().equalsIgnoreCase("Success")) {
                        Toast.makeText(getActivity(), response.body().getStatus().get(0).getMessage(), Toast.LENGTH_LONG).show();
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putString("customerid", response.body().getStatus().get(0).getId());
                        edit.putString("customertype", customerType);
                        edit.putString("customername", edt_customerName.getText().toString());
                        edit.putString("customerphone", edtPhone.getText().toString());
                        edit.putString("customershop", edtshopName.getText().toString());
                        // commit writes the preferences synchronously, so the new customer id is
                        // saved before the next screen opens.
                        edit.commit();
                        edt_customerName.setText("");
                        edtshopName.setText("");
                        edtPhone.setText("");
                        edtEmail.setText("");
                        edtLocation.setText("");
                        // Resetting to index 0 puts the spinner back on the placeholder, so the
                        // next registration has to choose a type again.
                        SpType.setSelection(0);

                        // Start the new customer with an empty cart
                        RealmResults<ProductListRealm> result = RealmObj.where(ProductListRealm.class).findAll();
                        // An empty cart skips the write transaction entirely.
                        if (result.size() > 0) {
                            RealmObj.beginTransaction();
                            result.deleteAllFromRealm();
                            RealmObj.commitTransaction();
                        }


                        try {
                            HomeVanStoreProductDetailsFragment detailsFragment = new HomeVanStoreProductDetailsFragment();
                            Bundle args = new Bundle();
                            args.putString("artNo", artNo);
                            args.putString("type", selecttype);
                            args.putString("selectedStore", selectedStore);
                            args.putString("normalWareType", normalWareType);
                            detailsFragment.setArguments(args);
                            // The details fragment replaces the content of fl_container and is
                            // added to the back stack. commitAllowingStateLoss keeps the commit
                            // from throwing if the activity state is already saved. Any exception
                            // in this block is caught and ignored.
                            getFragmentManager().beginTransaction().replace(R.id.fl_container, detailsFragment).addToBackStack("").commitAllowingStateLoss();
                        } catch (Exception e) {
                        }
                    } else {
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), response.body().getStatus().get(0).getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Registration> call, Throwable t) {
                // On failure only a generic message is shown. The form keeps its values, so the
                // user can retry.
                dismissProgressDialog();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "There is some problem.Check Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The dialog is built once and reused for each save. It is cancelable, but cancelling it
     * leaves the request running.
     */
    private void showProgressDialog() {
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Loading. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
            }
            pDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissProgressDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order, and only the first failing field gets an error. Phone length must be 10
     * to 12 characters inclusive, so 9 or 13 characters fail. Email is optional: an empty email
     * passes, but a non-empty one must satisfy StringUtils.isValidEmail. A placeholder spinner
     * selection shows a toast rather than a field error.
     */
    public boolean valid() {
        boolean flag = false;

        if (edt_customerName.getText().length() == 0 || edt_customerName.getText().toString().equals("")) {
            edt_customerName.setError("Enter customer name");
        } else if (edtshopName.getText().length() == 0 || edtshopName.getText().toString().equals("")) {
            edtshopName.setError("Enter shop name");
        } else if (edtPhone.getText().length() == 0 || edtPhone.getText().length() > 12 || edtPhone.getText().length() < 10) {
            edtPhone.setError("Please enter valid phone number");
        } else if (edtEmail.getText().toString().length() > 0 && !StringUtils.isValidEmail(edtEmail.getText().toString())) {
            edtEmail.setError("Enter valid email");
            edtEmail.requestFocus();
        } else if (SpType.getSelectedItem().toString().equals("Select Customer Type")) {
            Toast.makeText(getActivity(), "Please select customer type", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }
}
