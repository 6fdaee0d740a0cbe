/*
 * Registers a new customer from the customer popup of a van's first home row. The form rejects a
 * blank name, a short phone and an unselected type without adding a customer. The server refuses a
 * phone already on file. A valid entry becomes the chosen customer in preferences and is found by
 * a later search in the same popup.
 */
package com.weldelin.vansalesuganda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalesuganda.Van.Fragment.CustomerRegistrationFragment;
import com.weldelin.vansalesuganda.Van.Fragment.HomeVanStoreProductDetailsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends AppTest {

    /**
     * Fills every field and sets the type spinner, then saves; as the asserts below show, position
     * 0 counts as no type chosen and position 1 is saved as retailer.
     */
    private static void fill(View form, String name, String shop, String phone, int type) {
        ((EditText) form.findViewById(R.id.edt_customerName)).setText(name);
        ((EditText) form.findViewById(R.id.edtshopName)).setText(shop);
        ((EditText) form.findViewById(R.id.edtPhone)).setText(phone);
        ((EditText) form.findViewById(R.id.edtLocation)).setText("Kireka");
        ((Spinner) form.findViewById(R.id.SpType)).setSelection(type);
        click(form, R.id.txtSave);
    }

    @Test
    public void newCustomerFromThePopupBecomesTheChosenOneAndIsFoundLater() {
        final MainActivity activity = loginAs("van1", "van123");
        SaleTest.tapFirstRow(activity.findViewById(R.id.rvGents), R.id.ll_row);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtNew).performClick();
        assertTrue(shown(activity) instanceof CustomerRegistrationFragment);
        View form = shown(activity).getView();
        // Customer count before any submission, used to prove the refused attempts add no row.
        int customers = backend.table("customers").size();

        fill(form, "", "Atim Shoes", "0772000009", 1);
        assertEquals("Enter customer name", ((EditText) form.findViewById(R.id.edt_customerName)).getError().toString());
        fill(form, "Sarah Atim", "Atim Shoes", "07720", 1);
        assertEquals("Please enter valid phone number", ((EditText) form.findViewById(R.id.edtPhone)).getError().toString());
        fill(form, "Sarah Atim", "Atim Shoes", "0772000009", 0);
        assertEquals("Please select customer type", ShadowToast.getTextOfLatestToast());
        assertEquals(customers, backend.table("customers").size());

        // This number belongs to an existing customer, so the server refuses it; its toast comes
        // back asynchronously, hence a wait rather than an assert.
        fill(form, "Sarah Atim", "Atim Shoes", "0772000001", 1);
        waitUntil(() -> "Mobile number already registered".equals(ShadowToast.getTextOfLatestToast()));

        fill(form, "Sarah Atim", "Atim Shoes", "0772000009", 1);
        waitUntil(() -> shown(activity) instanceof HomeVanStoreProductDetailsFragment);
        // The new customer gets id 4 and is stored as the current customer in preferences.
        assertEquals("4", pref("customerid"));
        assertEquals("retailer", pref("customertype"));
        assertEquals("Sarah Atim", pref("customername"));

        // With a null name and flag 1 (POP_BACK_STACK_INCLUSIVE), popBackStack clears the whole
        // back stack, returning to the home rows.
        activity.getSupportFragmentManager().popBackStack(null, 1);
        shown(activity);
        SaleTest.tapFirstRow(activity.findViewById(R.id.rvGents), R.id.ll_row);
        // The lower-case key "atim" finds "Sarah Atim", so the search matches part of the name
        // whatever its case.
        SaleTest.searchCustomer("atim");
        final RecyclerView found = dialogList(activity);
        waitUntil(() -> found.getChildCount() == 1);
        assertEquals("Sarah Atim", ((TextView) found.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
    }
}
