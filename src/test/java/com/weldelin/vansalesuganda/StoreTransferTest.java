/*
 * Checks a store transfer to a van. Picking the first van opens a scan screen where items are
 * added by typed code, by article, type and quantity, or with the camera, and each addition leads
 * to a result list. A repeated code is refused and rows can be deleted. Confirming gives the van
 * the remaining items and records a transfer.
 */
package com.weldelin.vansalesuganda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.Intents;
import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalesuganda.Store.Fragments.ScanResultFragment;
import com.weldelin.vansalesuganda.Store.Fragments.StoreTransferScanFragment;
import com.weldelin.vansalesuganda.Store.Fragments.TransferSuccessFragment;
import com.weldelin.vansalesuganda.Van.Fragment.ScannerGooglevisionFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class StoreTransferTest extends AppTest {

    /**
     * Linear search of the backend items table by item code; returns that row's owner, or null
     * when no row matches.
     */
    private String ownerOf(String itemCode) {
        for (Map<String, Object> item : backend.table("items")) {
            if (item.get("itemCode").equals(itemCode)) {
                return (String) item.get("owner");
            }
        }
        return null;
    }

    /**
     * Types a code into the shown scan screen's barcode field and saves; returns that view so a
     * caller can read its errors.
     */
    private static View addByCode(final MainActivity activity, String code) {
        View scan = shown(activity).getView();
        ((EditText) scan.findViewById(R.id.etBarcode)).setText(code);
        click(scan, R.id.btnSave);
        return scan;
    }

    @Test
    public void storeScansItemsIntoATransferToAVan() {
        final MainActivity activity = loginAs("store1", "store123");
        SaleTest.tapFirstRow(openMenu(activity, "Transfer to a van").getView().findViewById(R.id.rvShopvan), R.id.llContainer);
        assertTrue(shown(activity) instanceof StoreTransferScanFragment);
        View scan = shown(activity).getView();
        click(scan, R.id.btnSave);
        // Saving an empty code sets the error "QR Code" on the barcode field.
        assertEquals("QR Code", ((EditText) scan.findViewById(R.id.etBarcode)).getError().toString());

        addByCode(activity, "A100-12-101");
        waitUntil(() -> shown(activity) instanceof ScanResultFragment);
        // Back from the result to the scan screen; adding the same code again is refused with a
        // toast.
        activity.getSupportFragmentManager().popBackStack();
        addByCode(activity, "A100-12-101");
        waitUntil(() -> "Item Already Scanned".equals(ShadowToast.getTextOfLatestToast()));

        // Article B100 with type position 1 and quantity 2 adds B100-6-101 and B100-6-102, so the
        // result holds 3 rows.
        scan = shown(activity).getView();
        ((EditText) scan.findViewById(R.id.etArticlenumber)).setText("B100");
        ((Spinner) scan.findViewById(R.id.tvType)).setSelection(1);
        ((EditText) scan.findViewById(R.id.etQuanity)).setText("2");
        shown(activity);
        click(scan, R.id.btnSave);
        waitUntil(() -> shown(activity) instanceof ScanResultFragment);
        final RecyclerView result = activity.findViewById(R.id.rvResult);
        waitUntil(() -> result.getChildCount() == 3);
        // Deleting the first row removes A100-12-101, so after confirming it stays with owner 1
        // while both B100 items go to 2; the transfer is the second transfers row and holds 2
        // items.
        click(result.getChildAt(0), R.id.ivDelete);
        waitUntil(() -> result.getChildCount() == 2);

        click(shown(activity).getView(), R.id.tvYes);
        waitUntil(() -> shown(activity) instanceof TransferSuccessFragment);
        assertEquals("2", ownerOf("B100-6-101"));
        assertEquals("2", ownerOf("B100-6-102"));
        assertEquals("1", ownerOf("A100-12-101"));
        Map<String, Object> transfer = backend.table("transfers").get(1);
        assertEquals("2", transfer.get("to_id"));
        assertEquals(2, ((List<?>) transfer.get("items")).size());
    }

    /** The camera's scan screen, started last, answers with that code. */
    private static void scanAnswers(MainActivity activity, String code) {
        // Takes the latest activity started for a result and answers it with RESULT_OK and the
        // code in ZXing's Intents.Scan.RESULT extra.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
    }

    @Test
    public void scannedCodesGoToTheSameSearch() {
        final MainActivity activity = loginAs("store1", "store123");
        SaleTest.tapFirstRow(openMenu(activity, "Transfer to a van").getView().findViewById(R.id.rvShopvan), R.id.llContainer);
        final StoreTransferScanFragment transfer = (StoreTransferScanFragment) shown(activity);

        // With the camera permission granted, the scan icon opens the in-app scanner fragment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(transfer.getView(), R.id.ivScan);
        assertTrue(shown(activity) instanceof ScannerGooglevisionFragment);
        scanAnswers(activity, "A100-12-101");
        waitUntil(() -> shown(activity) instanceof ScanResultFragment);
        activity.getSupportFragmentManager().popBackStack();
        assertTrue(shown(activity) instanceof StoreTransferScanFragment);

        // after the camera-permission rationale, ZXing's own scan
        transfer.onRationaleAccepted(StoreTransferScanFragment.RC_SCAN_CAMERA_PERM);
        scanAnswers(activity, "A100-12-102");
        waitUntil(() -> shown(activity) instanceof ScanResultFragment);
        // Codes from both paths land in the same result list, which ends with 2 rows.
        final RecyclerView result = activity.findViewById(R.id.rvResult);
        waitUntil(() -> result.getChildCount() == 2);
    }
}
