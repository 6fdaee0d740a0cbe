/*
 * Checks login for each user kind against the backend. A van, an agent and a store user each land
 * on their own home fragment with their own navigation menu, and the van's preferences hold its
 * user id, type, store and country. A bad login is first caught locally on empty fields. After
 * that it shows the server's message and stores neither a user id nor a fragment.
 */
package com.weldelin.vansalesuganda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import android.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalesuganda.Agent.Fragment.AgentHomeFragment;
import com.weldelin.vansalesuganda.Van.Fragment.HomeFragmentVan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LoginTest extends AppTest {

    /**
     * Collects the menu titles in index order, so each test compares the bracketed,
     * comma-separated string that List.toString gives.
     */
    private static List<String> titles(Menu menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    @Test
    public void vanLandsOnItsHomeRowsAndMenu() {
        final MainActivity activity = loginAs("van1", "van123");
        assertTrue(shown(activity) instanceof HomeFragmentVan);
        assertEquals("2", pref("userid"));
        assertEquals("Van", pref("usertype"));
        assertEquals("1", pref("store_id"));
        assertEquals("Uganda", pref("country"));
        assertEquals("[Products, My stock, Stock items, My sales, My transfers, Pending credits, Profile]", titles(menu(activity)).toString());
        final RecyclerView rvGents = activity.findViewById(R.id.rvGents);
        // The home rows are filled after login, so the adapter is awaited before its item count is
        // read.
        waitUntil(() -> rvGents.getAdapter() != null);
        assertEquals(2, rvGents.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llCart).getVisibility());
    }

    @Test
    public void agentAndStoreLandOnTheirHomeAndMenu() {
        MainActivity agent = loginAs("agent1", "agent123");
        assertTrue(shown(agent) instanceof AgentHomeFragment);
        assertEquals("[Products, My orders, My sales, Commission, Customers, Profile]", titles(menu(agent)).toString());

        // Clearing the default shared preferences drops the agent's saved values before the store
        // user logs in on the same test.
        PreferenceManager.getDefaultSharedPreferences(agent).edit().clear().commit();
        MainActivity store = loginAs("store1", "store123");
        assertTrue(shown(store) instanceof HomeFragmentVan);
        assertEquals("Store", pref("usertype"));
        assertEquals("[Products, Transfer to a van, Van stock, Orders from admin, Profile]", titles(menu(store)).toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndSavesNothing() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText edtUsername = activity.findViewById(R.id.edtUsername);
        // The username error is asserted straight after the click with no wait, so empty fields
        // are caught before any answer from the server.
        click(activity.getWindow().getDecorView(), R.id.btnLogin);
        assertNotNull(edtUsername.getError());

        edtUsername.setText("van1");
        ((EditText) activity.findViewById(R.id.edtPassword)).setText("wrong");
        activity.findViewById(R.id.btnLogin).performClick();
        // The server's answer comes back asynchronously, so the test waits for any toast before
        // comparing its text.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // A rejected login leaves no userid preference and shows no fragment.
        assertNull(pref("userid"));
        assertNull(shown(activity));
    }
}
