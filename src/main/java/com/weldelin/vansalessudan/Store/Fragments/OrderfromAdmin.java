/*
 * Shows a paged list of admin request orders from the server, filtered by a search keyword and an
 * optional from/to date range. onCreateView binds the views, loads page 0 and builds the two date
 * listeners that copy a picked date into a Calendar and its label. getOrderadmin resets to page 0
 * and installs a new adapter whose backing list is the response's own data list. The adapter's
 * load-more callback adds a null loading row and calls getMoreProductview, which appends the next
 * page into that same list. The callbacks share currentPage, responseVal and adapter, and the two
 * date labels decide which request overload is used.
 */
package com.weldelin.vansalessudan.Store.Fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Interface.OnLoadMoreListener;
import com.weldelin.vansalesuganda.Pojo.Adminrequest;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalessudan.Store.Adapter.OrderfromadminAdapter;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderfromAdmin extends Fragment implements View.OnClickListener {

    private SharedPreferences prefsId;

    /*components*/
    private RecyclerView rvOrder;
    private LinearLayout llfromdate, lltodate;
    private ImageView ivSearch;
    private TextView tvfromdate, tvtodate;
    private EditText edtSearch;
    private APIinterface apiClient;
    private String userId;
    private ProgressDialog pDialog;
    private OrderfromadminAdapter adapter;
    private Realm RealmObj;

    private RelativeLayout rlNodata;

    /**
     * Zero-based page index, sent as a string. It is reset to 0 by every new search, raised by one
     * on each load-more and lowered again when a page request fails.
     */
    private int currentPage = 0;
    /**
     * Read from the search box only when the search icon is pressed, so the first load sends an
     * empty keyword.
     */
    private String keyword = "";
    /**
     * Body of the latest first-page response. Its data list is the adapter's backing list, so
     * later pages added to it appear in the list. Its identity also marks which search a page
     * reply belongs to.
     */
    private Adminrequest responseVal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_orderadmin, null);

        Initialize_Components(v);
        Setup_Listeners();

        // The first load runs while both date labels are still empty, so it uses the overload
        // without dates.
        getOrderadmin();

        // A picked date changes only the year, month and day of myCalendar, and then the label.
        // The search check compares the Calendars, but the request sends the label text.
        fromdate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateFromLabel();
            }
        };

        todate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myToCalendar.set(Calendar.YEAR, year);
                myToCalendar.set(Calendar.MONTH, monthOfYear);
                myToCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateToLabel();
            }
        };
        return v;
    }

    private DatePickerDialog.OnDateSetListener fromdate;
    /**
     * Starts at the time the fragment was created. The picker replaces only the date fields, so
     * this time of day is kept.
     */
    final Calendar myCalendar = Calendar.getInstance();

    private DatePickerDialog.OnDateSetListener todate;
    final Calendar myToCalendar = Calendar.getInstance();


    private void Setup_Listeners() {
        llfromdate.setOnClickListener(this);
        lltodate.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
    }

    private void updateFromLabel() {

        // Month, day and two-digit year, each zero-padded. This text is sent to the server
        // unchanged as the date filter.
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tvfromdate.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateToLabel() {

        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tvtodate.setText(sdf.format(myToCalendar.getTime()));
    }

    private void getOrderadmin() {

        // Clears the old rows at once, so they do not stay on screen while the new search is in
        // flight.
        rvOrder.setAdapter(null);

        currentPage = 0;
        showProgressDialog();
        Call<Adminrequest> call;

        // The date filter is sent only when both labels have text. onClick refuses a search with
        // exactly one date set.
        if ((tvfromdate.getText().toString().length() != 0) && (tvtodate.getText().toString().length() != 0)) {
            // The page size is fixed at 10.
            call = apiClient.Adminrequestorder(userId, keyword, "10", "" + currentPage, tvfromdate.getText().toString(), tvtodate.getText().toString());
        } else {
            call = apiClient.Adminrequestorder(userId, keyword, "10", "" + currentPage);
        }
        call.enqueue(new Callback<Adminrequest>() {
            @Override
            public void onResponse(Call<Adminrequest> call, Response<Adminrequest> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    // A false status means no orders. The no-data panel is shown over the list
                    // that was already cleared above.
                    if (response.body().getStatus()) {

                        // If the fragment is detached before the reply arrives, no adapter is
                        // built.
                        if (getActivity() != null) {

                            rlNodata.setVisibility(View.GONE);
                            responseVal = response.body();
                            // The adapter gets the body's data list itself, not a copy, and
                            // getMoreProductview later extends that list.
                            adapter = new OrderfromadminAdapter(prefsId, RealmObj, getActivity(), getFragmentManager(), response.body().getData(), rvOrder, apiClient, userId);
                            rvOrder.setAdapter(adapter);
                            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {

                                @Override
                                public void onLoadMore() {
                                    // a null item shows the loading row at the end of the list
                                    if (!responseVal.getData().contains(null)) {
                                        // The contains(null) check keeps to one loading row even
                                        // if load-more fires again before the previous page has
                                        // arrived.
                                        responseVal.getData().add(null);

                                        // Posts the refresh to a later message on the main looper,
                                        // so it does not run inside whatever callback invoked
                                        // onLoadMore.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });

                                        currentPage = currentPage + 1;
                                        getMoreProductview(currentPage);
                                    } else {
                                        currentPage = currentPage + 1;
                                        getMoreProductview(currentPage);
                                    }
                                }
                            });
                        }
                    } else {
                        rlNodata.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFailure(Call<Adminrequest> call, Throwable t) {
                dismissProgressDialog();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "There is some problem.Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches one more page with the same keyword. It reads the date labels at call time and
     * appends the result to responseVal's list.
     */
    private void getMoreProductview(int page) {

        String pageOne = Integer.toString(page);
        Call<Adminrequest> call;
        if ((tvfromdate.getText().toString().length() != 0) && (tvtodate.getText().toString().length() != 0)) {
            call = apiClient.Adminrequestorder(userId, keyword, "10", "" + pageOne, tvfromdate.getText().toString(), tvtodate.getText().toString());
        } else {
            call = apiClient.Adminrequestorder(userId, keyword, "10", "" + pageOne);
        }

        // The list this page belongs to. A new search replaces responseVal, and a page of the old
        // search is then dropped.
        final Adminrequest pagedVal = responseVal;
        call.enqueue(new Callback<Adminrequest>() {
            @Override
            public void onResponse(Call<Adminrequest> call, Response<Adminrequest> response) {
                if (pagedVal != responseVal) {
                    return;
                }
                // Removes every loading row before anything else, so the row goes away whatever
                // the reply is.
                while (responseVal.getData().contains(null)) {
                    responseVal.getData().remove(null);
                    adapter.notifyDataSetChanged();
                }
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        Adminrequest responseVal1 = response.body();
                        // For example, page 0 gave 10 rows plus a loading row. After the row is
                        // removed 10 remain, and a full page 1 brings the list to 20.
                        responseVal.getData().addAll(responseVal1.getData());
                        adapter.notifyDataSetChanged();
                        // Lets the adapter fire onLoadMore again.
                        adapter.setLoaded();
                    }

                }
            }

            @Override
            public void onFailure(Call<Adminrequest> call, Throwable t) {
                // The loading row goes, and the page is asked for again at the next scroll.
                if (pagedVal == responseVal) {
                    responseVal.getData().remove(null);
                    adapter.notifyDataSetChanged();
                    // For example, if page 2 fails, currentPage falls back to 1, and the next
                    // load-more raises it to 2 again.
                    currentPage--;
                    adapter.setLoaded();
                }
            }
        });
    }


    private void Initialize_Components(View v) {

        rvOrder = v.findViewById(R.id.rvOrder);
        rvOrder.setLayoutManager(new LinearLayoutManager(getActivity()));

        llfromdate = v.findViewById(R.id.llfromdate);
        lltodate = v.findViewById(R.id.lltodate);
        ivSearch = v.findViewById(R.id.ivSearch);

        tvfromdate = v.findViewById(R.id.tvfromdate);
        tvtodate = v.findViewById(R.id.tvtodate);

        edtSearch = v.findViewById(R.id.edtSearch);

        // Each created view builds its own API service from the shared client.
        apiClient = ApiClient.getClient().create(APIinterface.class);

        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Null if no user id has been stored. It is passed on to every request as it is.
        userId = prefsId.getString("userid", null);

        rlNodata = v.findViewById(R.id.rlNodata);

        // Used here only to hand the Realm instance to the adapter.
        RealmObj = RealmController.with(this).getRealm();

    }

    private void showProgressDialog() {
        try {
            // The dialog is created on first use and reused by later searches. Any exception while
            // showing it is printed and not thrown.
            if (pDialog == null) {
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Loading. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
            }
            pDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissProgressDialog() {
        try {
            // Can be called when no dialog exists or none is showing.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ivSearch:
                keyword = edtSearch.getText().toString();
                // With exactly one date set, only a toast is shown and no request is made.
                if ((tvfromdate.getText().toString().length() == 0) && (tvtodate.getText().toString().length() != 0)) {
                    Toast.makeText(getActivity(), "Select From Date", Toast.LENGTH_SHORT).show();
                } else if ((tvfromdate.getText().toString().length() != 0) && (tvtodate.getText().toString().length() == 0)) {
                    Toast.makeText(getActivity(), "Select To Date", Toast.LENGTH_SHORT).show();
                } else if ((myCalendar.getTime().equals(myToCalendar.getTime())) || (myCalendar.getTime().before(myToCalendar.getTime()))) {
                    getOrderadmin();
                } else {
                    Toast.makeText(getActivity(), "From date can not be greater than to date", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.llfromdate:
                // The picker opens on the Calendar's current value, which is the last date picked
                // or the creation time.
                new DatePickerDialog(getActivity(), fromdate, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;

            case R.id.lltodate:
                new DatePickerDialog(getActivity(), todate, myToCalendar.get(Calendar.YEAR), myToCalendar.get(Calendar.MONTH), myToCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;

            default:
                break;
        }

    }
}
