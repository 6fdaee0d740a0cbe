/*
 * Shows the lines of a scan text file named after the "id" argument, read from a "vkc" folder on
 * external storage. On Yes it joins the lines with '&' and sends them to the server with the user
 * id, id, user type and type. getScanDetails fills readData once in onCreateView, and both the
 * adapter and the Yes handler use it. If the server's first status is "Success", the file is
 * deleted and a success fragment replaces this one. No just pops the back stack.
 */
package com.weldelin.vansalessudan.Store.Fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.ProfileUpdate;
import com.weldelin.vansalesuganda.Store.Fragments.TransferSuccessFragment;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalesuganda.RealmPojo.ProductScanListRealm;
import com.weldelin.vansalessudan.Store.Adapter.ScanResultAdapter;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScanResultFragment extends Fragment {

    private RecyclerView rvResult;
    private APIinterface apiClient;
    private ProgressDialog pDialog;
    private SharedPreferences prefsId;
    private String userId;
    private File rootDir;
    private File file;
    /**
     * Lines of the scan file in file order. It stays null when the folder or the file is missing,
     * and then Yes does nothing.
     */
    private ArrayList<String> readData;
    /**
     * Set only when the "vkc" folder exists. It is deleted after a successful send.
     */
    private File scannedfile;

    private ScanResultAdapter adapter;
    private int totalDbcount = 0;

    private TextView tvNo, tvYes;

    private String billnumber = "";
    int positionVal = 0;

    private Realm RealmObj;
    private RealmResults<ProductScanListRealm> list_items;
    private String sendvalue = "";

    private String data = "";
    private String id = "";
    private String type = "";
    private String userType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_result, container, false);

        if (getArguments() != null) {
            // The id both names the scan file and is sent to the server.
            id = getArguments().getString("id");
            type =  getArguments().getString("type");
        }

        rvResult = view.findViewById(R.id.rvResult);
        tvNo = view.findViewById(R.id.tvNo);
        tvYes = view.findViewById(R.id.tvYes);

        apiClient = ApiClient.getClient().create(APIinterface.class);
        rvResult.setHasFixedSize(true);
        rvResult.setLayoutManager(new LinearLayoutManager(getActivity()));

        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefsId.getString("userid", null);
        userType =  prefsId.getString("usertype",null);

        // The file is read on the calling thread, here the main thread.
        getScanDetails();

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without sending anything and keeps the file.
                getFragmentManager().popBackStack();
            }
        });


        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("readData............"+String.valueOf(readData));
                // Reset on each tap, so repeated taps do not build on the previous joined string.
                sendvalue = "";
                data = "";
                if ((readData != null) && (readData.size() > 0)) {
                    // join the scanned lines with '&'
                    for (int i = 0; i < readData.size(); i++) {
                        sendvalue = sendvalue + readData.get(i) + "&";
                    }
                    // Removes the trailing separator. For example, the lines "A" and "B" become
                    // "A&B&" and then "A&B".
                    if (sendvalue.endsWith("&")) {
                        data = sendvalue.substring(0, sendvalue.length() - 1);
                    } else {
                        data = sendvalue;
                    }

                    System.out.println("data...."+data);
                    sendValuesToServer(data);
                }

            }
        });
        return view;
    }

    private void sendValuesToServer(String data) {

        showProgressDialog();
        // Arguments go in this order: joined data, user id, id, user type, type.
        Call<ProfileUpdate> call = apiClient.GetStoreScan(data,userId,id,userType,type);
        call.enqueue(new Callback<ProfileUpdate>() {
            @Override
            public void onResponse(Call<ProfileUpdate> call, Response<ProfileUpdate> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (getActivity() != null) {
                        // Only the first status entry is checked, ignoring case. Any other status
                        // leaves the screen as it is and keeps the file.
                        if (response.body().getStatus().get(0).getStatus().equalsIgnoreCase("Success")) {
                            if(scannedfile != null && scannedfile.exists()){
                                scannedfile.delete();
                            }
                            // commitAllowingStateLoss commits even after the activity has saved
                            // its state, at the risk of losing the transaction on restore.
                            getFragmentManager().beginTransaction().replace(R.id.fl_container, new TransferSuccessFragment()).addToBackStack("transfersuccess").commitAllowingStateLoss();
                        }
                    }


                }
            }

            @Override
            public void onFailure(Call<ProfileUpdate> call, Throwable t) {
                // A failure only closes the dialog. No message is shown and the file stays for
                // another try.
                dismissProgressDialog();
            }
        });

    }


    private void getScanDetails() {

        rootDir = Environment.getExternalStorageDirectory();
        file = new File(rootDir, "vkc");
        if (file.exists()) {

            scannedfile = new File(file, id + ".txt");
            if (scannedfile.exists()) {

                readData = new ArrayList<>();
                try {
                    BufferedReader br = new BufferedReader(new FileReader(scannedfile));
                    String line;

                    // readLine strips line endings, and each line becomes one entry.
                    while ((line = br.readLine()) != null) {
                        readData.add(line);
                        System.out.println("scanned data......"+line);
                    }

                    br.close();
                } catch (IOException e) {

                }

                Double totalVal = 0.0;

                // An empty file leaves readData empty but not null, so no adapter is set and Yes
                // sends nothing.
                if ((readData.size() > 0)&&(getActivity() != null)) {
                    adapter = new ScanResultAdapter(getActivity(), readData, userId, id);
                    rvResult.setAdapter(adapter);
                }
            } else {
                System.out.println("no file........");
            }
        }

    }


    private void showProgressDialog() {
        try {
            // Created once on first use and then reused. Exceptions while showing or dismissing
            // are printed, not thrown.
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


}
