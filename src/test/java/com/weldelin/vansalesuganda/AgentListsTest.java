/*
 * Exercises the agent's list screens against the test backend: orders filtered by a date range,
 * sales with their detail lines, the commission total, and the store's customers narrowed by a
 * search. Records are written through the app's own API client before signing in as agent1. List
 * tests first break off one page with dropNext and failNextPage, so the assertions run on a list
 * with a known number of rows.
 */
package com.weldelin.vansalesuganda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalesuganda.Agent.Fragment.AdminSalesDetailsFragment;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class AgentListsTest extends AppTest {

    private static APIinterface api() {
        return ApiClient.getClient().create(APIinterface.class);
    }

    /** Van 2 sells box A100-12-001 (600.00) to John, crediting agent 3. */
    private static void sellWithTheAgent() throws Exception {
        // Written straight to the backend before login, so the agent's screens find the sale on
        // their first request.
        api().SaveCustomerSale("A100-12-001~A100~Gents~Black~600.00~600.00~1~42~CASH~~12", "2", "1", "retailer", "600.00", "Normal", "3").execute();
    }

    /** Picks a date, days from today, in the picker that the label opens. */
    static void pickDate(View screen, int labelId, int days) {
        // The label opens a DatePickerDialog, and the latest dialog shown is taken to be that
        // picker.
        click(screen, labelId);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // android.R.id.button1 is the platform id of an alert dialog's positive button. It is
        // clicked through the root view so that the picker's own listener applies the date.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE).getRootView(), android.R.id.button1);
    }

    /**
     * Reads a text view of a row as it is currently laid out, so the row must be on screen.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void anOrderSentTodayIsListedWithinItsDatesOnly() throws Exception {
        // The order is placed today, so it falls only inside ranges that include today.
        api().agent_saveorder("A100~Gents~Black~42~12~1~3~1~1").execute();
        MainActivity activity = loginAs("agent1", "agent123");
        backend.dropNext("agentvieworders.aspx", "index", "1");
        final View orders = openMenu(activity, "My orders").getView();
        final RecyclerView lines = orders.findViewById(R.id.rvSaleslist);
        failNextPage(lines, 1);
        assertEquals("A100", text(lines, 0, R.id.tvArtno));

        // From is tomorrow and no To date is set yet, so the search is refused with a toast.
        pickDate(orders, R.id.llfromdate, 1);
        click(orders, R.id.ivSearch);
        assertEquals("Select To Date", ShadowToast.getTextOfLatestToast());
        // To is today, which is earlier than From (tomorrow).
        pickDate(orders, R.id.lltodate, 0);
        click(orders, R.id.ivSearch);
        assertEquals("From date can not be greater than to date", ShadowToast.getTextOfLatestToast());

        // Tomorrow to the day after excludes today's order. Once the progress bar hides, the list
        // is expected to have no adapter at all.
        pickDate(orders, R.id.lltodate, 2);
        click(orders, R.id.ivSearch);
        waitUntil(() -> orders.findViewById(R.id.pgProgress).getVisibility() == View.GONE);
        assertNull(lines.getAdapter());

        // Today to the day after tomorrow includes the order, so one row comes back.
        pickDate(orders, R.id.llfromdate, 0);
        click(orders, R.id.ivSearch);
        waitUntil(() -> lines.getChildCount() == 1);
    }

    @Test
    public void aSaleWithTheAgentIsListedWithItsLines() throws Exception {
        sellWithTheAgent();
        final MainActivity activity = loginAs("agent1", "agent123");
        backend.dropNext("agentviewsales.aspx", "index", "1");
        final RecyclerView sales = openMenu(activity, "My sales").getView().findViewById(R.id.rvSaleslist);
        failNextPage(sales, 1);
        SaleTest.tapFirstRow(sales, R.id.llContainer);
        // Tapping a sale replaces the screen with the detail fragment, whose lines load
        // asynchronously.
        assertTrue(shown(activity) instanceof AdminSalesDetailsFragment);
        final RecyclerView lines = activity.findViewById(R.id.rvSalesdetails);
        waitUntil(() -> lines.getChildCount() == 1);
        assertEquals("A100", text(lines, 0, R.id.tvArtno));
        assertEquals("John Mukasa", text(lines, 0, R.id.tvCustomername));
    }

    @Test
    public void commissionReflectsTheSale() throws Exception {
        sellWithTheAgent();
        MainActivity activity = loginAs("agent1", "agent123");
        final TextView point = openMenu(activity, "Commission").getView().findViewById(R.id.tvPoint);
        // The commission arrives asynchronously, so the text is polled until it is non-empty.
        waitUntil(() -> point.getText().length() > 0);
        assertEquals("12.00", point.getText().toString());
    }

    @Test
    public void customersOfTheStoreNarrowBySearch() {
        MainActivity activity = loginAs("agent1", "agent123");
        View customers = openMenu(activity, "Customers").getView();
        final RecyclerView list = customers.findViewById(R.id.rvCustomers);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("John Mukasa", text(list, 0, R.id.txtName));
        ((EditText) customers.findViewById(R.id.edtSearch)).setText("grace");
        click(customers, R.id.ivSearch);
        // The lower-case "grace" is expected to match "Grace Nansubuga", so the search ignores
        // case. Both conditions are polled while the search reply comes in.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertEquals("Grace Nansubuga", text(list, 0, R.id.txtName));
    }
}
