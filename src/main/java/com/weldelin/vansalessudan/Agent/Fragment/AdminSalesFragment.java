/*
 * Lists an agent's sales from a paged server query, asking ten rows a page, optionally filtered by
 * a from and a to date picked in two date dialogs. getSearchValues fetches page 0 and puts a fresh
 * SaleslistAdapter on the list. When that adapter asks for more, a null entry is appended as a
 * loading row, and getMoreArticleview fetches the next page and appends its rows to the same list.
 * responseVal, adapter and currentPage are shared by these callbacks; a new search resets the page
 * and, when it succeeds, replaces the other two. The search icon checks the chosen dates before
 * starting a new search.
 */
package com.weldelin.vansalessudan.Agent.Fragment;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalessudan.Agent.Adapter.OnLoadMoreListener;
import com.weldelin.vansalessudan.Agent.Adapter.SaleslistAdapter;
import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalessudan.Pojo.AgentSales;
import com.weldelin.vansalessudan.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminSalesFragment extends Fragment implements View.OnClickListener{

    /**
     * The first page's reply. Its transfer list is the very list the adapter shows, so later pages
     * and the null loading row are added to it.
     */
    private  AgentSales responseVal;
    /**
     * Zero-based page sent to the server; a new search resets it to 0 and each load-more adds one.
     */
    private  int currentPage = 0;
    private APIinterface apiClient;
    private ProgressBar pgProgress;
    private SharedPreferences prefsId;
    private String userId;
    private TextView tvfromdate,tvtodate;
    private LinearLayout llfromdate,lltodate;
    private DatePickerDialog.OnDateSetListener fromdate,todate;
    /**
     * Holds the from date. Like myToCalendar it starts at the moment the fragment is created, and
     * the pickers change only year, month and day, so both keep that time of day.
     */
    final Calendar myCalendar = Calendar.getInstance();
    final Calendar myToCalendar = Calendar.getInstance();
    private ImageView ivSearch;
    /**
     * Empty strings mean no date filter, and are sent that way on the first search and until a
     * date is picked.
     */
    private String fromdateVal = "",todateVal  = "";
    private RecyclerView rvSaleslist;
    private SaleslistAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salesunder,
                null);

        fromdate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months start at 0, as Calendar.MONTH does, so monthOfYear is stored
                // unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateFromLabel();
            }

        };
        todate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myToCalendar.set(Calendar.YEAR, year);
                myToCalendar.set(Calendar.MONTH, monthOfYear);
                myToCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateToLabel();

            }
        };

        // Must run first, since getSearchValues uses apiClient, pgProgress and userId; the first
        // search has no date filter.
        Initialize_Components(view);
        getSearchValues();
        return view;
    }
    /**
     * Keeps two forms of the from date: month first with a two-digit year for the server, and day
     * first with a four-digit year for the label. So the fifth of March is sent as "03/05/" plus
     * the year's last two digits, and shown as "05/03/" plus all four.
     */
    private void updateFromLabel() {

        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        String myFormatval = "dd/MM/yyyy";
        SimpleDateFormat sdfval = new SimpleDateFormat(myFormatval, Locale.US);
        fromdateVal = sdf.format(myCalendar.getTime());
        tvfromdate.setText(sdfval.format(myCalendar.getTime()));

    }
    private void updateToLabel() {

        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        String myFormatval = "dd/MM/yyyy";
        SimpleDateFormat sdfval = new SimpleDateFormat(myFormatval, Locale.US);
        todateVal = sdf.format(myToCalendar.getTime());
        tvtodate.setText(sdfval.format(myToCalendar.getTime()));

    }

    private void Initialize_Components(View view) {
        rvSaleslist = view.findViewById(R.id.rvSaleslist);
        rvSaleslist.setLayoutManager(new LinearLayoutManager(getActivity()));
        apiClient = ApiClient.getClient().create(APIinterface.class);
        pgProgress = view.findViewById(R.id.pgProgress);
        llfromdate = view.findViewById(R.id.llfromdate);
        lltodate = view.findViewById(R.id.lltodate);
        ivSearch = view.findViewById(R.id.ivSearch);
        tvfromdate = view.findViewById(R.id.tvfromdate);
        tvtodate = view.findViewById(R.id.tvtodate);
        llfromdate.setOnClickListener(this);
        lltodate.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Null when no "userid" is stored; the value is passed to the server as it is.
        userId = prefsId.getString("userid", null);

    }

    private void getSearchValues() {

        // The old rows are cleared and paging restarts at page 0 before the new query goes out.
        if (rvSaleslist != null)
            rvSaleslist.setAdapter(null);
        currentPage = 0;
        pgProgress.setVisibility(View.VISIBLE);
        apiClient.agentviewsales(userId, currentPage + "", "10",fromdateVal,todateVal).enqueue(new Callback<AgentSales>() {
            @Override
            public void onResponse(Call<AgentSales> call, Response<AgentSales> response) {
                pgProgress.setVisibility(View.GONE);
                // An unsuccessful HTTP reply or a failed call only hides the spinner, leaving the
                // list empty; a reply with a false status shows the server's message instead.
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Skipped once the fragment has no activity, which the adapter is given.
                        if (getActivity() != null) {
                            responseVal = response.body();
                            // Each search gets its own adapter, and the load-more listener below
                            // is bound to it.
                            adapter = new SaleslistAdapter(response.body().getTransfer(), getActivity(), rvSaleslist, getFragmentManager());
                            rvSaleslist.setAdapter(adapter);
                            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    // A null entry is the loading row. It is added only if none is
                                    // there, so repeated calls add one at most, but each call
                                    // still asks for the next page.
                                    if (!responseVal.getTransfer().contains(null)) {
                                        responseVal.getTransfer().add(null);
                                        // The refresh is posted to the current thread's looper, so
                                        // it runs after onLoadMore returns instead of inside it.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });

                                        currentPage = currentPage + 1;
                                        getMoreArticleview(currentPage);
                                    } else {
                                        currentPage = currentPage + 1;
                                        getMoreArticleview(currentPage);
                                    }
                                }
                            });
                        }
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AgentSales> call, Throwable t) {
                pgProgress.setVisibility(View.GONE);

            }
        });
    }

    private void getMoreArticleview(int currentPage) {
        // The list this page belongs to. A new search replaces responseVal, and a page of the old
        // search is then dropped.
        final AgentSales pagedVal = responseVal;
        apiClient.agentviewsales(userId, currentPage + "", "10",fromdateVal,todateVal).enqueue(new Callback<AgentSales>() {
            @Override
            public void onResponse(Call<AgentSales> call, Response<AgentSales> response) {
                if (pagedVal != responseVal) {
                    return;
                }

                // remove(null) takes out one null at a time, so the loop clears every loading row
                // before new rows are appended after the old ones.
                while (responseVal.getTransfer().contains(null) ){
                    System.out.println("contains null");

                    responseVal.getTransfer().remove(null);
                    adapter.notifyDataSetChanged();}
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {

                        AgentSales arrayval = response.body();
                        // Rows join the list the adapter already holds, so a refresh shows them
                        // below the earlier pages.
                        responseVal.getTransfer().addAll(arrayval.getTransfer());
                        adapter.notifyDataSetChanged();
                        adapter.setLoaded();
                    }
                }
            }
            @Override
            public void onFailure(Call<AgentSales> call, Throwable t) {
                // The loading row goes, and the page is asked for again at the next scroll.
                if (pagedVal == responseVal) {
                    responseVal.getTransfer().remove(null);
                    adapter.notifyDataSetChanged();
                    // The parameter currentPage shadows the field, so the field is named through
                    // the outer instance; this undoes the increment made in onLoadMore.
                    AdminSalesFragment.this.currentPage--;
                    adapter.setLoaded();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llfromdate://for pick date between from and to
                // Each picker opens at the date its calendar holds, which is today until one is
                // chosen.
                new DatePickerDialog(getActivity(), fromdate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.lltodate:
                new DatePickerDialog(getActivity(), todate, myToCalendar
                        .get(Calendar.YEAR), myToCalendar.get(Calendar.MONTH),
                        myToCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.ivSearch:
                // A search needs both dates or neither. When neither is picked, both calendars
                // still hold today, with the from calendar created just before the to calendar, so
                // the date check passes and the search runs without a filter.
                if (tvfromdate.getText().toString().length() == 0 && tvtodate.getText().toString().length() != 0) {
                    Toast.makeText(getActivity(), "Select From Date", Toast.LENGTH_SHORT).show();
                } else if (tvfromdate.getText().toString().length() != 0 && tvtodate.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), "Select To Date", Toast.LENGTH_SHORT).show();

                } else if (myCalendar.getTime().equals(myToCalendar.getTime())
                        || myCalendar.getTime().before(myToCalendar.getTime())) {
                    // Picking the same day for both passes, since the from calendar's time of day
                    // is never later than the to calendar's.
                    getSearchValues();

                } else {
                    Toast.makeText(getActivity(), "From date can not be greater than to date", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }
}
