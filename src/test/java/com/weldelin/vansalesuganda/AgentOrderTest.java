/*
 * Drives the agent's ordering flow end to end. The agent picks a store and then one of its vans on
 * the home screen, searches that van's products for a customer, adds a unit and quantity to the
 * cart and saves it as an order. The test then reads the order back from the backend's
 * "adminOrders" table. Other tests cover the store picker after a recreated activity, the Products
 * menu opening a warehouse's article after one failed customer search, and the chosen van being
 * kept in shared preferences. Page break-offs injected with dropNext check that lists recover.
 */
package com.weldelin.vansalesuganda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalesuganda.Agent.Dialog.StoreDialog;
import com.weldelin.vansalesuganda.Agent.Fragment.AgentHomeFragment;
import com.weldelin.vansalesuganda.Store.Dialog.ShopVanDialog;
import com.weldelin.vansalesuganda.Van.Fragment.HomeVanStoreProductDetailsFragment;
import com.weldelin.vansalesuganda.Van.Fragment.ItemsGroupviewFragment;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import io.realm.Realm;

public class AgentOrderTest extends AppTest {

    /** Opens a picker of the agent's home and taps its first row. */
    static void pickFirst(final MainActivity activity, View home, int pickerId, final Class<? extends Fragment> dialog) {
        // Both pickers are shown under the tag "retailer", so the wait checks the dialog's class
        // and not just that a fragment with the tag exists. Otherwise the earlier picker under the
        // same tag could be matched.
        click(home, pickerId);
        waitUntil(() -> dialog.isInstance(activity.getSupportFragmentManager().findFragmentByTag("retailer")));
        Fragment picker = activity.getSupportFragmentManager().findFragmentByTag("retailer");
        SaleTest.tapFirstRow(picker.getView().findViewById(R.id.rvShopvan), R.id.llContainer);
    }

    @Test
    public void agentOrdersFromAStoresVanForACustomer() {
        final MainActivity activity = loginAs("agent1", "agent123");
        View home = shown(activity).getView();
        click(home, R.id.btnSearch);
        // Searching before a search field is chosen, and opening the van picker before a store is
        // chosen, are both refused with toasts.
        assertEquals("Select Search field", ShadowToast.getTextOfLatestToast());
        click(home, R.id.tvShopvan);
        assertEquals("Select Store", ShadowToast.getTextOfLatestToast());

        pickFirst(activity, home, R.id.tvStore, StoreDialog.class);
        assertEquals("Kampala Main Store", ((TextView) home.findViewById(R.id.tvStore)).getText().toString());
        pickFirst(activity, home, R.id.tvShopvan, ShopVanDialog.class);
        assertEquals("Van UAX 123", ((TextView) home.findViewById(R.id.tvShopvan)).getText().toString());
        click(home, R.id.btnSearch);
        // A200 is held by the van alone, not by the store; its page breaks off once
        backend.dropNext("GetProducts.aspx", "PageIndex", "2");
        SaleTest.pickCustomerFromHome(activity, "John");

        final RecyclerView grid = activity.findViewById(R.id.rvHomelist);
        // the grid pages in one article at a time, behind a loading row
        waitUntil(() -> grid.getChildCount() == 2 && grid.getChildAt(1).findViewById(R.id.tvArticleno) != null);
        assertEquals("A200", ((TextView) grid.getChildAt(1).findViewById(R.id.tvArticleno)).getText().toString());
        // Exactly one page was dropped, yet A200 still appears, so the grid requested the
        // broken-off page again.
        assertEquals(1, backend.dropped);
        click(grid.getChildAt(1), R.id.ll_row);
        Spinner units = activity.findViewById(R.id.spUnit);
        // Two unit entries are expected, the second being the box of 6.
        assertEquals(2, units.getCount());
        assertEquals("6", units.getItemAtPosition(1));
        units.setSelection(1);
        // shown idles the main looper, so the spinner's selection reaches its listener before the
        // quantity spinner is read.
        shown(activity);
        // "Select Quantity", 1 and 2: the van holds two boxes of 6
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spQuanity)).getCount());
        SaleTest.addToCart(activity, 1, 2);
        waitUntil(() -> shown(activity) instanceof ItemsGroupviewFragment);
        saveCart(activity, 2);
        waitUntil(() -> shown(activity) instanceof AgentHomeFragment);

        List<Map<String, Object>> orders = backend.table("adminOrders");
        // The last order in the table is the one just saved. Its ids are expected to be customer
        // 1, store 1 and agent 3.
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals("1", order.get("customerid"));
        assertEquals("1", order.get("store_id"));
        assertEquals("3", order.get("agentid"));
        List<?> lines = (List<?>) order.get("lines");
        assertEquals(1, lines.size());
        Map<?, ?> line = (Map<?, ?>) lines.get(0);
        assertEquals("A200", line.get("artNo"));
        assertEquals("6", line.get("unit"));
        assertEquals("2", line.get("quantity"));
        // Two boxes of A200 at 240 each give 480.00, the per-box price that CheckoutTest's cart
        // also uses.
        assertEquals("480.00", line.get("total"));
        // Saving the order empties the local Realm cart and resets the stored customer id to an
        // empty string.
        assertEquals(0, Realm.getDefaultInstance().where(ProductListRealm.class).findAll().size());
        assertEquals("", pref("customerid"));
        // the chosen store and van come back on the home screen
        assertEquals("Van UAX 123", ((TextView) shown(activity).getView().findViewById(R.id.tvShopvan)).getText().toString());
    }

    @Test
    public void aStoreTappedAfterTheScreenTurnsOnlyClosesThePicker() {
        final MainActivity activity = loginAs("agent1", "agent123");
        click(shown(activity).getView(), R.id.tvStore);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("retailer") instanceof StoreDialog);
        // recreate() rebuilds the activity as a rotation would. The picker is then found again by
        // its tag in the new activity's fragment manager.
        final MainActivity turned = started.recreate().get();
        Fragment picker = turned.getSupportFragmentManager().findFragmentByTag("retailer");
        SaleTest.tapFirstRow(picker.getView().findViewById(R.id.rvShopvan), R.id.llContainer);
        // Tapping a row of the restored picker is expected only to dismiss it.
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("retailer"));
    }

    @Test
    public void agentProductsOfAWarehouseOpenThatWarehousesArticle() {
        final MainActivity activity = loginAs("agent1", "agent123");
        View products = openMenu(activity, "Products").getView();
        pickFirst(activity, products, R.id.tvStore, StoreDialog.class);
        click(products, R.id.tvWarehouse);
        // The warehouse list is shown in a plain dialog, so its row is clicked through that
        // dialog's root view.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvWare).getRootView(), R.id.tvWare);
        backend.dropNext("dashboard.aspx", "PageIndex", "2");
        click(products, R.id.btnSearch);
        final RecyclerView tiles = products.findViewById(R.id.rvHomelist);
        // After page 2 breaks off, the tiles hold two rows.
        failNextPage(tiles, 2);
        // Choosing a warehouse stores "Warehouse" as the "normwaretype" preference.
        assertEquals("Warehouse", pref("normwaretype"));

        click(tiles.getChildAt(0), R.id.ll_row);
        // The first customer search fails on the server and shows "Invalid Customer". The second
        // search, after tapping the tile again, succeeds.
        backend.errorNext("search_customer.aspx");
        SaleTest.searchCustomer("John");
        waitUntil(() -> "Invalid Customer".equals(ShadowToast.getTextOfLatestToast()));
        click(tiles.getChildAt(0), R.id.ll_row);
        SaleTest.searchCustomer("John");
        SaleTest.tapFirstRow(dialogList(activity), R.id.llCustomer);
        waitUntil(() -> shown(activity) instanceof HomeVanStoreProductDetailsFragment);
        SaleTest.tapFirstRow(activity.findViewById(R.id.rvHomelist), R.id.ll_row);
        assertEquals("ART NO A200", ((TextView) activity.findViewById(R.id.txtItem)).getText().toString());
    }

    @Test
    public void agentProductsKeepTheChosenVanForTheReturn() {
        final MainActivity activity = loginAs("agent1", "agent123");
        View products = openMenu(activity, "Products").getView();
        pickFirst(activity, products, R.id.tvStore, StoreDialog.class);
        pickFirst(activity, products, R.id.tvShopvan, ShopVanDialog.class);
        click(products, R.id.btnSearch);
        final RecyclerView tiles = products.findViewById(R.id.rvHomelist);
        // With a van chosen, the products search is expected to lay out three tiles.
        waitUntil(() -> tiles.getChildCount() == 3);
        // The chosen van's id and name are kept in preferences as "shopwanid" and "shopwanname".
        assertEquals("2", pref("shopwanid"));
        assertEquals("Van UAX 123", pref("shopwanname"));
    }
}
