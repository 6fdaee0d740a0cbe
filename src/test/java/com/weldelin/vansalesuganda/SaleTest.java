/*
 * Covers a van sale from choosing a customer to the cart, and holds helpers that the other tests
 * reuse. A failed or empty customer search shows "Invalid Customer", and a chosen customer is kept
 * in preferences. Adding an article writes cart lines to Realm and updates the header's count and
 * amount. The second test picks a customer by phone, filters the catalogue by category and checks
 * that add more returns to the catalogue.
 */
package com.weldelin.vansalesuganda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalesuganda.Van.Fragment.FootwearFragment;
import com.weldelin.vansalesuganda.Van.Fragment.HomeVanStoreProductDetailsFragment;
import com.weldelin.vansalesuganda.Van.Fragment.HomeVanStoreProductFragment;
import com.weldelin.vansalesuganda.Van.Fragment.ItemsGroupviewFragment;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import io.realm.RealmResults;

public class SaleTest extends AppTest {

    /** Taps the first item of a list once its rows are there. */
    static void tapFirstRow(final RecyclerView list, int rowId) {
        // Rows are laid out asynchronously, and getChildAt(0) is null until one exists, so the
        // wait must come first.
        waitUntil(() -> list.getChildCount() > 0);
        click(list.getChildAt(0), rowId);
    }

    /** In the customer popup of a product row, searches for a customer. */
    static void searchCustomer(String key) {
        // Works on whichever dialog opened last, so the customer popup must already be showing.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.edtSearch)).setText(key);
        popup.findViewById(R.id.iv_search).performClick();
    }

    /** From the home rows, picks the customer found by that name and waits for the products. */
    static void pickCustomerFromHome(final MainActivity activity, String name) {
        // The first home row opens the popup, and the first search result is tapped; the key can
        // be any text the search accepts, such as a phone number.
        tapFirstRow(activity.findViewById(R.id.rvGents), R.id.ll_row);
        searchCustomer(name);
        tapFirstRow(dialogList(activity), R.id.llCustomer);
        waitUntil(() -> shown(activity) instanceof HomeVanStoreProductDetailsFragment);
    }

    /** On the product page, picks a unit and a quantity and proceeds. */
    static void addToCart(MainActivity activity, int unitPosition, int quantityPosition) {
        ((Spinner) activity.findViewById(R.id.spUnit)).setSelection(unitPosition);
        shown(activity);
        ((Spinner) activity.findViewById(R.id.spQuanity)).setSelection(quantityPosition);
        // The proceed button is found from the activity's content view, which contains the product
        // page fragment.
        click(activity.findViewById(android.R.id.content), R.id.BtnProceed);
    }

    @Test
    public void vanPicksACustomerAndAnArticleIntoTheCart() {
        final MainActivity activity = loginAs("van1", "van123");

        tapFirstRow(activity.findViewById(R.id.rvGents), R.id.ll_row);
        searchCustomer("Nobody");
        waitUntil(() -> "Invalid Customer".equals(ShadowToast.getTextOfLatestToast()));
        // a server error on the search is shown the same way
        ShadowToast.reset();
        // The next search_customer.aspx call fails, and the app answers with the same toast as for
        // an unknown customer.
        backend.errorNext("search_customer.aspx");
        tapFirstRow(activity.findViewById(R.id.rvGents), R.id.ll_row);
        searchCustomer("john");
        waitUntil(() -> "Invalid Customer".equals(ShadowToast.getTextOfLatestToast()));

        pickCustomerFromHome(activity, "john");
        // Searching "john" picks customer 1, John Mukasa, and stores both in preferences.
        assertEquals("1", pref("customerid"));
        assertEquals("John Mukasa", pref("customername"));

        tapFirstRow(activity.findViewById(R.id.rvHomelist), R.id.ll_row);
        assertTrue(shown(activity) instanceof FootwearFragment);
        assertEquals("ART NO A100", ((TextView) activity.findViewById(R.id.txtItem)).getText().toString());
        // Proceeding with no unit chosen is refused with a toast before any request.
        click(activity.findViewById(android.R.id.content), R.id.BtnProceed);
        assertEquals("Please select Unit", ShadowToast.getTextOfLatestToast());

        // unit 12 (position 2 after "Select Unit" and 6), quantity 2; the first try meets a server error
        ShadowToast.reset();
        backend.errorNext("getproductsqr.aspx");
        addToCart(activity, 2, 2);
        // The failed price request also shows "Invalid Customer" while the product page stays, so
        // addToCart is simply repeated with the same positions.
        waitUntil(() -> "Invalid Customer".equals(ShadowToast.getTextOfLatestToast()));
        addToCart(activity, 2, 2);
        waitUntil(() -> shown(activity) instanceof ItemsGroupviewFragment);
        RealmResults<ProductListRealm> cart = Realm.getDefaultInstance().where(ProductListRealm.class).findAll();
        // Quantity 2 gives two cart rows, one per item code (A100-12-001 and A100-12-002) at 600.0
        // each, so the header shows 2 and 2 × 600.0 = 1200.0.
        assertEquals(2, cart.size());
        assertEquals("A100-12-001", cart.get(0).getItem_code());
        assertEquals("A100-12-002", cart.get(1).getItem_code());
        assertEquals("600.0", cart.get(0).getPrice());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tvCartCount)).getText().toString());
        assertEquals("1200.0", ((TextView) activity.findViewById(R.id.tvAmount)).getText().toString());

        // Deleting the first row removes A100-12-001; the live RealmResults shrinks to one row,
        // and the header drops to 1 and 600.0.
        tapFirstRow(activity.findViewById(R.id.rv_cart), R.id.ivDelete);
        assertEquals(1, cart.size());
        assertEquals("A100-12-002", cart.get(0).getItem_code());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvCartCount)).getText().toString());
        assertEquals("600.0", ((TextView) activity.findViewById(R.id.tvAmount)).getText().toString());
    }

    @Test
    public void catalogueByCategoryContinuesWithTheChosenCustomerAndAddMoreReturnsToIt() {
        final MainActivity activity = loginAs("van1", "van123");
        pickCustomerFromHome(activity, "0772000001");

        backend.dropNext("dashboard.aspx", "PageIndex", "2");
        final HomeVanStoreProductFragment catalogue = (HomeVanStoreProductFragment) openMenu(activity, "Products");
        final RecyclerView tiles = catalogue.getView().findViewById(R.id.rvHomelist);
        failNextPage(tiles, 3);
        ((Spinner) catalogue.getView().findViewById(R.id.srType)).setSelection(3);
        // Type position 3 filters the catalogue down to one tile, counted through the adapter
        // rather than laid-out children.
        waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 1);

        tapFirstRow(tiles, R.id.ll_row);
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup offers the customer already chosen on the home rows, John Mukasa, found there
        // by his phone number.
        assertEquals("John Mukasa", ((TextView) popup.findViewById(R.id.txtName)).getText().toString());
        click(popup.findViewById(R.id.tvContinue).getRootView(), R.id.tvContinue);
        waitUntil(() -> shown(activity) instanceof HomeVanStoreProductDetailsFragment);

        tapFirstRow(activity.findViewById(R.id.rvHomelist), R.id.ll_row);
        assertEquals("ART NO B100", ((TextView) activity.findViewById(R.id.txtItem)).getText().toString());
        // Unit and quantity position 1 give one cart line, so the count is 1 and the amount 360.0.
        addToCart(activity, 1, 1);
        waitUntil(() -> shown(activity) instanceof ItemsGroupviewFragment);
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvCartCount)).getText().toString());
        assertEquals("360.0", ((TextView) activity.findViewById(R.id.tvAmount)).getText().toString());

        RecyclerView rows = activity.findViewById(R.id.rv_cart);
        tapFirstRow(rows, R.id.txtAddmore);
        assertTrue(shown(activity) instanceof HomeVanStoreProductFragment);
        // Add more returns to the catalogue and leaves one back stack entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
