/*
 * Shows the logged-in agent's commission points. The view builds an API client, reads the user id
 * saved under "userid" in default shared preferences, and requests the commission at once, with a
 * progress dialog up until a response or failure arrives. A successful reply with a true status
 * puts the point text into tvPoint. A network failure shows a toast, but only while the fragment
 * is still attached. The OK button empties the fragment back stack.
 */
package com.weldelin.vansalesuganda.Agent.Fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.AgentCommission;
import com.weldelin.vansalesuganda.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditamountFragment extends Fragment {
    private Button btnOk;
    private TextView tvPoint;
    private Double point=0.0;
    private ProgressDialog pDialog;
    private APIinterface apiClient;
    private SharedPreferences prefs;
    private String userId="",Totalpoint;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_creditamount,null);
        apiClient = ApiClient.getClient().create(APIinterface.class);
        btnOk=view.findViewById(R.id.btnOk);
        tvPoint=view.findViewById(R.id.tvPoint);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // An empty default means the request still goes out, with "" as the id, when no user id
        // has been saved.
        userId =prefs.getString("userid", "");
        _funCommision();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager manager = getFragmentManager();
                // popBackStack only queues a pop, so the count stays the same for the whole loop
                // and one pop is queued per entry, which clears the entire stack.
                for(int i = 0; i < manager.getBackStackEntryCount(); ++i) {
                    manager.popBackStack();
                }
            }
        });
        return view;
    }

    public void _funCommision(){
        showProgressDialog();
        Call<AgentCommission> call=apiClient.agent_getcommission(userId);
        call.enqueue(new Callback<AgentCommission>() {
            @Override
            public void onResponse(Call<AgentCommission> call, Response<AgentCommission> response) {
                dismissProgressDialog();
                if(response.isSuccessful()){
                    if(response.body().getStatus()){
                        tvPoint.setText(response.body().getPoint());
                    }
                }
            }

            @Override
            public void onFailure(Call<AgentCommission> call, Throwable t) {
                dismissProgressDialog();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "There is some problem.Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showProgressDialog() {
        try {
            // The dialog is built on the first call and reused afterwards. Because it is
            // cancelable, the user can close it with back, and the response still arrives later
            // and fills tvPoint.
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

    private void dismissProgressDialog() {
        try {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        } catch (Exception e) {

        }
    }

}
