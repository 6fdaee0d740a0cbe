/*
 * Launches ZXing's scan activity from a support fragment, once on first creation and again on each
 * tap of the button, and receives the answer in onActivityResult. A result with contents goes to
 * the listener set through setScannedData, so that listener must be set before the scan returns. A
 * cancelled scan falls through to the default handling, and the screen stays open for another tap.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.weldelin.vansalesuganda.R;

/**
 * Reads one barcode with the camera, through ZXing's scan screen, and hands its text to the
 * scannedData listener; the caller then takes this screen off the back stack.
 */
public class ScannerGooglevisionFragment extends Fragment {

    public interface scannedData {
        void onScanneddata(String data);
    }

    private scannedData scannedDataObj;

    public void setScannedData(scannedData scannedDataObj) {
        this.scannedDataObj = scannedDataObj;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan, container, false);
        ((TextView) view.findViewById(R.id.txtArticle)).setText("Point the camera at the barcode");
        view.findViewById(R.id.tvScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // forSupportFragment routes the scan result to this fragment's onActivityResult
                // rather than to the activity's.
                IntentIntegrator.forSupportFragment(ScannerGooglevisionFragment.this).initiateScan();
            }
        });
        // Only a freshly created fragment starts a scan by itself, so a recreated one does not
        // open a second scanner.
        if (savedInstanceState == null) {
            IntentIntegrator.forSupportFragment(this).initiateScan();
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // getContents() is null when the user backs out of the scanner, and such a result goes to
        // the default handling.
        if (result != null && result.getContents() != null) {
            scannedDataObj.onScanneddata(result.getContents());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
