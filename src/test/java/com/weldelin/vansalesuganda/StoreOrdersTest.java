/*
 * Covers the store's orders from admin and its van stock view. Orders are listed, searched by
 * keyword and date, added to the Realm cart, scanned line by line, saved and paid. Credit, agent
 * and paid orders are each checked for the order type, order number, credit bill and done flag the
 * backend records, and for how the pending list shrinks. The helpers open the orders list at an
 * expected row count, add an order and open the header's cart, and read the newest sale.
 */
package com.weldelin.vansalesuganda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Store.Dialog.ShopVanDialog;
import com.weldelin.vansalesuganda.Store.Fragments.CustomerDetailsFragment;
import com.weldelin.vansalesuganda.Van.Fragment.CartFragment;
import com.weldelin.vansalesuganda.Van.Fragment.HomeVanStoreProductDetailsFragment;
import com.weldelin.vansalesuganda.Van.Fragment.ItemsGroupviewFragment;
import com.weldelin.vansalesuganda.Van.Fragment.PaymentFragment;
import com.weldelin.vansalesuganda.Van.Fragment.SuccessFragment;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import io.realm.Realm;
import io.realm.RealmResults;

public class StoreOrdersTest extends AppTest {

    /**
     * Text of a TextView inside the given row or screen.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The orders from admin, once the given number of them is listed. */
    private static RecyclerView orders(MainActivity activity, int count) {
        // Opening the menu entry rebuilds the list, and the wait fixes how many orders are
        // pending; for example, after one of two orders is sold it waits for 1.
        final RecyclerView list = openMenu(activity, "Orders from admin").getView().findViewById(R.id.rvOrder);
        waitUntil(() -> list.getChildCount() == count);
        return list;
    }

    /** Adds an order's lines to the cart and opens the header's cart once they are there. */
    private static void addToCartAndOpenIt(final MainActivity activity, View orderRow, int rows) {
        click(orderRow, R.id.tvAddcart);
        // The order's lines land in Realm asynchronously, so the cart is opened only once the
        // expected number of lines is there.
        waitUntil(() -> Realm.getDefaultInstance().where(ProductListRealm.class).findAll().size() == rows);
        // The header's cart sits outside the shown fragment, so it is reached through the root
        // view.
        click(activity.findViewById(R.id.llCart).getRootView(), R.id.llCart);
        assertTrue(shown(activity) instanceof CartFragment);
    }

    private Map<String, Object> lastSale() {
        List<Map<String, Object>> sales = backend.table("sales");
        // The newest sale is the last row of the sales table; an empty table throws
        // IndexOutOfBoundsException.
        return sales.get(sales.size() - 1);
    }

    @Test
    public void vanStockListsTheSeedAndATransfer() throws Exception {
        // A store scan sent straight through the API client before login adds a B100 line with
        // unit 6 to the van's stock, seen below as the fifth row.
        ApiClient.getClient().create(APIinterface.class).GetStoreScan("~B100-6-101~B100~Ladies~Red~38~6", "1", "2", "Store", "Van").execute();
        MainActivity activity = loginAs("store1", "store123");
        View stock = openMenu(activity, "Van stock").getView();
        backend.dropNext("Mystock.aspx", "PageIndex", "2");
        AgentOrderTest.pickFirst(activity, stock, R.id.tvShopvan, ShopVanDialog.class);
        final RecyclerView rows = stock.findViewById(R.id.rvShopvanstock);
        failNextPage(rows, 5);
        assertEquals("A100", text(rows.getChildAt(0), R.id.tvArtno));
        assertEquals("3", text(rows.getChildAt(0), R.id.tvQty));
        assertEquals("B100", text(rows.getChildAt(4), R.id.tvArtno));
        assertEquals("6", text(rows.getChildAt(4), R.id.tvUnit));
    }

    @Test
    public void aCreditOrderFoundByKeywordIsSoldFromTheCart() {
        final MainActivity activity = loginAs("store1", "store123");
        View screen = openMenu(activity, "Orders from admin").getView();
        final RecyclerView list = screen.findViewById(R.id.rvOrder);
        // Two orders are pending before the search; the lower-case keyword "ao-0001" narrows them
        // to one.
        waitUntil(() -> list.getChildCount() == 2);
        ((EditText) screen.findViewById(R.id.edtSearch)).setText("ao-0001");
        click(screen, R.id.ivSearch);
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("Grace Nansubuga", text(list.getChildAt(0), R.id.tvName));

        click(list.getChildAt(0), R.id.tvName);
        assertTrue(shown(activity) instanceof CustomerDetailsFragment);
        final View customer = shown(activity).getView();
        // The customer details load after the screen opens, so the wait on a non-empty name keeps
        // the shop name check from reading an empty view.
        waitUntil(() -> text(customer, R.id.txtName).length() > 0);
        assertEquals("Grace Footwear", text(customer, R.id.txtShopName));
        activity.getSupportFragmentManager().popBackStack();
        shown(activity);

        // Going back rebuilds the orders screen, so the list is looked up again rather than
        // reusing the stale reference.
        final RecyclerView again = activity.findViewById(R.id.rvOrder);
        waitUntil(() -> again.getChildCount() == 1);
        addToCartAndOpenIt(activity, again.getChildAt(0), 2);
        RealmResults<ProductListRealm> cart = Realm.getDefaultInstance().where(ProductListRealm.class).findAll();
        // The cart lines carry the order number, its price and 30 credit days, and the order's
        // customer becomes customer 2.
        assertEquals("AO-0001", cart.get(0).getOrderNo());
        assertEquals("180.0", cart.get(0).getPrice());
        assertEquals("30", cart.get(0).getCreditdays());
        assertEquals("2", pref("customerid"));

        // Each line is opened for scanning by position and given its matching code; the wait needs
        // its status set and the cart shown again before the next line.
        CartScanTest.openScan(activity, 0);
        CartScanTest.scan(activity, "B100-6-101");
        waitUntil(() -> cart.get(0).isStatus() && shown(activity) instanceof CartFragment);
        CartScanTest.openScan(activity, 1);
        CartScanTest.scan(activity, "B100-6-102");
        waitUntil(() -> cart.get(1).isStatus() && shown(activity) instanceof CartFragment);
        // Saving both lines leads to payment, where the credit days are filled in from the order.
        saveCart(activity, 2);
        assertTrue(shown(activity) instanceof PaymentFragment);
        View payment = shown(activity).getView();
        assertEquals("30", ((EditText) payment.findViewById(R.id.edtcredit)).getText().toString());
        // An agent is chosen in the popup; no payment type is picked for this credit order before
        // proceeding.
        click(payment, R.id.tvAgent);
        SaleTest.tapFirstRow(dialogList(activity), R.id.llCustomer);
        click(payment, R.id.txtProceed);
        waitUntil(() -> shown(activity) instanceof SuccessFragment);

        assertEquals("AO-0001", lastSale().get("orderno"));
        assertEquals("Credit", lastSale().get("ordertype"));
        // The sale marks the first admin order done and adds the second credit bill, B-0001,
        // leaving AO-0002 as the only pending order.
        assertEquals("true", backend.table("adminOrders").get(0).get("done"));
        assertEquals("B-0001", backend.table("creditBills").get(1).get("billNo"));
        RecyclerView pending = orders(activity, 1);
        assertEquals("AO-0002", text(pending.getChildAt(0), R.id.tvArtno));
    }

    @Test
    public void anAgentsOrderWithNoPaymentStatusIsSoldAsANormalSale() throws Exception {
        // An agent order posted before login becomes AO-0003, the third pending order; it is paid
        // in cash, saved as a Normal sale and adds no credit bill.
        ApiClient.getClient().create(APIinterface.class).agent_saveorder("A100~Gents~Black~42~12~1~3~1~1").execute();
        final MainActivity activity = loginAs("store1", "store123");
        RecyclerView list = orders(activity, 3);
        assertEquals("AO-0003", text(list.getChildAt(2), R.id.tvArtno));
        addToCartAndOpenIt(activity, list.getChildAt(2), 1);
        CartScanTest.openScan(activity, 0);
        CartScanTest.scan(activity, "A100-12-101");
        waitUntil(() -> shown(activity) instanceof CartFragment);
        saveCart(activity, 1);
        View payment = shown(activity).getView();
        click(payment, R.id.tvAgent);
        SaleTest.tapFirstRow(dialogList(activity), R.id.llCustomer);
        click(payment, R.id.llcash);
        click(payment, R.id.txtProceed);
        waitUntil(() -> shown(activity) instanceof SuccessFragment);
        assertEquals("Normal", lastSale().get("ordertype"));
        // The seeded credit bill is still the only one.
        assertEquals(1, backend.table("creditBills").size());
    }

    @Test
    public void aPaidOrderSavesAtOnceWithItsNumberAndDatesAreChecked() {
        final MainActivity activity = loginAs("store1", "store123");
        backend.dropNext("vieworders.aspx", "index", "1");
        final RecyclerView list = openMenu(activity, "Orders from admin").getView().findViewById(R.id.rvOrder);
        failNextPage(list, 2);
        // The second row, AO-0002, is a paid order: after its one line is scanned, saveCart leads
        // straight to success with no payment screen and an empty agent id.
        addToCartAndOpenIt(activity, list.getChildAt(1), 1);
        CartScanTest.openScan(activity, 0);
        CartScanTest.scan(activity, "C100-6-101");
        waitUntil(() -> shown(activity) instanceof CartFragment);
        saveCart(activity, 1);
        waitUntil(() -> shown(activity) instanceof SuccessFragment);
        assertEquals("AO-0002", lastSale().get("orderno"));
        assertEquals("", lastSale().get("agentid"));
        assertEquals("true", backend.table("adminOrders").get(1).get("done"));

        View screen = openMenu(activity, "Orders from admin").getView();
        // Picking the from date with 1 and the to date with 0 sets from after to, so search is
        // refused with this toast.
        AgentListsTest.pickDate(screen, R.id.llfromdate, 1);
        AgentListsTest.pickDate(screen, R.id.lltodate, 0);
        click(screen, R.id.ivSearch);
        assertEquals("From date can not be greater than to date", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidOrderSavedWithMoreItemsStillCarriesItsNumber() {
        final MainActivity activity = loginAs("store1", "store123");
        RecyclerView list = orders(activity, 2);
        click(list.getChildAt(1), R.id.tvAddcart);
        waitUntil(() -> Realm.getDefaultInstance().where(ProductListRealm.class).findAll().size() == 1);

        final RecyclerView tiles = openMenu(activity, "Products").getView().findViewById(R.id.rvHomelist);
        SaleTest.tapFirstRow(tiles, R.id.ll_row);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvContinue).getRootView(), R.id.tvContinue);
        waitUntil(() -> shown(activity) instanceof HomeVanStoreProductDetailsFragment);
        SaleTest.tapFirstRow(activity.findViewById(R.id.rvHomelist), R.id.ll_row);
        SaleTest.addToCart(activity, 1, 1);
        waitUntil(() -> shown(activity) instanceof ItemsGroupviewFragment);
        // the order tapped again keeps the cart with the item added to it
        click(orders(activity, 2).getChildAt(1), R.id.tvAddcart);
        // The toast follows at once, and the cart keeps both lines: the order's and the product
        // added after it.
        assertEquals("Already added to cart", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Realm.getDefaultInstance().where(ProductListRealm.class).findAll().size());
        activity.getSupportFragmentManager().popBackStack();
        // Back returns to the cart group view; saving there records AO-0002 with both lines.
        waitUntil(() -> shown(activity) instanceof ItemsGroupviewFragment);
        saveCart(activity, 2);
        waitUntil(() -> shown(activity) instanceof SuccessFragment);
        assertEquals("AO-0002", lastSale().get("orderno"));
        assertEquals(2, ((List<?>) lastSale().get("lines")).size());
    }
}
