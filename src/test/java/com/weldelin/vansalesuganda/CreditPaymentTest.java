/*
 * Drives a van user through paying a pending credit bill. The first row of the pending list opens
 * a payment screen. Proceeding there without a payment type is refused and leaves the bill unpaid.
 * An abandoned request does no harm, and a cheque payment with a remark is recorded and empties
 * the list. Each step reads views from the fragment shown at that moment, since going back and
 * reopening gives new views.
 */
package com.weldelin.vansalesuganda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalesuganda.Van.Fragment.CreditPaymentFragment;
import com.weldelin.vansalesuganda.Van.Fragment.HomeFragmentVan;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class CreditPaymentTest extends AppTest {

    @Test
    public void aPendingBillIsPaidByChequeAndLeavesTheList() {
        final MainActivity activity = loginAs("van1", "van123");
        Fragment list = openMenu(activity, "Pending credits");
        RecyclerView bills = list.getView().findViewById(R.id.rvList);
        SaleTest.tapFirstRow(bills, R.id.llContainer);
        assertTrue(shown(activity) instanceof CreditPaymentFragment);
        View payment = shown(activity).getView();
        assertEquals("600.00", ((TextView) payment.findViewById(R.id.tvTotal)).getText().toString());

        click(payment, R.id.txtProceed);
        assertEquals("Select payment type", ShadowToast.getTextOfLatestToast());
        // The refused attempt leaves the first credit bill untouched, so its paid field is still
        // the string "false".
        assertEquals("false", backend.table("creditBills").get(0).get("paid"));

        // sent, then left before the answer, which breaks off: the closed screen shows nothing
        click(payment, R.id.llcheck);
        backend.dropNext("savecredit_payment.aspx", "", "");
        payment.findViewById(R.id.txtProceed).performClick();
        activity.getSupportFragmentManager().popBackStack();
        // The wait needs both a dropped request and at least one second passed, so the list is
        // reopened only after the abandoned screen's request has ended.
        final long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> backend.dropped > 0 && System.currentTimeMillis() > end);
        // The pop returns to the pending list, and the bill is still unpaid, so its row is tapped
        // again; the fresh payment view replaces the stale one held in payment.
        SaleTest.tapFirstRow(shown(activity).getView().findViewById(R.id.rvList), R.id.llContainer);
        payment = shown(activity).getView();

        click(payment, R.id.llcheck);
        ((EditText) payment.findViewById(R.id.edtremark)).setText("cheque 1234");
        click(payment, R.id.txtProceed);
        waitUntil(() -> shown(activity) instanceof HomeFragmentVan);
        assertEquals("Payment saved successfully", ShadowToast.getTextOfLatestToast());
        Map<String, Object> paid = backend.table("payments").get(0);
        assertEquals("CB-0001", paid.get("billNo"));
        assertEquals("CHEQUE", paid.get("payment_type"));
        assertEquals("cheque 1234", paid.get("remark"));

        // Opening the menu entry again rebuilds the list; with its only bill paid it shows the
        // no-data view and lays out no rows.
        final View empty = openMenu(activity, "Pending credits").getView();
        waitUntil(() -> empty.findViewById(R.id.rlNodata).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rvList)).getChildCount());
    }
}
