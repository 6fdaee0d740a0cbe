/*
 * Paged list of the agent's orders, filtered by a status taken from the fragment arguments and an
 * optional date range. The first page is requested as soon as the view is created. Later pages are
 * fetched by the adapter's load-more callback, which appends a null placeholder row and calls
 * getMoreArticleview. Responses that belong to a search since replaced are dropped. Two date
 * pickers write into two Calendars, and the update*Label methods turn them into the request
 * strings and the shown text. The search icon validates the range and restarts paging at page 0.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalessudan.Agent.Adapter.OnLoadMoreListener;
import com.weldelin.vansalessudan.Agent.Adapter.OrderlistAdapter;
import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.AgentOrder;
import com.weldelin.vansalessudan.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgentOrderFragment extends Fragment implements View.OnClickListener {

    private SharedPreferences prefsId;

    private String userId;

    private RecyclerView rvSaleslist;

    /**
     * The list object shared with the adapter. Later pages are appended to it in place, and a new
     * search replaces it.
     */
    private AgentOrder responseVal;

    private OrderlistAdapter adapter;

    private APIinterface apiClient;

    /**
     * Zero-based page index, sent as a string with a fixed page size of "10".
     */
    private int currentPage = 0;

    private ProgressBar pgProgress;
    private LinearLayout llfromdate,lltodate;
    private DatePickerDialog.OnDateSetListener fromdate,todate;
    /**
     * The from-calendar is created just before the to-calendar. Pickers change only year, month
     * and day, so each keeps the time of day from construction. That is why picking the same day
     * for both dates still passes the "from not after to" check.
     */
    final Calendar myCalendar=Calendar.getInstance(),
            myToCalendar=Calendar.getInstance();

    private ImageView ivSearch;

    /**
     * Date strings stay empty until a date is picked, so the first request carries no date range.
     */
    private String status="",todateVal="",fromdateVal="";

    private TextView tvfromdate,tvtodate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agentorder, null);
        // status comes only from the arguments; without arguments it stays empty.
        if(getArguments()!=null){
            status=getArguments().getString("status");
        }

        fromdate=new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR,year);
                myCalendar.set(Calendar.MONTH,monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                updateFromLabel();
            }
        };

        todate=new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                myToCalendar.set(Calendar.YEAR,year);
                myToCalendar.set(Calendar.MONTH,monthOfYear);
                myToCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                updateToLabel();
            }
        };
        Initialize_Components(view);
       getSearchValues();

        return view;
    }
    /**
     * The request string uses MM/dd/yy while the label shows dd/MM/yyyy, so the shown text is not
     * the value sent to the server.
     */
    private void updateFromLabel(){
        String myFormat="MM/dd/yy";
        String myAPIFormat="dd/MM/yyyy";
        SimpleDateFormat sdf=new SimpleDateFormat(myFormat,Locale.US);
        SimpleDateFormat sdapi=new SimpleDateFormat(myAPIFormat,Locale.US);
        fromdateVal=sdf.format(myCalendar.getTime());
        tvfromdate.setText(sdapi.format(myCalendar.getTime()));
    }
    private void updateToLabel(){
        String myFormat="MM/dd/yy";
        String myAPIFormat="dd/MM/yyyy";
        SimpleDateFormat sdf=new SimpleDateFormat(myFormat,Locale.US);
        SimpleDateFormat sdapi=new SimpleDateFormat(myAPIFormat,Locale.US);
        todateVal=sdf.format(myToCalendar.getTime());
        tvtodate.setText(sdapi.format(myToCalendar.getTime()));
    }

    /**
     * Sets apiClient and userId, which getSearchValues needs, so it must run before the first
     * search in onCreateView.
     */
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
        userId = prefsId.getString("userid", null);
    }

    /**
     * Starts a fresh search. The old adapter is removed, paging restarts at 0, and responseVal and
     * the adapter are replaced only when the reply has a true status and the fragment is still
     * attached.
     */
    private void getSearchValues() {
        if (rvSaleslist != null) {
            rvSaleslist.setAdapter(null);
        }
        currentPage = 0;
        pgProgress.setVisibility(View.VISIBLE);
        // Arguments in order: user id, page "0", page size "10", from date, to date, status.
        Call<AgentOrder> call = apiClient.agentvieworders(userId, currentPage + "", "10",fromdateVal,todateVal,status);
        call.enqueue(new Callback<AgentOrder>() {
            @Override
            public void onResponse(Call<AgentOrder> call, Response<AgentOrder> response) {
                pgProgress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (getActivity() != null) {
                            responseVal = response.body();
                            adapter = new OrderlistAdapter(response.body().getData(), getActivity(), rvSaleslist, getFragmentManager());
                            rvSaleslist.setAdapter(adapter);
                            // Both branches move to the next page. The null placeholder is added
                            // only if one is not already present, so repeated triggers while
                            // loading add at most one loading row. The refresh is posted to run
                            // later rather than inside the load-more callback.
                            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    // A null entry acts as the loading-row placeholder
                                    if (!responseVal.getData().contains(null)) {
                                        responseVal.getData().add(null);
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
            }

            @Override
            public void onFailure(Call<AgentOrder> call, Throwable t) {
                pgProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * value is the page to fetch with the same filters as the current search, for example "1" for
     * the second scroll-triggered load.
     */
    private void getMoreArticleview(int value) {

        // The list this page belongs to. A new search replaces responseVal, and a page of the old
        // search is then dropped.
        final AgentOrder pagedVal = responseVal;
        Call<AgentOrder> call = apiClient.agentvieworders(userId, value + "", "10",fromdateVal,todateVal,status);
        call.enqueue(new Callback<AgentOrder>() {
            @Override
            public void onResponse(Call<AgentOrder> call, Response<AgentOrder> response) {
                if (pagedVal != responseVal) {
                    return;
                }
                // Every placeholder is removed before anything else, so the loading row goes away
                // whether or not the page brings data.
                while (responseVal.getData().contains(null)) {
                    System.out.println("contains null");
                    responseVal.getData().remove(null);
                    adapter.notifyDataSetChanged();
                }
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        AgentOrder feedItemMoremodelObj = response.body();
                        // New rows are appended to the same list the adapter holds, so one refresh
                        // shows them after the existing orders.
                        responseVal.getData().addAll(feedItemMoremodelObj.getData());
                        adapter.notifyDataSetChanged();
                        // setLoaded is reached after a successful page, or a failed request, and
                        // only then is the list marked as finished loading.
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

    /**
     * Each picker opens at the date last chosen for it, or at today when none was chosen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llfromdate :
                DatePickerDialog datePickerDialog=new DatePickerDialog(getActivity(),fromdate,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            case R.id.lltodate :
                DatePickerDialog datePickerDialog1=new DatePickerDialog(getActivity(),todate,
                        myToCalendar.get(Calendar.YEAR),
                        myToCalendar.get(Calendar.MONTH),
                        myToCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog1.show();
                break;
            case R.id.ivSearch :
                // Exactly one date set shows a prompt. With both empty, the untouched calendars
                // pass the comparison and the search runs without a date range. With both set, the
                // full Calendar times are compared, and a from-date later than the to-date is
                // refused.
                if(tvfromdate.getText().toString().length()==0&& tvtodate.getText().toString().length()!=0){
                    Toast.makeText(getActivity(),"Select From Date",Toast.LENGTH_SHORT).show();
                }else if(!(tvfromdate.getText().toString().length()==0)&& tvtodate.getText().toString().length()==0){
                    Toast.makeText(getActivity(),"Select To Date",Toast.LENGTH_SHORT).show();
                }else if (myCalendar.getTime().equals(myToCalendar.getTime()) || myCalendar.getTime().before(myToCalendar.getTime())) {
                    getSearchValues();
                }else{
                    Toast.makeText(getActivity(),"From date can not be greater than to date",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
