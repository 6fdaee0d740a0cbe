/*
 * Ties the camera scanner to one cart row. The scan button pushes a ScannerGooglevisionFragment
 * under the back-stack name "scannew". Its callback pops that entry and then sends the barcode,
 * with the row's article number and type, to the server. On a true status, the ProductListRealm
 * row matched by uniqueid gets the barcode and a true status in one Realm transaction. The
 * server's message is shown as a toast on every reply.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.loginPojo;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;

import io.realm.Realm;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Scans the item of one cart row (arguments "artno", "type", "color", "uniqueid") and checks its
 * barcode with ProductScan; a match marks the row scanned, keeps the barcode and goes back to the
 * cart.
 */
public class ScanFragment extends Fragment {

    /**
     * Set from the arguments in onCreateView and read later by checkBarcode, so they are in place
     * before any scan returns.
     */
    private String artno, type;
    private int uniqueid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan, container, false);
        artno = getArguments().getString("artno");
        type = getArguments().getString("type");
        // Matched against the uniqueD field of ProductListRealm; getInt returns 0 when the key is
        // absent.
        uniqueid = getArguments().getInt("uniqueid");
        ((TextView) view.findViewById(R.id.txtArticle)).setText(artno + " / " + type + " / " + getArguments().getString("color"));
        view.findViewById(R.id.tvScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScannerGooglevisionFragment scanbar = new ScannerGooglevisionFragment();
                scanbar.setScannedData(new ScannerGooglevisionFragment.scannedData() {
                    @Override
                    public void onScanneddata(String data) {
                        // Pops the scanner, and anything above it, by name, so this screen is back
                        // on top before the check starts.
                        getFragmentManager().popBackStack("scannew", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        checkBarcode(data);
                    }
                });
                // Named "scannew" so that the callback can pop exactly this entry.
                getFragmentManager().beginTransaction()
                        .replace(R.id.fl_container, scanbar).addToBackStack("scannew").commit();
            }
        });
        return view;
    }

    private void checkBarcode(final String barcode) {
        // The user id is read from default shared preferences on every check rather than kept in a
        // field.
        String userId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("userid", null);
        APIinterface apiClient = ApiClient.getClient().create(APIinterface.class);
        apiClient.ProductScan(userId, barcode, artno, type).enqueue(new Callback<loginPojo>() {
            @Override
            public void onResponse(Call<loginPojo> call, Response<loginPojo> response) {
                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                if (response.body().getStatus()) {
                    // Opens the default Realm on the callback's thread, which for Retrofit on
                    // Android is the main thread.
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    // findFirst returns the first row with this id, and the two setters that
                    // follow rely on that row still being in the cart.
                    ProductListRealm row = realm.where(ProductListRealm.class).equalTo("uniqueD", uniqueid).findFirst();
                    row.setBarcode(barcode);
                    row.setStatus(true);
                    // Committing writes the barcode and the status together, so readers see both
                    // changes or neither.
                    realm.commitTransaction();
                    // Pops only this screen, because the scanner was already popped before the
                    // check.
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFailure(Call<loginPojo> call, Throwable t) {
                // On failure the row stays unscanned and this screen stays open for another try.
                Toast.makeText(getActivity(), "There is some problem.Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
