/*
 * Fetches the signed-in agent's commission points from the API and shows them in a text view,
 * under a progress dialog while the request runs. The user id comes from default shared
 * preferences under "userid" and is read in onCreateView before the request starts. The OK button
 * empties the fragment back stack.
 */
package com.weldelin.vansalessudan.Agent.Fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.AgentCommission;
import com.weldelin.vansalessudan.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditamountFragment extends Fragment {

    private SharedPreferences prefs;
    private String userId="";
    private ProgressDialog pDialog;
    private APIinterface apiClient;
    private  Button btnOk;
    private TextView tvPoint;
    private Double point=0.0;
    private String Totalpoint;

    /**
     * Inflates the layout, wires the API client and reads the user id, then starts the commission
     * request at once. A missing "userid" is sent as an empty string.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_creditamount,null);
        apiClient= ApiClient.getClient().create(APIinterface.class);
        btnOk=view.findViewById(R.id.btnOk);
        tvPoint=view.findViewById(R.id.tvPoint);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId=prefs.getString("userid","");
        _funCommision();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                // popBackStack is asynchronous, so the entry count stays the same while this loop
                // runs. One pop is queued for each entry present when the button is pressed.
                for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                    fm.popBackStack();
                }
            }
        });

        return  view;
    }
    /**
     * The text view changes only when the HTTP call succeeds and the body's status is true. Any
     * other response just closes the dialog and leaves the text as it was.
     */
    public void _funCommision() {
        showProgressDialog();
        apiClient.agent_getcommission(userId).enqueue(new Callback<AgentCommission>() {
            @Override
            public void onResponse(Call<AgentCommission> call, Response<AgentCommission> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                     tvPoint.setText(response.body().getPoint());
                    }
                }
            }

            @Override
            public void onFailure(Call<AgentCommission> call, Throwable t) {
                dismissProgressDialog();
                // The fragment may have been detached by the time the callback runs, so the toast
                // is shown only while an activity is attached.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "There is some problem.Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Builds the dialog on the first call and reuses that instance afterwards. The user can cancel
     * it, and any exception while showing it is ignored.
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

        }
    }

    /**
     * Dismisses only a dialog that is currently showing, so a dialog the user has already
     * cancelled is left alone.
     */
    private void dismissProgressDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }
}
