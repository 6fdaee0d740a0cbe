/*
 * Checks that the van user's list screens show what the backend holds, for stock, stock items,
 * sales and transfers. Each test logs in as van1 and, where needed, records a sale straight
 * through the API client first. It then opens a menu entry and waits for the RecyclerView to lay
 * out the expected number of rows. Finally it reads TextViews row by row, and for deletes also
 * checks the backend's items table. The helpers keep no state of their own and lean on AppTest for
 * login, menus, clicks and waiting.
 */
package com.weldelin.vansalesuganda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Van.Fragment.SalesDetailsFragment;
import com.weldelin.vansalesuganda.Van.Fragment.TransferDetailsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VanListsTest extends AppTest {

    /** Van 2 sells box A100-12-001 to John, as the checkout does. */
    private static void sellOneBox() throws Exception {
        // The record's fields run item code, article, type, colour, price, total, quantity, size,
        // payment type, an empty remark and unit. The call finishes before any list is opened, so
        // the lists load with the sale already stored.
        ApiClient.getClient().create(APIinterface.class).SaveCustomerSale("A100-12-001~A100~Gents~Black~600.00~600.00~1~42~CASH~~12",
                "2", "1", "retailer", "600.00", "Normal", "3").execute();
    }

    /**
     * getChildAt counts laid-out children, not adapter positions, so row numbers hold only while
     * every row is on screen.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Waits for exactly that many laid-out children, so a later text() call finds each row it asks
     * for.
     */
    private static RecyclerView listOf(MainActivity activity, String menuEntry, int listId, int rows) {
        final RecyclerView list = openMenu(activity, menuEntry).getView().findViewById(listId);
        waitUntil(() -> list.getChildCount() == rows);
        return list;
    }

    @Test
    public void myStockShowsTheSeedStockLessASale() throws Exception {
        MainActivity activity = loginAs("van1", "van123");
        sellOneBox();
        RecyclerView stock = listOf(activity, "My stock", R.id.rvCurrentstock, 4);
        assertEquals("A100", text(stock, 0, R.id.tvArtno));
        assertEquals("2", text(stock, 0, R.id.tvQty));
        assertEquals("1", text(stock, 1, R.id.tvQty));
    }

    /** Deletes the shown row with YES and waits until the list shows the rows that remain. */
    private static void deleteRow(final RecyclerView items, int row) {
        click(items.getChildAt(row), R.id.ivDelete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to delete this Item?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The count is taken before YES is pressed, because the delete then lowers it by one.
        final int rows = items.getChildCount();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The adapter shrinks before the RecyclerView lays out again, so both counts are awaited
        // before the caller reads rows.
        waitUntil(() -> items.getAdapter().getItemCount() == rows - 1);
        waitUntil(() -> items.getChildCount() == rows - 1);
    }

    @Test
    public void stockItemsAreDeletedOneAfterAnotherAsTapped() {
        MainActivity activity = loginAs("van1", "van123");
        final RecyclerView items = listOf(activity, "Stock items", R.id.rvList, 3);
        assertEquals("Art No:A200", text(items, 1, R.id.tvArtno));
        deleteRow(items, 1);
        // One shown row stands for every item code of its article, so deleting row 1 marks two
        // records, at indexes 4 and 5.
        assertEquals("deleted", backend.table("items").get(4).get("owner"));
        assertEquals("deleted", backend.table("items").get(5).get("owner"));
        // The row below moves up into position 1 once A200 is gone.
        assertEquals("Art No:B100", text(items, 1, R.id.tvArtno));
        deleteRow(items, 1);
        assertEquals("deleted", backend.table("items").get(6).get("owner"));
        // Record 0 belongs to the row that was not deleted, so its owner is unchanged.
        assertEquals("2", backend.table("items").get(0).get("owner"));
        assertEquals("Art No:A100", text(items, 0, R.id.tvArtno));
    }

    @Test
    public void twoDeletesConfirmedBeforeEitherAnswersRemoveTheirOwnItems() {
        MainActivity activity = loginAs("van1", "van123");
        final RecyclerView items = listOf(activity, "Stock items", R.id.rvList, 3);
        // Row indexes come from the first layout, and both deletes are confirmed before either
        // reply arrives. Ending with only A100 shows each confirmation removed the item it was
        // opened for, not whatever sat at that row later.
        for (int row : new int[] {1, 2}) {
            items.getChildAt(row).findViewById(R.id.ivDelete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitUntil(() -> items.getAdapter().getItemCount() == 1 && items.getChildCount() == 1);
        assertEquals("Art No:A100", text(items, 0, R.id.tvArtno));
    }

    @Test
    public void aSaleIsListedWithItsLines() throws Exception {
        MainActivity activity = loginAs("van1", "van123");
        sellOneBox();
        RecyclerView sales = listOf(activity, "My sales", R.id.rvList, 1);
        assertEquals("B-0001", text(sales, 0, R.id.tvCode));
        click(sales.getChildAt(0), R.id.llContainer);
        assertTrue(shown(activity) instanceof SalesDetailsFragment);
        // The details list uses the same id, rvList, as the sales list, so this lookup counts on
        // the details list being the one found.
        final RecyclerView lines = activity.findViewById(R.id.rvList);
        waitUntil(() -> lines.getChildCount() == 1);
        assertEquals("A100-12-001", text(lines, 0, R.id.tvBarcode));
        assertEquals("John Mukasa", ((TextView) activity.findViewById(R.id.tvtocompany)).getText().toString());
    }

    @Test
    public void aTransferFromTheStoreIsListedWithItsItems() {
        MainActivity activity = loginAs("van1", "van123");
        RecyclerView transfers = listOf(activity, "My transfers", R.id.rvList, 1);
        assertEquals("Kampala Main Store", text(transfers, 0, R.id.tvName));
        click(transfers.getChildAt(0), R.id.llContainer);
        assertTrue(shown(activity) instanceof TransferDetailsFragment);
        final RecyclerView items = activity.findViewById(R.id.rvList);
        waitUntil(() -> items.getChildCount() == 2);
        assertEquals("A200-6-002", text(items, 1, R.id.tvBarcode));
        assertEquals("Van UAX 123", ((TextView) activity.findViewById(R.id.tvtocompany)).getText().toString());
    }
}
