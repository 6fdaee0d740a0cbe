package com.weldelin.vansalesuganda;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalesuganda.Interface.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import java.util.function.BooleanSupplier;

import backend.Backend;
import io.realm.Realm;

/**
 * Runs MainActivity against the replacement backend, started for each test from its seed data, on
 * a screen tall enough to show a few list rows at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public abstract class AppTest {

    protected Backend backend;
    /** The activity that loginAs last started. */
    protected static ActivityController<MainActivity> started;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(0, Backend.SEED);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
        Realm.getDefaultInstance().deleteAll();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    /** Runs the main looper until the condition holds, as replies from the backend come in. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the app and signs in through its login form, waiting for the home screen. */
    protected static MainActivity loginAs(String user, String password) {
        started = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = started.get();
        ((EditText) activity.findViewById(R.id.edtUsername)).setText(user);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> shown(activity) != null);
        return activity;
    }

    protected static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** The activity's options menu, as it would show it. */
    protected static Menu menu(MainActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Picks the menu entry with that title and returns the screen it opens. */
    protected static Fragment openMenu(MainActivity activity, String title) {
        Menu menu = menu(activity);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) {
                activity.onOptionsItemSelected(item);
                return shown(activity);
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** The list of the dialog the app shows under the tag "dialog" (customers, agents). */
    protected static RecyclerView dialogList(final MainActivity activity) {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof DialogFragment);
        return activity.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.customerList);
    }

    /** Saves the cart from its last row, once it shows that many rows. */
    protected static void saveCart(MainActivity activity, final int rows) {
        final RecyclerView list = activity.findViewById(R.id.rv_cart);
        waitUntil(() -> list.getChildCount() == rows);
        click(list.getChildAt(rows - 1), R.id.txtSave);
    }

    /** Waits till the list's next page has broken off (dropNext); the list then holds that many rows and no loading row. */
    protected void failNextPage(final RecyclerView list, int rows) {
        waitUntil(() -> backend.dropped > 0);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
