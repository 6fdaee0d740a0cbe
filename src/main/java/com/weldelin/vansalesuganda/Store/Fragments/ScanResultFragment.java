/*
 * Shows the lines of a locally saved scan file and, once the user confirms, sends them to the
 * server in one request. onCreateView first finds the views and reads the saved user id and type.
 * It then takes id and type from the arguments and loads the file named after id from the vkc
 * folder of external storage into readData, which it hands to ScanResultAdapter. The Yes action
 * joins readData with ampersands and posts it through GetStoreScan; if the first status of the
 * reply reads Success, the file is deleted and TransferSuccessFragment is swapped in. The No
 * action pops the back stack.
 */
package com.weldelin.vansalesuganda.Store.Fragments;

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

import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.ProfileUpdate;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.RealmPojo.ProductScanListRealm;
import com.weldelin.vansalesuganda.Store.Adapter.ScanResultAdapter;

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

public class ScanResultFragment  extends Fragment {
    private RecyclerView rvResult;
    private APIinterface apiClient;
    private String userId;
    private ProgressDialog pDialog;
    private SharedPreferences prefsId;
    /**
     * Holds one entry per line of the scan file. It stays null when the folder or the file is
     * missing, and then the Yes action does nothing.
     */
    private ArrayList<String> readData;
    private ScanResultAdapter adapter;
    private TextView tvNo,tvYes;
    private Realm RealmObj;
    private int totalDbcount=0;
    private String billnumber="";
    /**
     * scannedfile is set only after getScanDetails finds the vkc folder. The success handler
     * deletes it, so opening this screen again for the same id finds no file and shows an empty
     * list.
     */
    private File rootDir,file,scannedfile;
    int positionVal=0;
    private RealmResults<ProductScanListRealm> list_items;
    private String userType;
    private String id="";
    private String type="";

    private String sendvalue="",data="";

    public ScanResultFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_result, container,false);
        Initialize_Components(view);
        // The arguments must be read before getScanDetails, because id names the file that is
        // loaded and is also sent with the request.
        if(getArguments()!=null)
        {
            id=getArguments().getString("id");
            type=getArguments().getString("type");
        }


        getScanDetails();
        Setup_Listeners();
        return  view;
    }

    private void Setup_Listeners(){
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });


        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("readData............"+readData);
                // Both strings are reset on every tap, so a second tap does not add to the payload
                // built by the first.
                sendvalue="";
                data="";
                if(readData!=null) {
                    if (readData.size() > 0) {
                        // Each line gets a trailing ampersand and the last one is cut off: lines
                        // "A1" and "B2" give sendvalue "A1&B2&" and data "A1&B2".
                        for (int i = 0; i < readData.size(); i++) {
                            sendvalue = sendvalue + readData.get(i) + "&";
                        }
                        if (sendvalue.endsWith("&")) {
                            data = sendvalue.substring(0, sendvalue.length() - 1);
                        } else {
                            data = sendvalue;
                        }
                        System.out.println("data...."+data);
                        sendValuesToServer(data);
                    }
                }
           }
        });
    }

    /**
     * Shows the progress dialog while the call runs and closes it on either outcome. Sends the
     * joined lines with userId, id, userType and type.
     */
    private void sendValuesToServer(String data)
    {
        showProgressDialog();
       apiClient.GetStoreScan(data,userId,id,userType,type).enqueue(new Callback<ProfileUpdate>() {
           @Override
           public void onResponse(Call<ProfileUpdate> call, Response<ProfileUpdate> response) {
               dismissProgressDialog();
               if(response.isSuccessful())
               {
                   // Checks that the fragment is still attached before it touches the file and the
                   // fragment manager.
                   if(getActivity()!=null)
                   {
                       ProfileUpdate resp = response.body();
                       if(resp.getStatus().get(0).getStatus().equalsIgnoreCase("Success"))
                       {
                           //delete file data stored in local
                           if(scannedfile!=null && scannedfile.exists()){
                               scannedfile.delete();
                           }
                           // commitAllowingStateLoss lets the replacement go through even if the
                           // activity has already saved its state when the reply arrives. The back
                           // stack entry lets Back return to this screen.
                           getFragmentManager().beginTransaction().replace(R.id.fl_container,new TransferSuccessFragment()).addToBackStack("transfersuccess").commitAllowingStateLoss();
                       }
                   }
               }
           }

           @Override
           public void onFailure(Call<ProfileUpdate> call, Throwable t) {
               dismissProgressDialog();
           }
       });
    }

    /**
     * Reads the file line by line into a new readData. An IOException is swallowed and keeps
     * whatever lines were read before it. The adapter is set only when at least one line was read
     * and the fragment is attached, so an empty file leaves the list blank.
     */
    private void getScanDetails()
    {
        rootDir = Environment.getExternalStorageDirectory();
        file=new File(rootDir,"vkc");
        String line="";

        if(file.exists())
        {
            scannedfile=new File(file,id+".txt");
            if(scannedfile.exists())
            {
                readData=new ArrayList<>();
                try {
                    BufferedReader bufferedReader = new BufferedReader(new FileReader(scannedfile));
                    while ((line = bufferedReader.readLine()) != null) {
                        readData.add(line);  //add data to arraylist
                        System.out.println("scanned data......"+line);
                    }

                    bufferedReader.close();

                }
                catch (IOException e) {
                }
                Double Amount=0.0;

                if(readData.size()>0) {
                    if (getActivity() != null) {
                        adapter=new ScanResultAdapter(getActivity(),
                                readData,userId,id);
                        rvResult.setAdapter(adapter);
                    }
                }
            }
            else
            {
                System.out.println("no file........");
            }
        }
        else
        {

        }
    }

    /**
     * Must run first in onCreateView. It finds the views, builds the Retrofit service, and reads
     * userid and usertype from the default shared preferences, which give null if they were never
     * stored. getScanDetails passes userId to the adapter.
     */
    private void Initialize_Components(View view) {
        rvResult=view.findViewById(R.id.rvResult);
        tvNo=view.findViewById(R.id.tvNo);
        tvYes=view.findViewById(R.id.tvYes);
        apiClient= ApiClient.getClient().create(APIinterface.class);

        rvResult.setHasFixedSize(true);
        rvResult.setLayoutManager(new LinearLayoutManager(getActivity()));
        prefsId= PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId =prefsId.getString("userid",null);
        userType=prefsId.getString("usertype",null);

    }

    /**
     * Creates the dialog on the first call and reuses it afterwards; the user can cancel it. Any
     * exception from creating or showing it is printed and ignored.
     */
    private void showProgressDialog() {
        try
        {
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
     * Closes the dialog only if it exists and is showing, so a call when nothing is pending does
     * nothing.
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
