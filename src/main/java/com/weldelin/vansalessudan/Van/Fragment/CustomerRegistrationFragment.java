/*
 * Registration form for a new customer. onCreateView reads optional navigation arguments, binds
 * the form and fills the customer-type spinner. Tapping save runs valid() and then saveDetails(),
 * which posts the form through Retrofit. On a "Success" status the new customer is stored in
 * shared preferences, the form is reset, every cached ProductListRealm row is deleted, and
 * HomeVanStoreProductDetailsFragment replaces this screen with the same four arguments this
 * fragment received.
 */
package com.weldelin.vansalessudan.Van.Fragment;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;
import com.weldelin.vansalesuganda.Utils.StringUtils;
import com.weldelin.vansalesuganda.Van.Fragment.Registration;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerRegistrationFragment extends Fragment implements View.OnClickListener{
    private EditText edt_customerName, edtshopName, edtPhone, edtEmail;
    private TextView txtSave;
    private ProgressDialog pDialog;
    private APIinterface apiClient;
    private EditText edtLocation;
    private Spinner SpType;
    private SharedPreferences prefs;
    /**
     * Sent as the first registration field: the "userid" preference, or "store_id" when
     * initialise() finds a non-Store user type.
     */
    private String  userId = "";
    private Realm RealmObj;
    private String userType;
    /**
     * Index 0 is the placeholder that valid() rejects by exact text and that a successful save
     * selects again.
     */
    private ArrayList<String> type = new ArrayList<>();
    /**
     * Kept as a field because the asynchronous success callback writes it to preferences after
     * saveDetails() has returned.
     */
    private String customerType = "";
    private String selectedStore = "";
    private String selecttype;
    private String normalWareType;
    /**
     * artNo, selectedStore, selecttype and normalWareType are only read from the arguments and
     * forwarded unchanged to the details fragment.
     */
    private String artNo = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_details, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Without arguments the defaults stay: "" for selectedStore and artNo, null for the other
        // two. With arguments, a missing key yields null even for fields that default to "".
        if (getArguments() != null) {
            selecttype = getArguments().getString("type");
            normalWareType = getArguments().getString("normalWareType");
            selectedStore = getArguments().getString("selectedStore");
            artNo = getArguments().getString("artNo");
        }

        // The list lives on the fragment instance, so clearing it stops the four entries from
        // piling up if the view is created again.
        type.clear();
        type.add("Select Customer Type");
        type.add("Retailer");
        type.add("Subdealer");
        type.add("Wholesaler");

        // Must run before the adapter is set, because SpType is only bound inside initialise().
        initialise(view);
        setuplisteners();

        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, type);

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
        // Either key may be absent, giving null.
        userId = prefs.getString("userid", null);
        userType = prefs.getString("usertype", null);
        RealmObj = RealmController.with(getActivity()).getRealm();

        // Non-store users register customers under their store's id
        if (!userType.equalsIgnoreCase("Store")) {
            userId = prefs.getString("store_id", null);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the save button has this listener, and it saves only when valid() passes.
        switch (v.getId()) {
            case R.id.txtSave:
                if (valid())

                {
                    saveDetails();

                }
                break;
        }
    }

    private void saveDetails() {

        // Any other selection leaves customerType at its previous value. valid() already blocks the
        // placeholder, so one of these branches always runs.
        if (SpType.getSelectedItem().toString().equalsIgnoreCase("Wholesaler")) {
            customerType = "wholesaler";
        } else if (SpType.getSelectedItem().toString().equalsIgnoreCase("Retailer")) {
            customerType = "retailer";
        } else if (SpType.getSelectedItem().toString().equalsIgnoreCase("Subdealer")) {
            customerType = "subdealer";
        }




        // Shown before the request is queued; both callbacks dismiss it.
        showProgressDialog();

        // Field order is user id, name, shop, phone, email, location, type. Email may be empty
        // because valid() lets a blank email through.
        Call<Registration> call = apiClient.getRegistration(userId, edt_customerName.getText().toString(),
                edtshopName.getText().toString(),
                edtPhone.getText().toString(),
                edtEmail.getText().toString(),
                edtLocation.getText().toString(),
                customerType

        );
        call.enqueue(new Callback<Registration>() {
            @Override
            public void onResponse(Call<Registration> call, Response<Registration> response) {
                dismissProgressDialog();
                // The getActivity() check skips UI work if the fragment was detached while the
                // call was pending. A non-2xx response only dismisses the dialog.
                if (response.isSuccessful() && getActivity() != null) {
                    // Only the first status entry decides the outcome and supplies the message and
                    // new id.
                    if (response.body().getStatus().get(0).getStatus().equalsIgnoreCase("Success")) {
                        Toast.makeText(getActivity(), response.body().getStatus().get(0).getMessage(), Toast.LENGTH_LONG).show();

                        // commit() writes synchronously, so these keys are stored before
                        // navigation starts.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("customerid", response.body().getStatus().get(0).getId());
                        editor.putString("customertype", customerType);
                        editor.putString("customername", edt_customerName.getText().toString());
                        editor.putString("customerphone", edtPhone.getText().toString());
                        editor.putString("customershop", edtshopName.getText().toString());
                        editor.commit();

                        // Reset to a blank form with the placeholder selected, so another customer
                        // must be entered and validated from scratch.
                        edt_customerName.setText("");
                        edtshopName.setText("");
                        edtPhone.setText("");
                        edtEmail.setText("");
                        edtLocation.setText("");
                        SpType.setSelection(0);

                        // Clear any products cached for the previous customer
                        RealmResults<ProductListRealm> results = RealmObj.where(ProductListRealm.class).findAll();
                        // A transaction is opened only when there are rows to delete.
                        if (results.size() > 0) {
                            RealmObj.beginTransaction();
                            results.deleteAllFromRealm();
                            RealmObj.commitTransaction();
                        }


                        // Any exception while switching screens is caught and ignored, so the
                        // toast and stored customer remain either way.
                        try {
                            Fragment detailsFragment = new HomeVanStoreProductDetailsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("artNo", artNo);
                            bundle.putString("type", selecttype);
                            bundle.putString("selectedStore", selectedStore);
                            bundle.putString("normalWareType", normalWareType);

                            detailsFragment.setArguments(bundle);

                            // Added to the back stack so Back returns here.
                            // commitAllowingStateLoss lets the switch happen even if the response
                            // arrives after the activity saved its state.
                            getFragmentManager().beginTransaction().replace(R.id.fl_container, detailsFragment).addToBackStack("").commitAllowingStateLoss();
                        }catch(Exception e){}

                    } else {
                        if (getActivity() != null) {
                            // On a non-success status the server's message is shown and the form
                            // is left filled for correction.
                            Toast.makeText(getActivity(), response.body().getStatus().get(0).getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Registration> call, Throwable t) {
                dismissProgressDialog();
                if (getActivity() != null) {
                    // Covers network errors and responses that could not be converted.
                    Toast.makeText(getActivity(), "There is some problem." + "Check Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Created once on first use and reused. Being cancelable, Back can hide it while the request
     * keeps running.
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

    /**
     * Dismisses only a dialog that exists and is showing, so both callbacks can call this safely.
     */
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
     * Checks fields in order and stops at the first failure, flagging only that field or showing a
     * toast. It returns true only when all checks pass. Phone length must be 10 to 12 characters:
     * "0912345678" (10) passes, while "12345" (5) and a 14-character number fail.
     */
    public boolean valid() {
        if (edt_customerName.getText().length() == 0 || edt_customerName.getText().toString().equals("")) {
            edt_customerName.setError("Enter customer name");
        } else if (edtshopName.getText().length() == 0 || edtshopName.getText().toString().equals("")) {
            edtshopName.setError("Enter shop name");
        } else if (edtPhone.getText().length() == 0 || edtPhone.getText().length() > 12 || edtPhone.getText().length() < 10) {
            edtPhone.setError("Please enter valid phone number");
        } else if (edtEmail.getText().toString().length() > 0) {
            if (!StringUtils.isValidEmail(edtEmail.getText().toString())) {
                edtEmail.setError("Enter valid email");
                edtEmail.requestFocus();
            } else if (SpType.getSelectedItem().toString().equals("Select Customer Type")) {
                Toast.makeText(getActivity(), "Please select customer type", Toast.LENGTH_SHORT).show();
            } else
                return true;

        } else if (SpType.getSelectedItem().toString().equals("Select Customer Type")) {
            Toast.makeText(getActivity(), "Please select customer type", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

}
