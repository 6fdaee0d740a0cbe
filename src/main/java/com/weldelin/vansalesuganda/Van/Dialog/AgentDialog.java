/*
 * Shows a popup with no title that lists agents from an AgentmainPojo passed in the arguments
 * under "agent". The caller registers an agentvaluesDialog through setAgentValues before showing
 * it. When AgentDialogAdapter reports a choice through its agentdialogvalues callback, the name
 * and id go to that listener and the dialog closes. The close icon dismisses the dialog without
 * reporting anything.
 */
package com.weldelin.vansalesuganda.Van.Dialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.AgentmainPojo;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Van.Adapter.AgentDialogAdapter;

public class AgentDialog extends DialogFragment {

    private RecyclerView customerList;
    private TextView tvTitle;
    private APIinterface apiClient;
    private ProgressDialog pDialog;
    private ImageView ivClose;
    public agentvaluesDialog agentValue;
    private AgentDialogAdapter.agentdialogvalues agentdialog;
    private AgentmainPojo agentDetails;

    public AgentDialog() {
    }

    public void setAgentValues(agentvaluesDialog agentValue) {
        this.agentValue = agentValue;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title bar has to be removed before the dialog window gets its content, which is why
        // this is the first step.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View dialogView = inflater.inflate(R.layout.popup_search, container, false);

        customerList = dialogView.findViewById(R.id.customerList);
        customerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvTitle = dialogView.findViewById(R.id.tvTitle);
        ivClose = dialogView.findViewById(R.id.ivClose);
        tvTitle.setText("select Agent");
        apiClient = ApiClient.getClient().create(APIinterface.class);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        agentdialog = new AgentDialogAdapter.agentdialogvalues() {
            @Override
            public void agent(String name, String id) {
                // A dialog recreated by the system, as on rotation, has no listener.
                if (agentValue != null)
                    agentValue.agentvalues(name, id);
                dismiss();
            }
        };

        // Without arguments or an attached activity the list gets no adapter and the popup opens
        // empty.
        if (getArguments() != null && getActivity() != null) {
            agentDetails = (AgentmainPojo) getArguments().getSerializable("agent");
            AgentDialogAdapter adapter = new AgentDialogAdapter(this.agentDetails, this.agentdialog);
            customerList.setAdapter(adapter);
        }
        return dialogView;
    }

    /**
     * Implemented by the host to receive the selected agent's name and id.
     */
    public interface agentvaluesDialog {
        void agentvalues(String name, String id);
    }
}
