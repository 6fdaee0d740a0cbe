/*
 * Shows a titleless dialog that lists agents from the AgentmainPojo passed under the "agent"
 * argument in a vertical RecyclerView. AgentDialogAdapter reports a tap through the
 * agentdialogvalues callback built here. That callback hands the agent's name and id to the
 * listener given to setAgentValues and then closes the dialog. The close icon only dismisses it.
 */
package com.weldelin.vansalessudan.Van.Dialog;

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

import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.AgentmainPojo;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalessudan.Van.Adapter.AgentDialogAdapter;

public class AgentDialog extends DialogFragment {
    private APIinterface apiClient;
    public agentvaluesDialog agentValue;
    private ImageView ivClose;
    private TextView tvTitle;
    private AgentmainPojo agentDetails;
    private ProgressDialog pDialog;
    private AgentDialogAdapter.agentdialogvalues agentdialog;
    private RecyclerView customerList;

    /**
     * Receives the name and id of the agent the user tapped, just before the dialog closes.
     */
    public interface agentvaluesDialog
    {
        void agentvalues(String name,String id);
    }

    /**
     * The listener is kept only in this field and not in the arguments bundle, so it has to be set
     * each time the dialog is created in code.
     */
    public void setAgentValues(agentvaluesDialog agentValue) {
        this.agentValue = agentValue;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The title bar must be removed before the window gets its content, and DialogFragment
        // sets that content from the view this method returns, so this call comes first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.popup_search, container, false);
        customerList = v.findViewById(R.id.customerList);
        customerList.setLayoutManager(new LinearLayoutManager((getActivity())));
        tvTitle = v.findViewById(R.id.tvTitle);
        ivClose = v.findViewById(R.id.ivClose);
        tvTitle.setText("select Agent");
        apiClient = ApiClient.getClient().create(APIinterface.class);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The adapter's pick callback forwards to agentValue. A dialog recreated by the system, as
        // on rotation, has none, and then a pick only closes it.
        agentdialog = new AgentDialogAdapter.agentdialogvalues() {
            @Override
            public void agent(String name,String id)
            {
                if (agentValue != null)
                    agentValue.agentvalues(name,id);
                dismiss();
            }
        };

        // Without arguments no adapter is set and the list stays empty. The bundle must hold a
        // serialized AgentmainPojo under "agent".
        if (getArguments() != null && getActivity()!=null) {
            agentDetails = (AgentmainPojo) getArguments().getSerializable("agent");
            AgentDialogAdapter searchAdapter = new AgentDialogAdapter(agentDetails,agentdialog);
            customerList.setAdapter(searchAdapter);
        }
        return v;
    }
}
