/*
 * Collects payment of a credit bill: the user picks cheque, DD or cash, adds a remark and presses
 * Proceed to post the bill through savecreditpayment. The CreditpaymentDetails passed under
 * "products" supplies the bill number, amount and credit days. Initialize_Components first fills
 * the total from the Realm cart, and onCreateView then overwrites it with the bill amount when
 * arguments exist, so the two must run in that order. On a successful reply with a true status the
 * server's message is shown and the whole back stack is popped. A progress dialog covers the
 * request.
 */
package com.weldelin.vansalessudan.Van.Fragment;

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

import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.Creditpayment;
import com.weldelin.vansalesuganda.Pojo.CreditpaymentDetails;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;

import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.util.Locale;

public class CreditPaymentFragment extends Fragment implements View.OnClickListener {
    private TextView tvpaymenttype, tvTotal, txtProceed, tvAgent, tvCASH, tvCHECK, tvDD;
    private LinearLayout llpaymenttype, lldd, llcheck, llcash;
    private EditText edtcredit, edtremark;
    private View viewAgent;
    private RealmResults<ProductListRealm> cart_items;
    private Realm RealmObj;
    private APIinterface apiClient;
    private SharedPreferences prefsId;
    private String userId, customerId, customerType;
    private Double grandTotal = 0.0;
    private String grandTotalval = "";
    /**
     * paymentType stays empty until one of the three payment tiles is tapped, and Proceed refuses
     * to send while it is empty.
     */
    private String paymentType = "", ordertype = "";
    private String data = "", period = "", orderno = "";
    /**
     * The bill is read from the arguments. sendValuesToServer uses it, so this screen must be
     * opened with a "products" argument.
     */
    private CreditpaymentDetails products;
    private ProgressDialog pDialog;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toatal_price_details, null);
        Initialize_Components(view);
        Setup_Listeners();

        if (getArguments() != null) {
            products = (CreditpaymentDetails) getArguments().getSerializable("products");
            // Credit days come from the bill and are shown read-only.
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
        // The agent row from the shared layout is hidden on this screen.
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

        RealmObj = RealmController.with(this).getRealm();
        cart_items = RealmObj.where(ProductListRealm.class).findAll();

        // Same price rule as the cart screen: null prices are skipped and empty ones count as 0.
        // For example, "10" and "9.5" give 19.5.
        for (int i = 0; i < cart_items.size(); i++) {
            if (cart_items.get(i).getPrice() != null) {
                Double amount = 0.0;
                if (!cart_items.get(i).getPrice().isEmpty()) {
                    amount = Double.valueOf(cart_items.get(i).getPrice());
                }
                grandTotal = grandTotal + amount;
            }
        }
        // Two decimals in the US number format, for example 19.5 becomes "19.50", also where the
        // device's language uses a comma as the decimal separator.
        grandTotalval = String.format(Locale.US, "%.2f", grandTotal);
        tvTotal.setText(grandTotalval);
    }

    @Override
    public void onClick(View v) {
        // Each payment tile stores its type, gets the highlighted background and accent text
        // colour, and resets the other two to the plain background and black text. Only one choice
        // appears selected at a time.
        switch (v.getId()) {
            case R.id.llcheck:
                paymentType = "CHEQUE";
                lldd.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background));
                llcash.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background));
                llcheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background_three));
                tvCHECK.setTextColor(getResources().getColor(R.color.colorAccent));
                tvDD.setTextColor(getResources().getColor(R.color.colorBlack));
                tvCASH.setTextColor(getResources().getColor(R.color.colorBlack));
                break;

            case R.id.lldd:
                paymentType = "DD";
                lldd.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background_three));
                llcash.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background));
                llcheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background));
                tvDD.setTextColor(getResources().getColor(R.color.colorAccent));
                tvCHECK.setTextColor(getResources().getColor(R.color.colorBlack));
                tvCASH.setTextColor(getResources().getColor(R.color.colorBlack));
                break;

            case R.id.llcash:
                paymentType = "CASH";
                lldd.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background));
                llcash.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background_three));
                llcheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background));
                tvCASH.setTextColor(getResources().getColor(R.color.colorAccent));
                tvDD.setTextColor(getResources().getColor(R.color.colorBlack));
                tvCHECK.setTextColor(getResources().getColor(R.color.colorBlack));
                break;

            case R.id.txtProceed:
                if (paymentType != null && paymentType != "" && paymentType.length() > 0) {
                    sendValuesToServer();
                } else {
                    Toast.makeText(getActivity(), "Select payment type", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    private void sendValuesToServer() {
        showProgressDialog();
        // The amount sent is the bill amount from the arguments, not the cart total computed in
        // Initialize_Components.
        apiClient.savecreditpayment(products.getBillNo(), products.getAmount(), paymentType, edtremark.getText().toString()).enqueue(new Callback<Creditpayment>() {
            @Override
            public void onResponse(Call<Creditpayment> call, Response<Creditpayment> response) {
                dismissProgressDialog();
                // The null check covers a fragment that was detached while the request ran. An
                // HTTP error or a false status only closes the progress dialog and shows nothing.
                if (response.isSuccessful() && getActivity() != null) {
                    if (response.body().getStatus()) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        FragmentManager fm = getFragmentManager();
                        // popBackStack is asynchronous, so the entry count does not change inside
                        // the loop. With 3 entries, 3 pops are queued and the back stack ends up
                        // empty.
                        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                            fm.popBackStack();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Creditpayment> call, Throwable t) {
                dismissProgressDialog();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "There is some problem.Check Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * One progress dialog is created lazily and reused for every request. It can be cancelled by
     * the user, but the request keeps running and its callback still runs.
     */
    private void showProgressDialog() {
        try {
            // Any exception raised while showing, for example when the activity is gone, is
            // printed and not rethrown.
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
     * Dismisses only a dialog that is showing, so calling this without a prior show, or twice,
     * does nothing.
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
