/*
 * Shows the agent's orders ten per page, filtered by an optional from/to date range and by a
 * status taken from the fragment arguments. getSearchValues restarts at page 0 and installs a new
 * OrderlistAdapter over the first page's data list. The adapter's load-more callback adds a null
 * entry as a loading row, advances currentPage and calls getMoreArticleview. getMoreArticleview
 * removes the null rows and appends the next page into that same list held by responseVal. The two
 * date pickers update calendars that feed both the visible labels and the date strings sent to the
 * server.
 */
package com.weldelin.vansalesuganda.Agent.Fragment;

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

import com.weldelin.vansalesuganda.Agent.Adapter.OnLoadMoreListener;
import com.weldelin.vansalesuganda.Agent.Adapter.OrderlistAdapter;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.AgentOrder;
import com.weldelin.vansalesuganda.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgentOrderFragment extends Fragment implements View.OnClickListener{
    /**
     * Zero-based page index, sent as a string. It goes up by one before each extra page request
     * and back down when that request fails.
     */
    private int currentPage = 0;
    private RecyclerView rvSaleslist;
    private APIinterface apiClient;
    private ProgressBar pgProgress;
    private OrderlistAdapter adapter;
    /**
     * First page of the current search; its data list is the one handed to the adapter and grown
     * by later pages.
     */
    private AgentOrder responseVal;
    private LinearLayout llfromdate;
    private LinearLayout lltodate;
    private TextView tvfromdate;
    private TextView tvtodate;
    private ImageView ivSearch;
    /**
     * Order status filter from the "status" argument; it stays empty when the fragment has no
     * arguments.
     */
    private String status="";
    /**
     * Server-format dates; each stays empty until its picker sets a date, and they are sent empty
     * in that case.
     */
    private String todateVal="",fromdateVal="";

    private SharedPreferences prefsId;
    private String userId;

    /**
     * Both calendars start at the current moment. Only year, month and day are changed by the
     * pickers, so the time of day from creation is kept.
     */
    final Calendar myCalendar = Calendar.getInstance();
    final Calendar myToCalendar = Calendar.getInstance();

    private DatePickerDialog.OnDateSetListener fromdate, todate;


    /**
     * The first page is requested here with empty dates and the argument status; later searches
     * come from the search icon.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState){
        View view = layoutInflater.inflate(R.layout.fragment_agentorder,null);

        if(getArguments()!=null) {
            status = getArguments().getString("status");
        }

        fromdate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Copies the picked date into the from-calendar and refreshes both its label and
                // its server string.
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

        Initialize_Components(view);
        getSearchValues();


        return view;
    }

    /**
     * Builds two strings from the same calendar. The server gets month first with a two-digit
     * year, and the label shows day first with a four-digit year.
     */
    private void updateFromLabel() {

        String myFormat = "MM/dd/yy"; // format sent to the server
        SimpleDateFormat serverformat = new SimpleDateFormat(myFormat, Locale.US);

        String uiformat = "dd/MM/yyyy"; // format shown in the UI
        SimpleDateFormat uidateFormat = new SimpleDateFormat(uiformat, Locale.US);

        fromdateVal =serverformat.format(myCalendar.getTime());
        tvfromdate.setText(uidateFormat.format(myCalendar.getTime()));
    }

    /**
     * Same as updateFromLabel, for the to-date calendar and fields.
     */
    private void updateToLabel() {
        String myFormat = "MM/dd/yy"; // format sent to the server
        SimpleDateFormat serverformat = new SimpleDateFormat(myFormat, Locale.US);

        String uiformat = "dd/MM/yyyy"; // format shown in the UI
        SimpleDateFormat uidateFormat = new SimpleDateFormat(uiformat, Locale.US);

        todateVal =serverformat.format(myToCalendar.getTime());
        tvtodate.setText(uidateFormat.format(myToCalendar.getTime()));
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
        userId = prefsId.getString("userid",  null);

    }
    /**
     * Starts a new search. It drops the current adapter, resets to page 0 and requests the first
     * ten orders with the current dates and status.
     */
    private void getSearchValues(){
        if (rvSaleslist != null) {
                rvSaleslist.setAdapter(null);
            }

        currentPage=0;
        pgProgress.setVisibility(View.VISIBLE);
        apiClient.agentvieworders(userId, currentPage+"","10", fromdateVal, todateVal, status).enqueue(new Callback<AgentOrder>() {
            @Override
            public void onResponse(Call<AgentOrder> call, Response<AgentOrder> response) {
                pgProgress.setVisibility(View.GONE);
                if(response.isSuccessful()) {
                    if(response.body().getStatus()){
                        if(getActivity()==null)
                            return;
                        responseVal = response.body();
                        // The adapter shows the response's own data list, so later additions to
                        // responseVal's list appear after notifyDataSetChanged.
                        adapter = new OrderlistAdapter(response.body().getData(),getActivity(),rvSaleslist,getFragmentManager());
                        rvSaleslist.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // A null entry is the loading row, and only one is ever added. If
                                // a request is still pending, a second scroll only asks for the
                                // next page. For example, a first scroll adds the row and asks for
                                // page 1; a second scroll before page 1 arrives asks for page 2
                                // without a second row.
                                if (!responseVal.getData().contains(null)) {
                                    responseVal.getData().add(null);

                                    // The refresh is posted to the main looper, so it runs after
                                    // this callback returns instead of inside it.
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
                }
            }

            @Override
            public void onFailure(Call<AgentOrder> call, Throwable t) {
                pgProgress.setVisibility(View.GONE);
            }
        });
    }


    private void getMoreArticleview(int currentPg){
        // The list this page belongs to. A new search replaces responseVal, and a page of the old
        // search is then dropped.
        final AgentOrder pagedVal = responseVal;
        apiClient.agentvieworders(userId, currentPg+"","10", fromdateVal, todateVal, status ).enqueue(new Callback<AgentOrder>() {
            @Override
            public void onResponse(Call<AgentOrder> call, Response<AgentOrder> response) {
                if (pagedVal != responseVal) {
                    return;
                }
                // Every loading row is removed before anything is appended, whether or not this
                // page succeeded. This keeps the placeholder from ending up in the middle of the
                // list.
                while(responseVal.getData().contains(null)) {
                    System.out.println("contains null");
                    responseVal.getData().remove(null);
                    adapter.notifyDataSetChanged();
                }
                if(response.isSuccessful()){
                    if(response.body().getStatus()){
                        AgentOrder value = response.body();
                        // New orders go to the end of the shared list; setLoaded then lets the
                        // adapter request another page.
                        responseVal.getData().addAll(value.getData());
                        adapter.notifyDataSetChanged();
                        adapter.setLoaded();
                    }
                }

            }

            @Override
            public void onFailure(Call<AgentOrder> call, Throwable t) {
                // The loading row goes, and the page is asked for again at the next scroll.
                if (pagedVal == responseVal) {
                    responseVal.getData().remove(null);
                    adapter.notifyDataSetChanged();
                    currentPage--;
                    adapter.setLoaded();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Each picker opens at the date its calendar currently holds.
        switch (view.getId()) {
            case R.id.llfromdate:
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
                // Exactly one date set is rejected. With both empty, the search goes on to the
                // calendar comparison below.
                if(tvfromdate.getText().toString().length()==0 && tvtodate.getText().toString().length()!=0){
                    Toast.makeText(getActivity(), "Select From Date", Toast.LENGTH_SHORT).show();
                }
                else if(tvfromdate.getText().toString().length()!=0 && tvtodate.getText().toString().length()==0){
                    Toast.makeText(getActivity(), "Select To Date", Toast.LENGTH_SHORT).show();
                }
                else if(myCalendar.getTime().equals(myToCalendar.getTime()) || myCalendar.getTime().before(myToCalendar.getTime())) {
                    getSearchValues();
                }else{
                    Toast.makeText(getActivity(), "From date can not be greater than to date", Toast.LENGTH_SHORT).show();
                }

                break;

        }
    }
}
