/*
 * Sells a two-box van cart in cash through the payment screen, then claims a gift with the points
 * the sale brings. fillCart builds the cart from the home screen: first the first tile's article,
 * then, after "add more", the second tile's article from its details screen. The sale runs under a
 * German locale. It checks that the total still uses a decimal point, that an agent and then a
 * payment type are required, and that the backend's sales, items and customers tables and the
 * local cart all reflect the sale.
 */
package com.weldelin.vansalesuganda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalesuganda.Van.Fragment.ClaimFragment;
import com.weldelin.vansalesuganda.Van.Fragment.HomeVanStoreProductDetailsFragment;
import com.weldelin.vansalesuganda.Van.Fragment.ItemsGroupviewFragment;
import com.weldelin.vansalesuganda.Van.Fragment.PaymentFragment;
import com.weldelin.vansalesuganda.Van.Fragment.SuccessFragment;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import io.realm.Realm;

public class CheckoutTest extends AppTest {

    /** A Van cart for John: one box of A100 (unit 12, 600) and one of A200 (unit 6, 240). */
    static void fillCart(final MainActivity activity) {
        SaleTest.pickCustomerFromHome(activity, "John");
        SaleTest.tapFirstRow(activity.findViewById(R.id.rvHomelist), R.id.ll_row);
        SaleTest.addToCart(activity, 2, 1);
        waitUntil(() -> shown(activity) instanceof ItemsGroupviewFragment);
        // Add more goes back to the product tiles, and the test waits until three are laid out.
        SaleTest.tapFirstRow(activity.findViewById(R.id.rv_cart), R.id.txtAddmore);
        final RecyclerView tiles = shown(activity).getView().findViewById(R.id.rvHomelist);
        waitUntil(() -> tiles.getChildCount() == 3);
        click(tiles.getChildAt(1), R.id.ll_row);
        // The second tile opens a dialog whose Continue button leads to that article's details
        // screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvContinue).getRootView(), R.id.tvContinue);
        waitUntil(() -> shown(activity) instanceof HomeVanStoreProductDetailsFragment);
        SaleTest.tapFirstRow(activity.findViewById(R.id.rvHomelist), R.id.ll_row);
        SaleTest.addToCart(activity, 1, 1);
        waitUntil(() -> shown(activity) instanceof ItemsGroupviewFragment);
    }

    /** On a German device, whose numbers have a decimal comma. */
    @Test
    @Config(qualifiers = "+de-rDE")
    public void cartIsSoldInCashWithAnAgentAndAGiftIsClaimed() {
        final MainActivity activity = loginAs("van1", "van123");
        fillCart(activity);
        saveCart(activity, 2);
        // the cart opened from the header and left again: the payment screen is built anew
        click(activity.findViewById(R.id.llCart).getRootView(), R.id.llCart);
        activity.getSupportFragmentManager().popBackStack();
        final View payment = shown(activity).getView();
        assertTrue(shown(activity) instanceof PaymentFragment);
        // 600 for the A100 box plus 240 for the A200 box gives 840.00, shown with a point even
        // though the locale writes a comma.
        assertEquals("840.00", ((TextView) payment.findViewById(R.id.tvTotal)).getText().toString());

        click(payment, R.id.txtProceed);
        assertEquals("select Agent", ShadowToast.getTextOfLatestToast());
        // A failing agent request shows "Invalid Customer", and the second tap loads the agent
        // list.
        backend.errorNext("getagent.aspx");
        click(payment, R.id.tvAgent);
        waitUntil(() -> "Invalid Customer".equals(ShadowToast.getTextOfLatestToast()));
        click(payment, R.id.tvAgent);
        SaleTest.tapFirstRow(dialogList(activity), R.id.llCustomer);
        assertEquals("Moses Okello", ((TextView) payment.findViewById(R.id.tvAgent)).getText().toString());
        click(payment, R.id.txtProceed);
        // With an agent chosen, the next required field is the payment type.
        assertEquals("Select payment type", ShadowToast.getTextOfLatestToast());

        click(payment, R.id.llcash);
        ((EditText) payment.findViewById(R.id.edtremark)).setText("paid in full & thanked");
        click(payment, R.id.txtProceed);
        waitUntil(() -> shown(activity) instanceof SuccessFragment);

        Map<String, Object> sale = backend.table("sales").get(0);
        assertEquals("CASH", sale.get("payment_type"));
        // The ampersand in the remark is expected to reach the backend as a space.
        assertEquals("paid in full   thanked", sale.get("remark"));
        assertEquals("3", sale.get("agentid"));
        assertEquals("840.00", sale.get("totalamount"));
        List<?> lines = (List<?>) sale.get("lines");
        assertEquals("A100-12-001", ((Map<?, ?>) lines.get(0)).get("itemCode"));
        assertEquals("A200-6-001", ((Map<?, ?>) lines.get(1)).get("itemCode"));
        // Seed items 0 and 4 are expected to be the two boxes sold, now owned by "sold".
        assertEquals("sold", backend.table("items").get(0).get("owner"));
        assertEquals("sold", backend.table("items").get(4).get("owner"));
        assertEquals(0, Realm.getDefaultInstance().where(ProductListRealm.class).findAll().size());
        // Both the local cart and the header's cart count are reset after the sale.
        assertEquals("0", ((TextView) activity.findViewById(R.id.tvCartCount)).getText().toString());

        // 150 points + 84 for the sale buy the umbrella (100), not the clock (500)
        click(shown(activity).getView(), R.id.tvClaim);
        assertTrue(shown(activity) instanceof ClaimFragment);
        RecyclerView gifts = shown(activity).getView().findViewById(R.id.rvGift);
        // Only one gift is affordable, so the list holds a single row.
        assertEquals(1, gifts.getAdapter().getItemCount());
        SaleTest.tapFirstRow(gifts, R.id.tvClain);
        waitUntil(() -> "Gift claimed successfully".equals(ShadowToast.getTextOfLatestToast()));
        // 150 + 84 = 234 points, less 100 for the umbrella, leaves 134.
        assertEquals("134", backend.table("customers").get(0).get("point"));
    }
}
