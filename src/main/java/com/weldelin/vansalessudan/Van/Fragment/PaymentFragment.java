/*
 * Checkout screen that totals the Realm cart, lets the user pick a payment type and an agent, and
 * submits the sale through the Retrofit API. Initialize_Components binds the views, reads ids from
 * shared preferences and computes the total once from every ProductListRealm price. onCreateView
 * reads the "period", "orderno" and "ordertype" arguments; a non-empty period switches to a credit
 * layout and hides the payment-type choices. Tapping the agent label fetches agents and opens
 * AgentDialog, whose callback fills in agentId. Proceeding validates the form and calls
 * sendValuesToServer, which serialises the cart, sends one of three SaveCustomerSale requests and,
 * on a "Success" status, clears Realm and opens SuccessFragment.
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
import androidx.fragment.app.FragmentTransaction;

import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.AgentmainPojo;
import com.weldelin.vansalesuganda.Pojo.CustomerSale;
import com.weldelin.vansalesuganda.Pojo.CustomerSaleStatus;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;
import com.weldelin.vansalessudan.Van.Adapter.AgentDialogAdapter;
import com.weldelin.vansalessudan.Van.Dialog.AgentDialog;
import com.weldelin.vansalesuganda.Van.Fragment.SuccessFragment;

import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.util.Locale;

public class PaymentFragment extends Fragment implements View.OnClickListener{

    private TextView txtProceed;

    private Realm RealmObj;
    private RealmResults<ProductListRealm> cart_items;
    private APIinterface apiClient;
    private String userId = "";
    private TextView tvTotal;
    private TextView tvCASH,tvCHECK,tvDD,tvAgent;
    private LinearLayout llcash,llcheck,lldd,llCredit,llpaymenttype;
    private EditText edtremark,edtcredit;
    private ProgressDialog pDialog;
    /**
     * Stays empty until one of the payment tiles is tapped, then holds "CASH", "CHEQUE" or "DD"
     * and is written into every cart record.
     */
    private String paymentType = "";
    private SharedPreferences prefsId;
    private String customerId = "";
    private String customerType = "";
    private String data = "";
    /**
     * grandTotal is the raw sum of prices. grandTotalval is that sum fixed to two decimals, for
     * example 12.5 plus 3 gives "15.50", and it is the value both displayed and sent.
     */
    private Double grandTotal = 0.0;
    private String grandTotalval = "";
    /**
     * A non-empty period marks a credit sale. It decides the layout, the validation path and which
     * SaveCustomerSale request is sent.
     */
    private String period = "";
    /**
     * agentId is empty until the AgentDialog callback sets it, and while it is empty the
     * submission is blocked.
     */
    private String orderno = "",ordertype = "",agentId = "";
    private TextView tvpaymenttype;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_toatal_price_details, null);
        // Initialize_Components must run before Setup_Listeners, because the listeners are
        // attached to views found there.
        Initialize_Components(view);
        Setup_Listeners();

        if (getArguments()!=null) {
            period = getArguments().getString("period");
            orderno = getArguments().getString("orderno");
            ordertype = getArguments().getString("ordertype");
        }

        // The length check is what rejects an empty period. A null period, from a bundle without
        // that key, also takes the non-credit branch.
        if (period!=null && period!=""&&period.length()>0){
            llCredit.setVisibility(View.VISIBLE);
            edtcredit.setVisibility(View.VISIBLE);
            edtcredit.setText(period);

            llpaymenttype.setVisibility(View.GONE);
            tvpaymenttype.setVisibility(View.GONE);
        }else {
            llCredit.setVisibility(View.GONE);
            edtcredit.setVisibility(View.GONE);

            llpaymenttype.setVisibility(View.VISIBLE);
            tvpaymenttype.setVisibility(View.VISIBLE);
        }

        // This callback is handed to each AgentDialog opened by _funSearch. It shows the chosen
        // agent's name in tvAgent and keeps the id for submission.
        agentDialog = new AgentDialog.agentvaluesDialog() {
            @Override
            public void agentvalues(String name, String id) {
                tvAgent.setText(name);
                agentId = id;
            }

        };
        return view;
    }


    private void Setup_Listeners() {
        txtProceed.setOnClickListener(this);
        lldd.setOnClickListener(this);
        llcheck.setOnClickListener(this);
        llcash.setOnClickListener(this);
        tvAgent.setOnClickListener(this);


    }

    /**
     * Besides binding the views, this computes the total once per view creation, so the figure
     * reflects the cart as it was when the screen opened.
     */
    private void Initialize_Components(View view) {

        tvAgent = view.findViewById(R.id.tvAgent);
        llCredit = view.findViewById(R.id.llCredit);
        tvpaymenttype = view.findViewById(R.id.tvpaymenttype);
        llpaymenttype = view.findViewById(R.id.llpaymenttype);
        edtcredit = view.findViewById(R.id.edtcredit);
        tvTotal = view.findViewById(R.id.tvTotal);
        lldd = view.findViewById(R.id.lldd);
        llcheck = view.findViewById(R.id.llcheck);
        llcash = view.findViewById(R.id.llcash);
        edtremark = view.findViewById(R.id.edtremark);
        txtProceed = view.findViewById(R.id.txtProceed);
        tvCASH = view.findViewById(R.id.tvCASH);
        tvCHECK = view.findViewById(R.id.tvCHECK);
        tvDD = view.findViewById(R.id.tvDD);

        apiClient = ApiClient.getClient().create(APIinterface.class);
        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefsId.getString("userid",null);
        customerId = prefsId.getString("customerid",null);
        customerType = prefsId.getString("customertype",null);

        RealmObj = RealmController.with(this).getRealm();
        cart_items =  RealmObj.where(ProductListRealm.class).findAll();

        // The total is reset before summing so that recreating the view does not add to the
        // earlier total.
        grandTotal = 0.0;
        for (int i = 0;i<cart_items.size();i++){
            if (cart_items.get(i).getPrice()!=null && !cart_items.get(i).getPrice().isEmpty()) {
                Double price = Double.valueOf(cart_items.get(i).getPrice());
                grandTotal = grandTotal + price;
            }
        }
        // Locale.US forces a dot as the decimal separator whatever the device locale is, so the
        // server receives a value like "15.50".
        grandTotalval = String.format(Locale.US, "%.2f", grandTotal);
        tvTotal.setText(grandTotalval);

    }

    @Override
    public void onClick(View v) {

        // Each payment tile sets paymentType, gives itself the color_round_background_three
        // background and accent text, and resets the other two tiles to the plain background and
        // black text.
        switch (v.getId()){
            case R.id.llcash:
                paymentType = "CASH";
                lldd.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background));
                llcash.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background_three));
                llcheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_round_background));

                tvCASH.setTextColor(getResources().getColor(R.color.colorAccent));
                tvDD.setTextColor(getResources().getColor(R.color.colorBlack));
                tvCHECK.setTextColor(getResources().getColor(R.color.colorBlack));

                break;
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
            case R.id.tvAgent:
                _funSearch();

                break;
            case R.id.txtProceed:

                // Checks run in order: an empty credit period on a credit sale, then a missing
                // agent, then a credit sale may go ahead without a payment type, and otherwise a
                // payment type is required. For example, period "30" with an agent chosen and no
                // tile tapped submits with an empty paymentType.
                if (period!=null && period!=""&&period.length()>0 && edtcredit.getText().toString().length() ==0){
                    edtcredit.setError("Credit period");

                }else if (agentId.length() ==0){
                    Toast.makeText(getActivity(),"select Agent",Toast.LENGTH_LONG).show();

                }else if (period!=null && period!=""&& period.length()>0 && paymentType.length()==0) {

                    sendValuesToServer();
                }else if (paymentType!=null && paymentType!=""&&paymentType.length()>0) {
                    sendValuesToServer();
                }else {
                    Toast.makeText(getActivity(),"Select payment type",Toast.LENGTH_SHORT).show();
                }


                break;
            default:
                break;
        }
    }

    private void sendValuesToServer() {

        showProgressDialog();

        // rebuild the payload from scratch so a retry does not resend earlier items
        data = "";
        // Each cart row becomes one record whose fields are joined by "~", and records are joined
        // by "&". The remark has "&" and "~" replaced by spaces so it cannot split a field or a
        // record.
        for (int i = 0 ; i < cart_items.size() ; i++){

            String price = "";
            // The price is reformatted to two decimals, and a null or empty price leaves that
            // field empty rather than failing in Double.valueOf.
            if (cart_items.get(i).getPrice()!=null && !cart_items.get(i).getPrice().isEmpty()) {
                price = String.format(Locale.US, "%.2f", Double.valueOf(cart_items.get(i).getPrice()));
            }

            // Field order is item code, art number, type, colour, price, grand total, quantity,
            // size, payment type, remark and unit, so grand total, payment type and remark repeat
            // in every record.
            data = data + cart_items.get(i).getItem_code()+"~"+cart_items.get(i).getArtNo()+"~"+cart_items.
                    get(i).getType()+"~"+cart_items.get(i).getColor()+"~"+price+"~"+grandTotalval+"~"+cart_items.get(i).getQuantyity()+"~"+
                    cart_items.get(i).getSize()+"~"+paymentType+"~"+edtremark.getText().toString().replaceAll("[&~]", " ")+"~"+cart_items.get(i).getUnit()+"&";
        }

        // Drops the trailing "&". An empty cart leaves data as an empty string.
        if (data!=null && data.length() >0){
            data = data.substring(0,data.length() - 1);
        }

        System.out.println("data.....fff......"+data);
        System.out.println("userId.....fff....."+userId);
        System.out.println("customerId.....fff......"+customerId);
        System.out.println("customerType.....fff......"+customerType);
        System.out.println("grandTotalval.....fff......"+grandTotalval);
        System.out.println("ordertype......fff....."+ordertype);
        System.out.println("agentId......fff....."+agentId);


        Call<CustomerSale> call;
        // A credit period takes precedence: that request carries orderno and the credit period
        // text. Otherwise a non-empty orderno selects the order variant, and with neither the base
        // request is sent.
        if (period!=null && period!=""&&period.length()>0){
            System.out.println("data  1...........");
            call = apiClient.SaveCustomerSale(data,userId,customerId,customerType,orderno,
                    edtcredit.getText().toString(),grandTotalval,ordertype,agentId);
        }else if (orderno!=null && orderno!=""&&orderno.length()>0) {
            System.out.println("data   2.....fff......");
            call = apiClient.SaveCustomerSale(data,userId,customerId,customerType,grandTotalval,ordertype,orderno,agentId);
        }else {
            System.out.println("data  3......fff.....");
            call = apiClient.SaveCustomerSale(data,userId,customerId,customerType,grandTotalval,ordertype,agentId);
        }
        call.enqueue(new Callback<CustomerSale>() {
            @Override
            public void onResponse(Call<CustomerSale> call, Response<CustomerSale> response) {

                dismissProgressDialog();

                // Only the first status entry is checked. A non-success HTTP response or any other
                // status just closes the progress dialog and shows no message.
                if (response.isSuccessful()) {
                    if (getActivity()!=null) {
                        if (response.body().getStatus().get(0).getStatus().equals("Success")) {

                            // deleteAll removes every object in the default Realm, not only cart
                            // rows. It runs inside a transaction, and the instance is closed
                            // afterwards.
                            Realm realm = Realm.getDefaultInstance();
                            realm.beginTransaction();

                            realm.deleteAll();
                            realm.commitTransaction();
                            realm.close();

                            Bundle bundle = new Bundle();
                            // The whole CustomerSale response is passed to SuccessFragment.
                            // commitAllowingStateLoss lets the replace go ahead even after the
                            // activity has saved its state.
                            bundle.putSerializable("paymentObj", response.body());

                            SuccessFragment successFragment = new SuccessFragment();
                            successFragment.setArguments(bundle);
                            getFragmentManager().beginTransaction().replace(R.id.fl_container, successFragment)
                                    .addToBackStack("success").commitAllowingStateLoss();

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CustomerSale> call, Throwable t) {
                // A network failure closes the progress dialog and only shows a toast when the
                // fragment is still attached.
                dismissProgressDialog();
                if (getActivity()!=null) {
                    Toast.makeText(getActivity(), "There is some problem.Check Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    //for agent
    private AgentDialog.agentvaluesDialog agentDialog;
    private AgentDialogAdapter.agentdialogvalues agentdialog;


    /**
     * Fetches the agent list. A successful response with a true status opens AgentDialog with the
     * body under the "agent" key and the agentDialog callback. Otherwise it shows "Invalid
     * Customer", and a network failure only closes the progress dialog.
     */
    public void _funSearch() {
        showProgressDialog();
        Call<AgentmainPojo> searchcall = apiClient.getagent();
        searchcall.enqueue(new Callback<AgentmainPojo>() {
            @Override
            public void onResponse(Call<AgentmainPojo> call, Response<AgentmainPojo> response) {
                dismissProgressDialog();

                // The body is only read when the HTTP call succeeded, so getStatus is never called
                // on an error response's body.
                if (response.isSuccessful() && response.body().getStatus()) {

                    if (getActivity() != null) {
                        try {
                            Bundle bundle = new Bundle();
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            AgentDialog dialog = new AgentDialog();
                            dialog.setAgentValues(agentDialog);
                            bundle.putSerializable("agent", response.body());
                            dialog.setArguments(bundle);
                            dialog.show(transaction, "dialog");

                        } catch (Exception ex) {

                        }
                    }

                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Invalid Customer", Toast.LENGTH_SHORT).show();
                    }

                }

            }


            @Override
            public void onFailure(Call<AgentmainPojo> call, Throwable t) {
                dismissProgressDialog();

            }
        });


    }


    /**
     * One ProgressDialog is created lazily and reused by both network calls. It can be cancelled,
     * and exceptions while showing it are only printed.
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dismissal only happens while the dialog is showing, so repeated calls from success and
     * failure paths are harmless.
     */
    private void dismissProgressDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
