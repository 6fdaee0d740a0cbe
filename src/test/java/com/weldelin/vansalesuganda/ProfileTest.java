/*
 * Exercises the profile screen for a van and an agent. It shows the stored user details, and the
 * edit icon reveals the edit form. The update button checks name, phone and email in that order
 * before anything changes in the backend. A valid van edit updates its users row and the saved
 * preferences and moves to the van product fragment, while an agent edit moves to the agent
 * product fragment.
 */
package com.weldelin.vansalesuganda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalesuganda.Agent.Fragment.HomeAgentProductFragment;
import com.weldelin.vansalesuganda.Van.Fragment.HomeVanStoreProductFragment;

import org.junit.Test;

import java.util.Map;

public class ProfileTest extends AppTest {

    /**
     * Reads the error set on an EditText; if none is set getError returns null and toString
     * throws, failing the test.
     */
    private static String error(View profile, int id) {
        return ((EditText) profile.findViewById(id)).getError().toString();
    }

    private static void edit(View profile, int id, String text) {
        ((EditText) profile.findViewById(id)).setText(text);
    }

    @Test
    public void vanSeesAndEditsItsProfile() {
        final MainActivity activity = loginAs("van1", "van123");
        View profile = openMenu(activity, "Profile").getView();
        assertEquals("Van UAX 123", ((TextView) profile.findViewById(R.id.txtName)).getText().toString());
        assertEquals("Van", ((TextView) profile.findViewById(R.id.txtType)).getText().toString());
        assertEquals("Uganda", ((TextView) profile.findViewById(R.id.txtCountry)).getText().toString());
        assertEquals("0700000002", ((TextView) profile.findViewById(R.id.txtPhone)).getText().toString());
        click(profile, R.id.ivEdit);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.llEdit).getVisibility());
        // The second users row is the van's record; the same map is read again after the update to
        // see what changed.
        Map<String, Object> user = backend.table("users").get(1);

        // Each bad field is fixed before the next click, so each click reaches the next check:
        // empty name, then a five-digit phone, then a malformed email.
        edit(profile, R.id.edtName, "");
        click(profile, R.id.txtUpdate);
        assertEquals("Enter name", error(profile, R.id.edtName));
        edit(profile, R.id.edtName, "Van UAX 999");
        edit(profile, R.id.edtPhone, "07000");
        click(profile, R.id.txtUpdate);
        assertEquals("Enter valid mobile number", error(profile, R.id.edtPhone));
        edit(profile, R.id.edtPhone, "0700000099");
        edit(profile, R.id.edtEmail, "not-an-email");
        click(profile, R.id.txtUpdate);
        assertEquals("Enter valid email", error(profile, R.id.edtEmail));
        // After three refused updates the stored username still has its old value.
        assertEquals("Van UAX 123", user.get("username"));

        edit(profile, R.id.edtEmail, "van999@example.com");
        click(profile, R.id.txtUpdate);
        waitUntil(() -> shown(activity) instanceof HomeVanStoreProductFragment);
        assertEquals("Van UAX 999", user.get("username"));
        assertEquals("0700000099", user.get("mobile"));
        // The address, not edited here, keeps its stored value through the update.
        assertEquals("Nakawa", user.get("address"));
        assertEquals("Van UAX 999", pref("username"));
        assertEquals("van999@example.com", pref("email"));
    }

    @Test
    public void anAgentsEditMovesOnToTheAgentProducts() {
        final MainActivity activity = loginAs("agent1", "agent123");
        View profile = openMenu(activity, "Profile").getView();
        click(profile, R.id.ivEdit);
        // Only the location is changed; it reaches the third users row and the location
        // preference.
        edit(profile, R.id.edtLocation, "Kira");
        click(profile, R.id.txtUpdate);
        waitUntil(() -> shown(activity) instanceof HomeAgentProductFragment);
        assertEquals("Kira", backend.table("users").get(2).get("location"));
        assertEquals("Kira", pref("location"));
    }
}
