/*
 * Records products for a store transfer, entered as a typed QR code, as an article number with a
 * pack type and quantity, or by camera scan. Each entry is looked up on the server through
 * scan_store, and every returned item is written as one "~"-separated line to a text file named
 * after the "id" argument in the "vkc" folder on external storage, unless the same line is already
 * there. Item codes already in that file are sent back as a comma list with article-number
 * searches. When a response's last item has been written, the screen switches to
 * ScanResultFragment. A camera scan stores its code in barcodeValue and pops back here, and
 * onResume then runs the search.
 */
package com.weldelin.vansalesuganda.Store.Fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalesuganda.RealmPojo.ProductScanListRealm;
import com.weldelin.vansalesuganda.RealmPojo.TransferProduct;
import com.weldelin.vansalesuganda.Van.Fragment.ScannerGooglevisionFragment;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for one transfer; it listens for clicks on its own views and gets EasyPermissions
 * rationale callbacks for the camera permission.
 */
public class StoreTransferScanFragment extends Fragment implements View.OnClickListener, EasyPermissions.RationaleCallbacks {
    private EditText etArticlenumber,etQuanity;
    private Spinner tvType;
    private LinearLayout llScan;
    private ImageView ivScan;
    private TextView tvScan,tvScanneditems;
    private Realm RealmObj;
    private EditText etBarcode;
    private Button btnSave;
    private APIinterface apiClient;
    /**
     * id names the scan file and is forwarded to ScanResultFragment; barcodeValue holds a camera
     * result until onResume uses it.
     */
    private String userId,id="",type="", userType,barcodeValue="";
    private ProgressDialog pDialog;
    private File rootDir,file;
    private File scannedfile;
    ArrayList<String> barCode;
    /**
     * Spinner entries: position 0 is a prompt and the other positions are the pack types that can
     * be chosen and sent as unit.
     */
    String[] typearray = {"Select Type", "6", "12", "18", "24", "30", "36", "42", "48", "54","60"};
    private String selectedUnit = "";
    /**
     * Request code EasyPermissions uses for the camera permission request.
     */
    public static final int RC_SCAN_CAMERA_PERM = 121;
    private SharedPreferences prefsId;
    private RealmResults<ProductScanListRealm> list_all_items;
    public String unit = ""; public String quantity = "";public String art_no = "";
    private String  itemCodeData = "";
    /**
     * resSize is the item count of the latest server response and countSize the index of the item
     * being saved; _funsaveData compares them to find the last item.
     */
    private int resSize = 0;private int countSize = 0;
    /**
     * Callback given to the camera scanner so it can hand its result back to this fragment.
     */
    private ScannerGooglevisionFragment.scannedData scannedDataObj;

    public StoreTransferScanFragment() {
        // Required empty public constructor
    }


    @Override
    public void onResume() {
        super.onResume();
        // The scanner callback runs while this fragment is off screen, so the search waits until
        // it is visible again; clearing the field afterwards stops a later resume from searching
        // the same code again.
        if (barcodeValue!=null&&barcodeValue!="")
        {
            // Saved item codes are passed, but searchBarcodeData sends an empty scanData whenever
            // a barcode is given.
            searchBarcodeData(barcodeValue,"","","",getScanDetails());
            this.barcodeValue = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_store_scan, container, false);
        // Without arguments, id and type stay empty strings, so the scan file becomes ".txt".
        if (getArguments() != null) {
            id = getArguments().getString("id");
            type = getArguments().getString("type");
        }
        initialise(view);
        setuplisteners();

        scannedDataObj = new ScannerGooglevisionFragment.scannedData() {
            @Override
            public void onScanneddata(String data) {
                if (data!=null)
                {
                    barcodeValue = data;
                    // POP_BACK_STACK_INCLUSIVE removes the "scannew" entry holding the scanner
                    // too, returning to this fragment.
                    getFragmentManager().popBackStack("scannew", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        };

        tvType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The adapter is built from typearray, so the spinner position indexes it
                // directly; position 0 yields "Select Type", which onClick rejects.
                selectedUnit = typearray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The return value is not used here; the call only refreshes itemCodeData from the file.
        getScanDetails();


        return view;
    }

    private void setuplisteners() {
        btnSave.setOnClickListener(this);
        ivScan.setOnClickListener(this);
        tvScan.setOnClickListener(this);
        llScan.setOnClickListener(this);
        tvScanneditems.setOnClickListener(this);
    }

    private void initialise(View view) {

        etArticlenumber = view.findViewById(R.id.etArticlenumber);
        etQuanity = view.findViewById(R.id.etQuanity);
        tvType = view.findViewById(R.id.tvType);
        llScan = view.findViewById(R.id.llScan);
        ivScan = view.findViewById(R.id.ivScan);
        tvScan = view.findViewById(R.id.tvScan);
        etBarcode = view.findViewById(R.id.etBarcode);
        btnSave = view.findViewById(R.id.btnSave);
        tvScanneditems = view.findViewById(R.id.tvScanneditems);
        RealmObj = RealmController.with(this).getRealm();
        apiClient = ApiClient.getClient().create(APIinterface.class);
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, typearray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tvType.setAdapter(adapter);

        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefsId.getString("userid", null);
        userType = prefsId.getString("usertype", null);

        RealmObj = RealmController.with(this).getRealm();

        // Shows the scanned-items link if Realm holds any ProductScanListRealm rows, though the
        // file check below runs later and decides the final visibility.
        list_all_items = RealmObj.where(ProductScanListRealm.class).findAll();

        if (list_all_items.size()>0){
            tvScanneditems.setVisibility(View.VISIBLE);
        }else {
            tvScanneditems.setVisibility(View.INVISIBLE);
        }
        barCode = new ArrayList<>();

        // Creates the "vkc" folder on external storage if it is missing, before the scan file path
        // is built inside it.
        rootDir = Environment.getExternalStorageDirectory();
        file = new File(rootDir,"vkc");
        if(!file.exists()) {
            file.mkdir();
        }

        // One file per transfer, for example id "15" gives vkc/15.txt; the link to scanned items
        // is shown only once that file exists.
        scannedfile = new File(file,id+".txt");
        if (scannedfile.exists()){
            tvScanneditems.setVisibility(View.VISIBLE);
        }else {
            tvScanneditems.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                // A typed QR code takes priority; the article path runs only when the code field
                // is empty and needs both a real type and a quantity.
                if (etBarcode.getText().toString().length()!=0) {

                    searchBarcodeData(etBarcode.getText().toString(),"","","","");
                }
                else   if (etArticlenumber.getText().toString().length()!=0) {
                    if ((selectedUnit!="")&&!selectedUnit.equalsIgnoreCase("Select Type")){
                        if (etQuanity.getText().toString().length()!=0){
                            // Sends the item codes already saved for this transfer along with the
                            // article search.
                            searchBarcodeData("",etArticlenumber.getText().toString(),selectedUnit,etQuanity.getText().toString(),getScanDetails());
                        }else {
                            etQuanity.setError("Quantity");
                        }
                    }else {
                        Toast.makeText(getActivity(), "please select type", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    // Both the code and the article fields are empty, so the error is shown on the
                    // code field.
                    etBarcode.setError("QR Code");
                }
                break;

            case R.id.llScan:
                {
                    ScanBarcode();
                    break;
                }
            case R.id.ivScan:
                {
                    ScanBarcode();
                    break;
                }


                // Opens the scanned-items list for this transfer, with type and id passed as
                // arguments and a "scanresult" back stack entry.
                case R.id.tvScanneditems: {
                    // go to scanned items
                    ScanResultFragment scanResultFragment = new ScanResultFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("type", type);
                    bundle.putString("id", id);
                    scanResultFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.fl_container, scanResultFragment).addToBackStack("scanresult").commit();
                    break;


                }

        }
    }


    /**
     * Skips a line that exactly matches one already in the file; for example, "~A12~..." saved
     * earlier is not written again, a toast is shown and the code field is cleared.
     */
    private void SaveData(String scannedData) {
        rootDir = Environment.getExternalStorageDirectory();
        file = new File(rootDir,"vkc");
        if(!file.exists()) {
            file.mkdir();
        }

        scannedfile = new File(file,id+".txt");
        if (scannedfile.exists()){
            ArrayList<String> alreadyscanned = new ArrayList<String>();
            try {

                // Read errors are swallowed, leaving the list partial or empty, so the line is
                // then treated as new.
                BufferedReader br = new BufferedReader(new FileReader(scannedfile));
                String line;

                while ((line = br.readLine()) != null) {
                    alreadyscanned.add(line);

                }
                br.close();
            } catch (Exception e) {

            }

            System.out.println("scannedData"+scannedData);

            // For a duplicate, _funsaveData is not called, so the last-item check that opens the
            // results screen does not run either.
            if (alreadyscanned.contains(scannedData)){
                if (getActivity()!=null){
                    Toast.makeText(getActivity(),"Item Already Scanned",Toast.LENGTH_LONG).show();
                }
                etBarcode.setText("");
            }else {

                _funsaveData(scannedData);

            }

        }else {


            _funsaveData(scannedData);

        }




    }

    /**
     * Writes one line ending in CRLF to the scan file, creating the file if absent, then opens the
     * results screen if this was the response's last item.
     */
    private void _funsaveData(String scannedData) {
        scannedfile = new File(file,id+".txt");
        if (scannedfile.exists()){
            ArrayList<String> fileLines = new ArrayList<String>();
            try {

                BufferedReader br = new BufferedReader(new FileReader(scannedfile));
                String line;

                while ((line = br.readLine()) != null) {
                    fileLines.add(line);

                }
                br.close();
            } catch (IOException e) {

            }

            try {
                // Opened in append mode so earlier lines stay in the file.
                FileOutputStream stream = new FileOutputStream(scannedfile, true);
                OutputStreamWriter writer = new OutputStreamWriter(stream);
                writer.append(scannedData+"\r\n");
                writer.close();
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }else {
            try {
                // The file does not exist yet, so FileWriter creates it with this single line.
                FileWriter fileWriter = new FileWriter(scannedfile);

                fileWriter.append(scannedData+"\r\n");
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


// countSize is the loop index in searchBarcodeData; with a 3-item response, the screen switches
// after the item at index 2 is saved.
if (resSize-1==countSize) {
    ScanResultFragment scanResultFragment = new ScanResultFragment();
    Bundle bundle = new Bundle();
    bundle.putString("type", type);
    bundle.putString("id", id);
    scanResultFragment.setArguments(bundle);
    getFragmentManager().beginTransaction()
            .replace(R.id.fl_container, scanResultFragment).addToBackStack("scanresult").commit();
}


    }


    /**
     * Builds a comma list of the second "~" field of each file line; the lines begin with "~", so
     * split gives "" at index 0 and the item code at index 1. Two lines "~A12~..." and "~B7~..."
     * give "A12,B7,". Returns "" if the folder, the file or the activity is missing.
     */
    private String getScanDetails() {
        itemCodeData = "";
        rootDir = Environment.getExternalStorageDirectory();
        file = new File(rootDir,"vkc");
        if (file.exists()) {
            scannedfile = new File(file, id+".txt");
            if (scannedfile.exists()){
                // Code to read the file
                ArrayList<String> fileLines = new ArrayList<String>();
                try {

                    BufferedReader br = new BufferedReader(new FileReader(scannedfile));
                    String line;

                    while ((line = br.readLine()) != null) {
                        fileLines.add(line);
                        System.out.println("scanned data......"+line);
                    }
                    br.close();
                } catch (IOException e) {

                }

                double itemquantity = 0.00;
                if (fileLines.size()>0){
                    if (getActivity()!=null) {

                        for (int s = 0; s < fileLines.size(); s++) {
                            String[] barcode = fileLines.get(s).split("~");
                            itemCodeData = itemCodeData+barcode[1]+",";


                        }

                    }

                }






            }
        }
        return itemCodeData;
    }


    /**
     * With camera permission, opens the scanner under the "scannew" back stack entry that the scan
     * callback pops; without it, EasyPermissions asks for the permission, showing the rationale
     * text.
     */
    private void ScanBarcode() {
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {

            ScannerGooglevisionFragment scanbar = new ScannerGooglevisionFragment();
            scanbar.setScannedData(scannedDataObj);
            getFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, scanbar).addToBackStack("scannew").commit();

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_scan),
                    RC_SCAN_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        // After the rationale is accepted, a ZXing scan is started, and its result comes back
        // through onActivityResult.
        IntentIntegrator.forSupportFragment(this).initiateScan();
    }

    /**
     * The ZXing scan started above answers here; its code goes to the same search as a typed one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for other request codes, which are handed to the
        // superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            searchBarcodeData(result.getContents(), "", "", "", "");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        // Shown when the camera permission rationale is refused.
        Toast.makeText(getActivity(),"We need to grand camera permission to scan the bar code ",Toast.LENGTH_SHORT).show();
    }


    /* Looks up the code or article on the server and stores each returned item */
    private void searchBarcodeData(String barcode_id,String art_no,String unit,String quantity,String scanData) {

        etBarcode.setText("");
        // For an article search, the trailing comma from getScanDetails is dropped, so "A12,B7,"
        // becomes "A12,B7"; with a barcode, scanData is cleared so only the code is sent.
        if (barcode_id==null||barcode_id == ""||barcode_id.length() <= 0) {
            if (scanData!=null&&scanData.length()>0){

                scanData = scanData.substring(0, scanData.length()-1);

            }

        }else{
            scanData = "";
        }
        showProgressDialog();
        // userId comes from shared preferences, so the request carries the logged-in user stored
        // there.
        Call<TransferProduct> call = apiClient.scan_store(userId, barcode_id, art_no, unit, quantity,scanData);
        call.enqueue(new Callback<TransferProduct>() {
            @Override
            public void onResponse(Call<TransferProduct> call, Response<TransferProduct> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    // A false status shows the server's message; an unsuccessful HTTP response
                    // only dismisses the dialog.
                    if (response.body().getStatus()) {

                        // If the fragment is no longer attached, the returned items are not saved.
                        if (getActivity()!=null){

                            // Set before the loop so _funsaveData can recognise the final item.
                            resSize = response.body().getData().size();

                            for (int i = 0; i < response.body().getData().size(); i++) {
                                countSize = i;

                                // Line format "~itemCode~artNo~type~color~size~unit"; the leading
                                // "~" puts the item code at split index 1, which getScanDetails
                                // and the duplicate check rely on.
                                String qrcode = "~"+response.body().getData().get(i).getItemCode()+"~"+response.body().getData().get(i).getArtNo()+"~"+response.body().getData().get(i).getType()+"~"+response.body().getData().get(i).getColor()+"~"+response.body().getData().get(i).getSize()+"~"+response.body().getData().get(i).getUnit();

                                SaveData(qrcode);

                            }
                        }




                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TransferProduct> call, Throwable t) {
                // Network or parsing failure: the dialog is closed and a connection message is
                // shown while attached.
                dismissProgressDialog();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "There is some problem.Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reuses one cancelable dialog across requests; exceptions, such as a call with no activity,
     * are printed instead of thrown.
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
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    /**
     * Dismisses only a dialog that is showing, so repeated calls do nothing.
     */
    private void dismissProgressDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }



}
