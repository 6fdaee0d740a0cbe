/*
 * Checks that every row of a van cart must be scanned before the cart can go to payment. openScan
 * opens a row's scan screen, and scan answers the camera request with a barcode, so no camera is
 * needed. A barcode of the wrong article is refused, while a matching one marks the Realm row
 * scanned and stores the scanned code. After payment opens, going back returns to the cart, from
 * which "add more" leads to the product list.
 */
package com.weldelin.vansalesuganda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.Intents;
import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalesuganda.Van.Fragment.CartFragment;
import com.weldelin.vansalesuganda.Van.Fragment.HomeVanStoreProductFragment;
import com.weldelin.vansalesuganda.Van.Fragment.PaymentFragment;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import io.realm.RealmResults;

public class CartScanTest extends AppTest {

    /** Opens the scan of cart row i. */
    static void openScan(final MainActivity activity, int i) {
        final RecyclerView rows = activity.findViewById(R.id.rv_cart);
        // Rows are laid out asynchronously, so the wait makes sure row i exists before its button
        // is clicked.
        waitUntil(() -> rows.getChildCount() > i);
        click(rows.getChildAt(i), R.id.tvScan);
    }

    /** Scans on the scan screen: the camera's scan screen answers with that text. */
    static void scan(final MainActivity activity, String barcode) {
        click(activity.findViewById(android.R.id.content), R.id.tvScan);
        // The scan screen starts the camera activity for a result. The shadow returns that
        // request, and receiveResult feeds back RESULT_OK with the barcode under the zxing result
        // key.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, barcode));
    }

    @Test
    public void everyRowIsScannedBeforeTheCartGoesToPayment() {
        final MainActivity activity = loginAs("van1", "van123");
        CheckoutTest.fillCart(activity);
        click(activity.findViewById(R.id.llCart).getRootView(), R.id.llCart);
        assertTrue(shown(activity) instanceof CartFragment);
        // Realm results on the main looper update in place, so the status checks below see later
        // writes without a new query.
        RealmResults<ProductListRealm> cart = Realm.getDefaultInstance().where(ProductListRealm.class).findAll();

        openScan(activity, 0);
        scan(activity, "A200-6-001");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The first row holds A100, so a box of A200 is refused and the row stays unscanned.
        assertEquals("Item A200-6-001 is not A100 in your stock", ShadowToast.getTextOfLatestToast());
        assertFalse(cart.get(0).isStatus());

        scan(activity, "A100-12-002");
        waitUntil(() -> shown(activity) instanceof CartFragment && cart.get(0).isStatus());
        // The row keeps the code that was actually scanned, A100-12-002.
        assertEquals("A100-12-002", cart.get(0).getBarcode());
        final RecyclerView rows = activity.findViewById(R.id.rv_cart);
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.rlScanned).getVisibility());

        click(rows.getChildAt(1), R.id.txtSave);
        // Saving while the second row is still unscanned is refused.
        assertEquals("Please scan all items", ShadowToast.getTextOfLatestToast());

        openScan(activity, 1);
        scan(activity, "A200-6-001");
        waitUntil(() -> shown(activity) instanceof CartFragment && cart.get(1).isStatus());
        saveCart(activity, 2);
        assertTrue(shown(activity) instanceof PaymentFragment);

        // Going back from the payment screen returns to the cart.
        activity.getSupportFragmentManager().popBackStack();
        assertTrue(shown(activity) instanceof CartFragment);
        final RecyclerView again = activity.findViewById(R.id.rv_cart);
        waitUntil(() -> again.getChildCount() == 2);
        click(again.getChildAt(1), R.id.txtAddmore);
        assertTrue(shown(activity) instanceof HomeVanStoreProductFragment);
    }
}
