/*
 * Takes payment for a credit bill. On creation it adds up the cart prices stored locally in Realm
 * and shows that total. If a "products" argument is present, it then overwrites the total with the
 * bill amount and shows the bill's credit days read-only. Tapping one of three tiles picks the
 * payment mode. Proceed posts the bill number, amount, mode and remark through Retrofit. On a true
 * status it shows the server message and pops every back-stack entry. One ProgressDialog is
 * created lazily and reused for every request.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.Creditpayment;
import com.weldelin.vansalesuganda.Pojo.CreditpaymentDetails;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;

import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.util.Locale;

public class CreditPaymentFragment extends Fragment implements View.OnClickListener {


    private TextView tvpaymenttype, txtProceed, tvAgent, tvCASH,tvCHECK,tvDD;
    private LinearLayout llpaymenttype, lldd,llcheck,llcash;
    private EditText edtcredit,edtremark;
    private TextView tvTotal;
    /**
     * Stays empty until a payment tile is tapped. Each tap replaces it with that tile's code, and
     * Proceed will not send a request while it is empty.
     */
    private String paymentType = "";
    private ProgressDialog pDialog;
    private View viewAgent;
    private SharedPreferences prefsId;
    private String userId;
    private String customerId;
    /**
     * Read from the "products" argument. sendValuesToServer takes the bill number and amount from
     * this object, not from the cart total.
     */
    private CreditpaymentDetails products;
    private String data = "";
    /**
     * Starts at 0.0, so an empty cart, or one where every price is missing, shows "0.00".
     */
    private Double grandTotal = 0.0;
    private String grandTotalval = "";
    private Realm RealmObj;
    private RealmResults<ProductListRealm> cart_items;
    private APIinterface apiClient;
    private String period = "";
    private String orderno = "";
    private String customerType;
    private String ordertype = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toatal_price_details, null);
        // Views have to be found before listeners are attached and before the argument block below
        // writes to tvTotal and edtcredit.
        Initialize_Components(view);
        Setup_Listeners();
        // This runs after Initialize_Components, so the bill amount replaces the cart total
        // already written to tvTotal.
        if(getArguments()!=null){
            products = (CreditpaymentDetails) getArguments().getSerializable("products");
            // Disabling the field keeps the credit days from the argument on display without
            // letting the user edit them.
            edtcredit.setEnabled(false);
            tvTotal.setText(products.getAmount());
            edtcredit.setText(products.getCreditDays());
        }
        return view;
    }

    private void Setup_Listeners() {
        txtProceed.setOnClickListener(this);
        lldd.setOnClickListener(this);
        llcheck.setOnClickListener(this);
        llcash.setOnClickListener(this);
    }

    private void Initialize_Components(View view) {

        tvpaymenttype = view.findViewById(R.id.tvpaymenttype);
        llpaymenttype = view.findViewById(R.id.llpaymenttype);
        edtcredit = view.findViewById(R.id.edtcredit);
        tvTotal = view.findViewById(R.id.tvTotal);
        lldd = view.findViewById(R.id.lldd);
        llcheck = view.findViewById(R.id.llcheck);
        llcash = view.findViewById(R.id.llcash);
        edtremark = view.findViewById(R.id.edtremark);
        txtProceed = view.findViewById(R.id.txtProceed);
        tvAgent = view.findViewById(R.id.tvAgent);
        viewAgent = view.findViewById(R.id.viewAgent);
        // The agent row and its divider are hidden on this screen.
        tvAgent.setVisibility(View.GONE);
        viewAgent.setVisibility(View.GONE);
        tvCASH = view.findViewById(R.id.tvCASH);
        tvCHECK = view.findViewById(R.id.tvCHECK);
        tvDD = view.findViewById(R.id.tvDD);


        apiClient = ApiClient.getClient().create(APIinterface.class);
        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefsId.getString("userid", null);
        customerId = prefsId.getString("customerid", null);
        customerType = prefsId.getString("customertype", null);
        // The Realm instance comes from RealmController bound to this fragment and is used only to
        // read the cart.
        RealmObj = RealmController.with(this).getRealm();
        cart_items = RealmObj.where(ProductListRealm.class).findAll();
        // Sum the prices of all cart items, skipping missing or empty ones
        for (int i = 0; i < cart_items.size(); i++) {
            if (cart_items.get(i).getPrice() != null && !cart_items.get(i).getPrice().isEmpty()) {
                // The price string is parsed as a double. A value that is not numeric throws
                // NumberFormatException at this point, while the view is still being created.
                Double d1 = Double.valueOf(cart_items.get(i).getPrice());
                grandTotal = grandTotal + d1;
            }
        }
        // Two decimals in the US number format, e.g. prices "12.5", "" and "7.25" give 19.75, shown
        // as "19.75"; a sum of 20.0 shows as "20.00".
        grandTotalval=String.format(Locale.US, "%.2f", grandTotal);
        tvTotal.setText(grandTotalval);
    }

    @Override
    public void onClick(View v) {
        // Each tile case does three things: it records a payment code, gives the tapped tile the
        // highlighted background with accent text, and resets the other two tiles to the plain
        // background with black text. Only one tile ever appears selected.
        switch (v.getId()) {


            case R.id.llcash:
                paymentType="CASH";
                lldd.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background));
                llcash.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background_three));
                llcheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background));
                tvCASH.setTextColor(getResources().getColor(R.color.colorAccent));
                tvDD.setTextColor(getResources().getColor(R.color.colorBlack));
                tvCHECK.setTextColor(getResources().getColor(R.color.colorBlack));
                break;

            case R.id.llcheck:
               // The code sent for this tile is "CHEQUE".
               paymentType="CHEQUE";
                lldd.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background));
                llcash.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background));
                llcheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background_three));
                tvCHECK.setTextColor(getResources().getColor(R.color.colorAccent));
                tvDD.setTextColor(getResources().getColor(R.color.colorBlack));
                tvCASH.setTextColor(getResources().getColor(R.color.colorBlack));
                break;

            case R.id.lldd:
                paymentType="DD";
                lldd.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background_three));
                llcash.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background));
                llcheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background));
                tvDD.setTextColor(getResources().getColor(R.color.colorAccent));
                tvCHECK.setTextColor(getResources().getColor(R.color.colorBlack));
                tvCASH.setTextColor(getResources().getColor(R.color.colorBlack));
                break;

            case R.id.txtProceed:
                // paymentType starts as "" and is only ever set to one of three non-empty codes,
                // so this passes only after a tile has been tapped.
                if(paymentType!= null && paymentType != "" && paymentType.length()>0){
                    sendValuesToServer();
                }else{
                    Toast.makeText(getActivity(),"Select payment type",Toast.LENGTH_SHORT).show();
                }
                break;


        }
    }

    private void sendValuesToServer() {
        showProgressDialog();
        // Arguments go in this order: bill number, bill amount, payment code, then the remark text
        // exactly as typed (it may be empty).
        Call<Creditpayment> creditpaymentCall = apiClient.savecreditpayment(products.getBillNo(),
                products.getAmount(), paymentType,edtremark.getText().toString());
        creditpaymentCall.enqueue(new Callback<Creditpayment>() {
            @Override
            public void onResponse(Call<Creditpayment> call, Response<Creditpayment> response) {
                // The dialog is closed before any checks, so it closes on every response,
                // including error responses.
                dismissProgressDialog();
                // The fragment may be detached by the time the reply arrives. Without an activity,
                // nothing is shown or popped.
                if (response.isSuccessful() && getActivity() != null) {
                    // When the status is false, no message appears and the screen stays as it is.
                    if(response.body().getStatus()){
                        Toast.makeText(getActivity(),response.body().getMessage(),Toast.LENGTH_LONG).show();

                        // Clear the whole back stack after a successful payment
                        FragmentManager fragmentManager = getFragmentManager();
                        // popBackStack only queues a pop, so the entry count stays the same
                        // throughout this loop. One pop is queued per entry. For example, with
                        // three entries, three pops are queued and the stack ends empty.
                        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                            fragmentManager.popBackStack();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Creditpayment> call, Throwable t) {
                // Network or conversion failures close the dialog and show a generic message, but
                // only while the fragment is attached.
                dismissProgressDialog();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "There is some problem.Check Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The dialog is built once and then reused. It is cancelable, but cancelling it only hides the
     * dialog and does not cancel the request. Any exception from showing it is printed and
     * otherwise ignored.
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
     * Dismisses only a dialog that exists and is showing, so calling this twice, or before any
     * show, does nothing.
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
}
