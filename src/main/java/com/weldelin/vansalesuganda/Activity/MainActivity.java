/*
 * Shows a login form or the signed-in screens, depending on whether a user id is stored in the
 * default SharedPreferences. A successful login stores the returned profile there, then showHome
 * picks the home screen from the stored user type and rebuilds the options menu. Menu titles are
 * matched back to screens in onOptionsItemSelected. open stacks each chosen screen so Back returns
 * to the previous one. The two public setters let callers rewrite the cart count and total in the
 * header.
 */
package com.weldelin.vansalesuganda.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.weldelin.vansalesuganda.Agent.Fragment.AdminSalesFragment;
import com.weldelin.vansalesuganda.Agent.Fragment.AgentHomeFragment;
import com.weldelin.vansalesuganda.Agent.Fragment.AgentOrderFragment;
import com.weldelin.vansalesuganda.Agent.Fragment.CreditamountFragment;
import com.weldelin.vansalesuganda.Agent.Fragment.Customerslist;
import com.weldelin.vansalesuganda.Agent.Fragment.HomeAgentProductFragment;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.loginPojo;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Store.Fragments.ShopVanFragment;
import com.weldelin.vansalesuganda.Store.Fragments.ShopVanStockDetails;
import com.weldelin.vansalesuganda.Van.Fragment.CartFragment;
import com.weldelin.vansalesuganda.Van.Fragment.CurrentStockFragment;
import com.weldelin.vansalesuganda.Van.Fragment.HomeFragmentVan;
import com.weldelin.vansalesuganda.Van.Fragment.HomeVanStoreProductFragment;
import com.weldelin.vansalesuganda.Van.Fragment.PendingCreditFragment;
import com.weldelin.vansalesuganda.Van.Fragment.ProfileFragment;
import com.weldelin.vansalesuganda.Van.Fragment.StockItemsFragment;
import com.weldelin.vansalesuganda.Van.Fragment.TransferListFragment;
import com.weldelin.vansalessudan.Store.Fragments.OrderfromAdmin;
import com.weldelin.vansalessudan.Utils.Constants;

import io.realm.Realm;
import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start: signs the user in, then hosts every screen in fl_container under a header with the
 * cart's count and total. The options menu opens the top-level screens of the user's type.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * llLogin is shown only while no user id is stored; llCart, the cart header, becomes visible
     * once the user is signed in.
     */
    private LinearLayout llLogin, llCart;
    private EditText edtUsername, edtPassword;
    private TextView tvCartCount, tvAmount;
    /**
     * Holds the profile that login writes: a stored user id marks the user as signed in, and the
     * stored user type decides the home screen and the menu.
     */
    private SharedPreferences prefsId;
    /**
     * Created once in Initialize_Components from the shared Retrofit instance and reused for every
     * login attempt.
     */
    private APIinterface apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Realm requires init before any instance is opened, so it runs ahead of inflating the
        // layout and any screen.
        Realm.init(this);
        setContentView(R.layout.activity_main);
        // Must come before the user id check below, because prefsId stays null until this call
        // sets it.
        Initialize_Components();
        // With no stored id the form is shown; on a fresh signed-in start the home screen is
        // loaded; after recreation, such as rotation, the FragmentManager restores the previous
        // screens itself, so only the header is shown again and showHome is skipped so it does not
        // replace them.
        if (prefsId.getString(Constants.PRES_USERID, null) == null) {
            llLogin.setVisibility(View.VISIBLE);
        } else if (savedInstanceState == null) {
            showHome();
        } else {
            llCart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the views and wires the two clicks: the login button runs login, and tapping the
     * cart header stacks a CartFragment like any menu screen.
     */
    private void Initialize_Components() {
        prefsId = PreferenceManager.getDefaultSharedPreferences(this);
        apiClient = ApiClient.getClient().create(APIinterface.class);
        llLogin = findViewById(R.id.llLogin);
        llCart = findViewById(R.id.llCart);
        edtUsername = findViewById(R.id.edtUsername);
        edtPassword = findViewById(R.id.edtPassword);
        tvCartCount = findViewById(R.id.tvCartCount);
        tvAmount = findViewById(R.id.tvAmount);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        llCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new CartFragment());
            }
        });
    }

    /**
     * The user name is trimmed for both the empty check and the request, so "  ann " is sent as
     * "ann", while the password goes untrimmed, so a password of spaces passes the check; the
     * progress dialog is dismissed on both reply and failure.
     */
    private void login() {
        if (edtUsername.getText().toString().trim().length() == 0) {
            edtUsername.setError("Enter user name");
        } else if (edtPassword.getText().toString().length() == 0) {
            edtPassword.setError("Enter password");
        } else {
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading. Please wait...");
            pDialog.show();
            apiClient.userLogin(edtUsername.getText().toString().trim(), edtPassword.getText().toString()).enqueue(new Callback<loginPojo>() {
                @Override
                public void onResponse(Call<loginPojo> call, Response<loginPojo> response) {
                    pDialog.dismiss();
                    loginPojo user = response.body();
                    // On a true status all nine profile values are written with apply, which
                    // updates the in-memory preferences at once, so the isAgent call in showHome
                    // already sees the new user type.
                    if (user.getStatus()) {
                        prefsId.edit()
                                .putString(Constants.PRES_USERID, user.getUserid())
                                .putString(Constants.PRES_EMAIL, user.getEmail())
                                .putString(Constants.PRES_USERNAME, user.getUsername())
                                .putString(Constants.PRES_MOBILE, user.getMobile())
                                .putString(Constants.PRES_STOREID, user.getStore_id())
                                .putString(Constants.PRES_USERTYPE, user.getUsertype())
                                .putString(Constants.PRES_ADDRESS, user.getAddress())
                                .putString(Constants.PRES_LOCATION, user.getLocation())
                                .putString(Constants.PRES_COUNTRY, user.getCountry())
                                .apply();
                        llLogin.setVisibility(View.GONE);
                        showHome();
                    } else {
                        // A false status keeps the form visible and shows the server's own
                        // message.
                        Toast.makeText(MainActivity.this, user.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<loginPojo> call, Throwable t) {
                    // Reached on a network or parsing failure, not on a false status, so the user
                    // sees a generic connection message instead.
                    pDialog.dismiss();
                    Toast.makeText(MainActivity.this, "There is some problem.Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Replaces the container without adding to the back stack, so Back from home leaves the
     * activity; invalidateOptionsMenu makes onCreateOptionsMenu run again, since before login it
     * returned false and showed no menu.
     */
    private void showHome() {
        llCart.setVisibility(View.VISIBLE);
        Fragment home = isAgent() ? new AgentHomeFragment() : new HomeFragmentVan();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, home).commit();
        invalidateOptionsMenu();
    }

    private String userType() {
        // An absent type gives "", which is neither agent nor "Store", so such a user gets the van
        // home screen and the van menu.
        return prefsId.getString(Constants.PRES_USERTYPE, "");
    }

    private boolean isAgent() {
        // Ignores case, so "Agent" and "AGENT" both match, while the "Store" test in
        // onCreateOptionsMenu is case-sensitive.
        return userType().equalsIgnoreCase("agent");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the menu hidden until a user id is stored.
        if (prefsId.getString(Constants.PRES_USERID, null) == null) {
            return false;
        }
        // An agent gets six entries, a "Store" user five, and every other type seven; each list
        // ends with Profile.
        String[] entries;
        if (isAgent()) {
            entries = new String[]{"Products", "My orders", "My sales", "Commission", "Customers", "Profile"};
        } else if (userType().equals("Store")) {
            entries = new String[]{"Products", "Transfer to a van", "Van stock", "Orders from admin", "Profile"};
        } else {
            entries = new String[]{"Products", "My stock", "Stock items", "My sales", "My transfers", "Pending credits", "Profile"};
        }
        for (String entry : entries) {
            // Items are added with their title alone, so onOptionsItemSelected can only tell them
            // apart by title; renaming an entry here means renaming its case there too.
            menu.add(entry);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // "Products" and "My sales" are shared by several menus, so they branch on isAgent again;
        // for a van user "My sales" opens TransferListFragment with no arguments, while "My
        // transfers" opens it with the transfers flag.
        switch (item.getTitle().toString()) {
            case "Products":
                open(isAgent() ? new HomeAgentProductFragment() : new HomeVanStoreProductFragment());
                return true;
            case "My stock":
                open(new CurrentStockFragment());
                return true;
            case "Stock items":
                open(new StockItemsFragment());
                return true;
            case "My sales":
                open(isAgent() ? new AdminSalesFragment() : new TransferListFragment());
                return true;
            case "My transfers":
                // The "transfers" flag set to true is the only difference from the van "My sales"
                // screen.
                Bundle transfers = new Bundle();
                transfers.putBoolean("transfers", true);
                Fragment transferList = new TransferListFragment();
                transferList.setArguments(transfers);
                open(transferList);
                return true;
            case "Pending credits":
                open(new PendingCreditFragment());
                return true;
            case "My orders":
                open(new AgentOrderFragment());
                return true;
            case "Commission":
                open(new CreditamountFragment());
                return true;
            case "Customers":
                open(new Customerslist());
                return true;
            case "Transfer to a van":
                open(new ShopVanFragment());
                return true;
            case "Van stock":
                open(new ShopVanStockDetails());
                return true;
            case "Orders from admin":
                open(new OrderfromAdmin());
                return true;
            case "Profile":
                open(new ProfileFragment());
                return true;
        }
        // Titles not listed above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call replaces the visible screen and records the transaction on the back stack, so Back
     * restores the screen that was shown before.
     */
    private void open(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commit();
    }

    /**
     * Replaces the cart count text in the header exactly as given; it does no formatting.
     */
    public void setCartCount(String count) {
        tvCartCount.setText(count);
    }

    /**
     * Replaces the header's total text exactly as given, like setCartCount.
     */
    public void setAmount(String amount) {
        tvAmount.setText(amount);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to EasyPermissions, with this activity as the receiver of its
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
