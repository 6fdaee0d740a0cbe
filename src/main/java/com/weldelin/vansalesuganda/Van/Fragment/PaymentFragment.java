/*
 * Shows the cart's grand total, records how the sale is paid and which agent handled it, and posts
 * the sale to the server. Initialize_Components binds the views, loads the user and customer ids
 * from default SharedPreferences, and sums the price of every ProductListRealm row in Realm into
 * grandTotalval. A non-empty "period" argument puts the screen in credit mode, which shows an
 * editable credit period instead of the CASH, CHEQUE and DD tiles. onClick stores the chosen tile
 * in paymentType and opens the agent picker through _funSearch. On proceed it checks the inputs
 * before sendValuesToServer, and a "Success" reply empties the default Realm and replaces the
 * screen with SuccessFragment.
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
import androidx.fragment.app.FragmentTransaction;

import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.AgentmainPojo;
import com.weldelin.vansalesuganda.Pojo.CustomerSale;
import com.weldelin.vansalesuganda.Pojo.CustomerSaleStatus;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;
import com.weldelin.vansalesuganda.Van.Adapter.AgentDialogAdapter;
import com.weldelin.vansalesuganda.Van.Dialog.AgentDialog;

import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.util.Locale;

public class PaymentFragment extends Fragment implements View.OnClickListener {
    /**
     * Stays empty until a payment tile is tapped, then holds "CASH", "CHEQUE" or "DD"; that value
     * is sent in every item of the request.
     */
    private String paymentType = "";
    private TextView tvDD;
    private TextView tvCHECK;
    private TextView tvCASH;
    private LinearLayout lldd;
    private LinearLayout llcheck;
    private LinearLayout llcash;
    private EditText edtcredit;
    private LinearLayout llCredit;
    private EditText edtremark;
    private TextView txtProceed;
    private TextView tvTotal;
    private RealmResults<ProductListRealm> cart_items;
    private Realm RealmObj;
    private ProgressDialog pDialog;
    private SharedPreferences prefsId;
    private APIinterface apiClient;
    /**
     * Rebuilt from empty on each send; holds the encoded item list passed as the first argument of
     * SaveCustomerSale.
     */
    private String data = "";
    private String userId;
    private String customerId;
    private String customerType;
    private Double grandTotal = 0.0;
    /**
     * grandTotal formatted to two decimals; it is shown in tvTotal and sent both inside each item
     * and as the sale total.
     */
    private String grandTotalval = "";
    private TextView tvAgent;
    /**
     * Callback handed to AgentDialog; it is created in onCreateView and fills tvAgent and agentId
     * when an agent is picked.
     */
    private AgentDialog.agentvaluesDialog agentDialog;
    private AgentDialogAdapter.agentdialogvalues agentdialog;
    private LinearLayout llpaymenttype;
    /**
     * Credit period from the "period" argument; a non-empty value selects credit mode for the
     * visibility setup, the proceed checks and the request.
     */
    private String period = "";
    /**
     * Order number argument; outside credit mode, a non-empty value selects the SaveCustomerSale
     * overload that carries it.
     */
    private String orderno = "";
    private String ordertype = "";
    private TextView tvpaymenttype;
    /**
     * Stays empty until an agent is chosen, and proceed refuses to send while it is empty.
     */
    private String agentId="";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toatal_price_details, null);
        // Initialize_Components computes the total before the arguments are read, so the total
        // does not depend on them; Setup_Listeners needs the views it has bound.
        Initialize_Components(view);
        Setup_Listeners();

        if(getArguments() != null){
            period = getArguments().getString("period");
            orderno = getArguments().getString("orderno");
            ordertype = getArguments().getString("ordertype");
        }
         // Credit mode hides the payment type choices and prefills the credit field with the
         // period. The user may edit that field, and its text, not period, is what gets sent.
         if(period != null  && period !=""  && period.length() > 0) {
             llCredit.setVisibility(View.VISIBLE);
             edtcredit.setVisibility(View.VISIBLE);
             edtcredit.setText(period);
             llpaymenttype.setVisibility(View.GONE);
             tvpaymenttype.setVisibility(View.GONE);
         }else{
             llCredit.setVisibility(View.GONE);
             edtcredit.setVisibility(View.GONE);
             llpaymenttype.setVisibility(View.VISIBLE);
             tvpaymenttype.setVisibility(View.VISIBLE);
         }

        // The same callback object is handed to every AgentDialog that _funSearch opens, so each
        // pick overwrites the last agent chosen.
        agentDialog = new AgentDialog.agentvaluesDialog() {

            @Override
            public void agentvalues(String login, String agent_id) {
                tvAgent.setText(login);
                agentId = agent_id;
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
        userId = prefsId.getString("userid", null);
        customerId = prefsId.getString("customerid", null);
        customerType = prefsId.getString("customertype", null);

        RealmObj = RealmController.with(this).getRealm();
        // cart_items is kept in a field because sendValuesToServer reads the same rows again to
        // build the request.
        cart_items = RealmObj.where(ProductListRealm.class).findAll();

        // The total is summed afresh each time the view is built. Rows with a null or empty price
        // add nothing, and a non-numeric price throws NumberFormatException.
        grandTotal = 0.0;
        for (int i = 0; i < cart_items.size(); i++) {
            if(cart_items.get(i).getPrice() != null && !cart_items.get(i).getPrice().isEmpty()) {
                Double includeTotal = Double.valueOf(cart_items.get(i).getPrice());
                grandTotal = grandTotal + includeTotal;
            }
        }
        // Two decimals in the US number format, e.g. 199.999 becomes "200.00". This
        // same string goes into every item and into the request.
        grandTotalval = String.format(Locale.US, "%.2f", grandTotal);
        tvTotal.setText(grandTotalval);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tile stores its type, gives its own tile the highlighted background and accent
            // text, and resets the other two, so only one tile looks selected.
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
            // Fetches the agent list from the server and opens a picker; the choice comes back
            // through agentDialog.
            case R.id.tvAgent:
                _funSearch();
                break;
            case R.id.txtProceed:
                // In credit mode an empty credit field shows an error and stops here, before the
                // agent check.
                if(period != null  && period !=""  && period.length() > 0) {
                    if(edtcredit.getText().toString().length()==0){
                       edtcredit.setError("Credit period");
                       break;
                    }

                }
                // An agent is required in both modes.
                if(agentId.length()==0){
                    Toast.makeText(getActivity(), "select Agent", Toast.LENGTH_LONG).show();
                }else {

                    // A sale goes out in credit mode with no tile chosen, or in either mode once a
                    // tile is chosen; otherwise the user is asked for a payment type. Because the
                    // tiles are hidden in credit mode, paymentType stays at its empty start value
                    // there.
                    if (period != null && period != "" && period.length() > 0 && paymentType.length()==0) {
                        sendValuesToServer();
                    } else if (paymentType != null && paymentType != "" && paymentType.length() > 0) {
                        sendValuesToServer();
                    } else {
                        Toast.makeText(getActivity(), "Select payment type", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                break;
        }
    }

    private void sendValuesToServer() {
        // The dialog stays up until the response or failure callback closes it.
        showProgressDialog();
        data = "";
        // Items are joined with '&', the fields of an item with '~'.
        for (int i = 0; i < cart_items.size(); i++) {
            String price="";
            if(cart_items.get(i).getPrice() != null && !cart_items.get(i).getPrice().isEmpty()) {
                // Each item's own price is also reformatted to two decimals; a missing price is
                // sent as an empty field.
                price = String.format(Locale.US, "%.2f", Double.valueOf(cart_items.get(i).getPrice()));
            }
            // Eleven fields per item, in this fixed order; the sale total, the payment type and
            // the remark repeat in every item.
            data = data + cart_items.get(i).getItem_code()
                    + "~" + cart_items.get(i).getArtNo()
                    + "~" + cart_items.get(i).getType()
                    + "~" + cart_items.get(i).getColor()
                    + "~" + price
                    + "~" + grandTotalval
                    + "~" + cart_items.get(i).getQuantyity()
                    + "~" + cart_items.get(i).getSize()
                    + "~" + paymentType
                    // '&' and '~' part items and fields, so the remark carries neither.
                    + "~" + edtremark.getText().toString().replaceAll("[&~]", " ")
                    + "~" + cart_items.get(i).getUnit() + "&";
        }
        // Drops the '&' after the last item, so two items give "A~...~kg&B~...~pcs"; with an empty
        // cart data stays empty.
        if(data != null && data.length() > 0){
            data = data.substring(0,data.length()-1);
        }
        System.out.println("data.....fff......" + data);
        System.out.println("userId.....fff....." + userId);
        System.out.println("customerId.....fff......" + customerId);
        System.out.println("customerType.....fff......" + customerType);
        System.out.println("grandTotalval.....fff......" + grandTotalval);
        System.out.println("ordertype......fff....." + ordertype);
        System.out.println("agentId......fff....." + agentId);
        Call<CustomerSale> callTrackAPI ;
        // Picks one of three SaveCustomerSale overloads. Credit mode sends orderno and the credit
        // field text; otherwise a non-empty orderno selects the overload that includes it, and
        // without one the order number is left out.
        if(period != null  && period !=""  && period.length() > 0) {
                System.out.println("data"+"  1"+"...........");
            callTrackAPI = apiClient.SaveCustomerSale(data, userId, customerId, customerType, orderno,edtcredit.getText().toString(), grandTotalval,ordertype,agentId);
        }else {
            if (orderno != null && orderno != "" && orderno.length() > 0) {
                System.out.println("data   2.....fff......");
                callTrackAPI = apiClient.SaveCustomerSale(data, userId, customerId, customerType, grandTotalval,ordertype, orderno,agentId);
            } else {
                System.out.println("data  3......fff.....");
                callTrackAPI = apiClient.SaveCustomerSale(data, userId, customerId, customerType, grandTotalval,ordertype,agentId);
            }
        }
        // Retrofit runs the call in the background and delivers both callbacks on the Android main
        // thread, so views can be touched inside them.
        callTrackAPI.enqueue(new Callback<CustomerSale>() {
            @Override
            public void onResponse(Call<CustomerSale> call, Response<CustomerSale> response) {
                dismissProgressDialog();
                // An unsuccessful HTTP reply, or a status other than "Success", only closes the
                // dialog, and the cart stays as it was.
                if (response.isSuccessful()) {
                    if (getActivity() != null) {

                        if((response.body().getStatus().get(0).getStatus()).equals("Success")){

                            // deleteAll removes the objects of every class in the default Realm,
                            // not only the cart rows, in one transaction that is committed before
                            // the instance is closed.
                            Realm realm = Realm.getDefaultInstance();
                            realm.beginTransaction();
                            realm.deleteAll();
                            realm.commitTransaction();
                            realm.close();

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("paymentObj",response.body());
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            SuccessFragment successFragment = new SuccessFragment();
                            successFragment.setArguments(bundle);
                            // commitAllowingStateLoss lets the swap go ahead even after the
                            // activity's state has been saved; the back stack entry is named
                            // "success".
                            fragmentTransaction.replace(R.id.fl_container, successFragment).addToBackStack("success").commitAllowingStateLoss();

                       }
                   }
                }
            }

            @Override
            public void onFailure(Call<CustomerSale> call, Throwable t) {
                dismissProgressDialog();
                // The getActivity check skips the toast when the fragment has left its activity
                // while the call was running.
                if (getActivity() != null) {

                    Toast.makeText(getActivity(), "There is some problem.Check Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    public void _funSearch() {
        // The same progress dialog covers the agent request; on failure it only closes.
        showProgressDialog();

        Call<AgentmainPojo> callAPI = apiClient.getagent();
        callAPI.enqueue(new Callback<AgentmainPojo>() {
            @Override
            public void onResponse(Call<AgentmainPojo> call, Response<AgentmainPojo> response) {
                dismissProgressDialog();
                // A successful reply whose status is true opens AgentDialog with the whole
                // response under "agent"; any other reply shows "Invalid Customer".
                if (response.isSuccessful() && response.body().getStatus()) {

                    if (getActivity() != null) {
                        // Any exception while showing the dialog is swallowed, so in that case the
                        // picker does not appear and no message is shown.
                        try {
                            Bundle bundle = new Bundle();
                            FragmentTransaction fragmentTransaction1 = getFragmentManager().beginTransaction();
                            AgentDialog alertFragment = new AgentDialog();
                            alertFragment.setAgentValues(agentDialog);
                            bundle.putSerializable("agent", response.body());
                            alertFragment.setArguments(bundle);
                            alertFragment.show(fragmentTransaction1, "dialog");

                        } catch (Exception ignored) {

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

    //----------------------------------------------------------------------------------------------
    //                      ProgressDialog
    //----------------------------------------------------------------------------------------------
    private void showProgressDialog() {
        // Creates one dialog on first use and reuses it afterwards. It is cancelable, so the user
        // can close it without stopping the request; any error while showing it is printed and
        // ignored.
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


    private void dismissProgressDialog() {
        try {
            // The isShowing check lets callbacks call this even when the dialog was never shown or
            // has already been cancelled.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
