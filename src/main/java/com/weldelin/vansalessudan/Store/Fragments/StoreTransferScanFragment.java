/*
 * Lets a user record items for a store transfer by scanning or typing a barcode, or by entering an
 * article number with a pack type and quantity, and asks the scan_store endpoint which items that
 * input stands for. Each returned item becomes one tilde-separated line in a text file named after
 * the transfer id inside an external "vkc" folder, and a line already in that file is not written
 * again. Article-number lookups also send the item codes already in that file as a comma-separated
 * detail string. A camera scan returns through a scanner-fragment callback and is searched in
 * onResume, while a ZXing scan answers through onActivityResult. Writing the last item of a
 * response opens the scanned-results screen.
 */
package com.weldelin.vansalessudan.Store.Fragments;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalesuganda.RealmPojo.ProductScanListRealm;
import com.weldelin.vansalesuganda.RealmPojo.TransferProduct;
import com.weldelin.vansalesuganda.RealmPojo.TransferProductDetails;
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

public class StoreTransferScanFragment extends Fragment implements View.OnClickListener, EasyPermissions.RationaleCallbacks {
    private EditText etArticlenumber, etQuanity;
    private Spinner tvType;
    private LinearLayout llScan;
    private ImageView ivScan;
    private TextView tvScan;
    private EditText etBarcode;
    private Button btnSave;
    private TextView tvScanneditems;
    private SharedPreferences prefsId;
    private String userId, userType;
    private APIinterface apiClient;
    private ProgressDialog pDialog;
    /**
     * Both come from the fragment arguments; id names the per-transfer text file, and both are
     * handed on to ScanResultFragment.
     */
    private String id = "", type = "";
    private RealmResults<ProductScanListRealm> list_all_items;
    private Realm RealmObj;
    ArrayList<String> barCode;
    private File rootDir;
    private File file, scannedfile;
    /**
     * Holds a camera-scanned code from the scanner callback until onResume sends it; an empty
     * value means no scan is pending.
     */
    private String barcodeValue = "";
    /**
     * Spinner position indexes this array directly; entry 0 is the placeholder that onClick
     * rejects, and the other entries are sent as the type number.
     */
    String typearray[] = {"Select Type", "6", "12", "18", "24", "30", "36", "42", "48", "54", "60"};
    private String selectedUnit = "";
    private ScannerGooglevisionFragment.scannedData scannedDataObj;
    /**
     * Request code passed to EasyPermissions when asking for the camera permission.
     */
    public static final int RC_SCAN_CAMERA_PERM = 121;
    public String unit = "";
    public String quantity = "";
    public String art_no = "";
    private String itemCodeData = "";
    /**
     * resSize is the item count of the latest response and countSize is the index of the item
     * being saved; _funsaveData compares them to spot the last item.
     */
    private int resSize = 0;
    private int countSize = 0;

    @Override
    public void onResume() {
        super.onResume();
        if (barcodeValue != null && barcodeValue != "") {
            searchBarcodeData(barcodeValue, "", "", "", getScanDetails());
            barcodeValue = "";
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_scan, container, false);
        // Arguments are read before initialise, because initialise builds the file path from id.
        if (getArguments() != null) {
            id = getArguments().getString("id");
            type = getArguments().getString("type");

        }
        initialise(rootView);
        setuplisteners();

        scannedDataObj = new ScannerGooglevisionFragment.scannedData() {
            @Override
            public void onScanneddata(String data) {
                // A null scan result is ignored. Popping "scannew" inclusively removes the scanner
                // fragment and brings this fragment back, which triggers onResume.
                if (data != null) {
                    barcodeValue = data;
                    getFragmentManager().popBackStack("scannew", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        };
        tvType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The stored text matches the spinner row, so position 0 yields "Select Type".
                selectedUnit = typearray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //get previous scanned data
        getScanDetails();
        return rootView;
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

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, typearray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tvType.setAdapter(adapter);

        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefsId.getString("userid", null);
        userType = prefsId.getString("usertype", null);
        RealmObj = RealmController.with(this).getRealm();

        // The Realm row count sets the scanned-items link first; the check on the per-id text file
        // below then sets its visibility again.
        list_all_items = RealmObj.where(ProductScanListRealm.class).findAll();
        if (list_all_items.size() > 0) {
            tvScanneditems.setVisibility(View.VISIBLE);
        } else {
            tvScanneditems.setVisibility(View.INVISIBLE);
        }

        barCode = new ArrayList<String>();
        rootDir = Environment.getExternalStorageDirectory();
        file = new File(rootDir, "vkc");
        // The folder is created on first use so the per-transfer file can be written into it
        // later.
        if (!file.exists()) file.mkdir();
        scannedfile = new File(file, id + ".txt");
        if (scannedfile.exists()) {
            tvScanneditems.setVisibility(View.VISIBLE);
        } else {
            tvScanneditems.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                // A typed barcode takes priority; the article-number fields are only checked when
                // the barcode box is empty.
                if (etBarcode.getText().toString().length() != 0) {
                    searchBarcodeData(etBarcode.getText().toString(), "", "", "", "");
                } else {
                    if (etArticlenumber.getText().toString().length() != 0) {
                        // A type must be chosen and a quantity entered before an article lookup is
                        // sent.
                        if (selectedUnit == "" || selectedUnit.equalsIgnoreCase("Select Type")) {
                            Toast.makeText(getActivity(), "please select type", Toast.LENGTH_LONG).show();
                        } else if (etQuanity.getText().toString().length() == 0) {
                            etQuanity.setError("Quantity");
                        } else {
                            // Article lookups send the item codes already saved for this transfer,
                            // for example "A1,B2," which searchBarcodeData trims to "A1,B2".
                            searchBarcodeData("", etArticlenumber.getText().toString(), selectedUnit, etQuanity.getText().toString(), getScanDetails());
                        }
                    } else {
                        // With both the barcode and the article number empty, the error marks the
                        // barcode box.
                        etBarcode.setError("QR Code");
                    }
                }
                break;
            case R.id.ivScan:
                ScanBarcode();
                break;
            case R.id.llScan:
                ScanBarcode();
                break;
            case R.id.tvScanneditems:
                // Opens the list of scanned items for this transfer with the same id and type.
                ScanResultFragment scanResultFragment = new ScanResultFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putString("id", id);
                scanResultFragment.setArguments(bundle);
                getFragmentManager().beginTransaction()
                        .replace(R.id.fl_container, scanResultFragment)
                        .addToBackStack("scanresult")
                        .commit();
                break;
        }
    }

    /**
     * Appends one encoded item line to the transfer file unless an identical line is already
     * there. readLine strips the CRLF that _funsaveData writes, so stored lines compare exactly
     * with the new one. If reading fails partway, the check uses only the lines read before the
     * failure.
     */
    private void SaveData(String barcode) {
        rootDir = Environment.getExternalStorageDirectory();
        file = new File(rootDir, "vkc");
        if (!file.exists()) file.mkdir();
        scannedfile = new File(file, id + ".txt");

        if (scannedfile.exists()) {
            ArrayList<String> textData = new ArrayList<String>();

            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(scannedfile));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    textData.add(line);
                }
                bufferedReader.close();
            } catch (Exception e) {
            }
            System.out.println("scannedData" + barcode);
            // A duplicate only shows a toast and clears the box; _funsaveData is not called, so
            // the last-item navigation does not run for it.
            if (textData.contains(barcode)) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Item Already Scanned", Toast.LENGTH_LONG).show();
                }
                etBarcode.setText("");

            } else {
                _funsaveData(barcode);
            }
        } else {
            _funsaveData(barcode);
        }
    }

    /**
     * Uses the folder held in the file field, which SaveData sets just before calling this. An
     * existing file is opened in append mode; otherwise a new file is created with the first line.
     */
    private void _funsaveData(String barcode) {
        scannedfile = new File(file, id + ".txt");
        if (scannedfile.exists()) {
            ArrayList<String> textData = new ArrayList<String>();
            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(scannedfile));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    textData.add(line);
                }
                bufferedReader.close();
            } catch (IOException e) {
            }
            try {
                FileOutputStream fos = new FileOutputStream(scannedfile, true);
                OutputStreamWriter sys = new OutputStreamWriter(fos);
                sys.append(barcode + "\r\n");
                sys.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                FileWriter out = new FileWriter(scannedfile);
                out.append(barcode + "\r\n");
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Navigates only after the last item of the current response: with 3 items resSize is 3,
        // and the check passes when countSize is 2.
        if (resSize - 1 == countSize) {
            ScanResultFragment scanResultFragment = new ScanResultFragment();
            Bundle bundle = new Bundle();

            bundle.putString("type", type);
            bundle.putString("id", id);
            scanResultFragment.setArguments(bundle);
            getFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, scanResultFragment)
                    .addToBackStack("scanresult")
                    .commit();
        }
    }

    /**
     * Rebuilds itemCodeData from the transfer file. Each line starts with "~", so split("~") puts
     * an empty string at index 0 and the item code at index 1. Lines "~A1~..." and "~B2~..." give
     * "A1,B2," with a trailing comma. An empty string is returned when the folder or file is
     * missing, the file is empty, or the fragment is detached.
     */
    private String getScanDetails() {
        itemCodeData = "";
        rootDir = Environment.getExternalStorageDirectory();
        file = new File(rootDir, "vkc");
        if (file.exists()) {
            scannedfile = new File(file, id + ".txt");

            if (scannedfile.exists()) {
                ArrayList<String> textData = new ArrayList<String>();
                try {
                    BufferedReader bufferedReader = new BufferedReader(new FileReader(scannedfile));
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        textData.add(line);
                        System.out.println("scanned data......" + line);

                    }
                    bufferedReader.close();
                } catch (IOException e) {
                }

                Double total = 0.0;
                if (textData.size() > 0) {
                    if (getActivity() != null) {
                        for (int i = 0; i < textData.size(); i++) {
                            String sData = textData.get(i);
                            String[] parts = sData.split("~");
                            String part1 = parts[1];
                            itemCodeData = itemCodeData + part1 + ",";
                        }
                    }
                }

            }
        }
        return itemCodeData;
    }

    private void ScanBarcode() {
        // With the camera permission granted, the scanner fragment replaces the container under
        // the back-stack name "scannew", the name the scan callback pops. Without it,
        // EasyPermissions asks for the permission using RC_SCAN_CAMERA_PERM.
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
            ScannerGooglevisionFragment scanFragment = new ScannerGooglevisionFragment();
            scanFragment.setScannedData(scannedDataObj);
            getFragmentManager().beginTransaction().replace(R.id.fl_container, scanFragment).addToBackStack("scannew").commit();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_scan),
                    RC_SCAN_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        IntentIntegrator.forSupportFragment(this).initiateScan();
    }

    /**
     * The ZXing scan started above answers here; its code goes to the same search as a typed one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            searchBarcodeData(result.getContents(), "", "", "", "");
        } else {
            // Results that are not ZXing results, or a scan with no contents, go to the default
            // handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRationaleDenied(int i) {
        Toast.makeText(getActivity(), "We need to grand camera permission to scan the bar code ", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends one scan_store request. The barcode, article number, type and quantity are passed as
     * given. The detail is blanked when a barcode is present, and otherwise loses its trailing
     * comma. Clearing etBarcode first leaves the box empty for the next input.
     */
    private void searchBarcodeData(String barcode, String articleNumber, String typenumber, String qty, String detail) {
        etBarcode.setText("");
        if (barcode != null && barcode != "" && barcode.length() > 0) {
            detail = "";
        } else if (detail != null && detail.length() > 0) {
            detail = detail.substring(0, detail.length() - 1);
        }
        showProgressDialog();
        Call<TransferProduct> call2 = apiClient.scan_store(userId, barcode, articleNumber, typenumber, qty, detail);
        call2.enqueue(new Callback<TransferProduct>() {
            @Override
            public void onResponse(Call<TransferProduct> call, Response<TransferProduct> response) {

                dismissProgressDialog();
                // An unsuccessful HTTP response ends silently once the dialog is closed; a false
                // status shows the server's message instead.
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (getActivity() != null) {
                            resSize = response.body().getData().size();
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                // countSize is set before SaveData so that _funsaveData can tell
                                // when the last item is being written.
                                countSize = i;
                                // Each item is encoded as "~itemCode~artNo~type~color~size~unit".
                                // The leading tilde is what lets getScanDetails read the item code
                                // at index 1.
                                String barcode = "~" + response.body().getData().get(i).getItemCode() + "~"
                                        + response.body().getData().get(i).getArtNo()
                                        + "~" + response.body().getData().get(i).getType()
                                        + "~" + response.body().getData().get(i).getColor()
                                        + "~" + response.body().getData().get(i).getSize()
                                        + "~" + response.body().getData().get(i).getUnit();
                                SaveData(barcode);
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
                // A network or parsing failure closes the dialog and shows a connection toast;
                // nothing is written to the file.
                dismissProgressDialog();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "There is some problem.Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showProgressDialog() {
        try {
            // A single dialog is created once and reused for later requests. Because it is
            // cancelable, the user can close it while the request keeps running.
            if (pDialog == null) {
                pDialog = new ProgressDialog(getActivity());
                // Showing progress dialog before making http request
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
            // Dismissing only when the dialog is showing makes repeated calls harmless.
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
