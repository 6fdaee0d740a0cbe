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
import com.weldelin.vansalesuganda.Agent.Adapter.SaleslistAdapter;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.AgentSales;
import com.weldelin.vansalesuganda.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class loads the list of sales.
 */
public class AdminSalesFragment extends Fragment implements View.OnClickListener{
    /**
     * Recyclerview to display the list of sales.
     */
    private RecyclerView rvSaleslist;
    /**
     * Progressbar to display the loading state.
     */
    private ProgressBar pgProgress;
    /**
     * This adapter binds the data's to the recyclerview.
     */
    private SaleslistAdapter adapter;
    /**
     * Response holding the loaded sales.
     */
    private AgentSales responseVal;
    /**
     * Ui components for from date and to date.
     */
    private TextView tvfromdate,tvtodate;
    /**
     * Ui components for fromdate and todate.
     */
    private LinearLayout llfromdate,lltodate;
    /**
     * Imageview that starts the search.
     */
    private ImageView ivSearch;
    /**
     * Calendar holding the selected from date.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Calendar holding the selected to date.
     */
    final Calendar myToCalendar = Calendar.getInstance();
    /**
     * Listener for the from date picker.
     */
    private DatePickerDialog.OnDateSetListener fromdate;
    /**
     * Listener for the to date picker.
     */
    private  DatePickerDialog.OnDateSetListener todate;
    /**
     * Selected dates formatted for the api.
     */
    private String fromdateVal ="",todateVal ="";
    /**
     * Id of the logged in user.
     */
    private String userId;
    /**
     * For loading the api interface.
     */
    private APIinterface apiClient ;
    /**
     * For loading the shared preference.
     */
    private SharedPreferences prefsId;
    /**
     * Current page of the sales list.
     */
    private int currentPage= 0;
    /**
     * In create view,
     * set up the date pickers and load the first page of sales.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_salesunder, null);
 // Only year, month and day are set, so the time of day stays as it was when the calendar was
 // created. monthOfYear is zero-based, the same as Calendar.MONTH.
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


        Initialize_Components(view);
getSearchValues();
        return view;
    }
    /**
     * This method updates the date in the textview.
     */
  private void updateFromLabel() {
      // The api gets month first with a two-digit year, while the label shows day first with a
      // four-digit year. Only the label text is checked in onClick; fromdateVal is what gets sent.
      SimpleDateFormat sdfs = new SimpleDateFormat("MM/dd/yy",Locale.US);
      SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
      fromdateVal = sdfs.format(myCalendar.getTime());
      tvfromdate.setText( sdf.format(myCalendar.getTime()));

  }
    /**
     * This method updates the date in the textview.
     */
    private void updateToLabel(){
        SimpleDateFormat sdfs = new SimpleDateFormat("MM/dd/yy",Locale.US);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
        todateVal = sdfs.format(myToCalendar.getTime());
        tvtodate.setText( sdf.format(myToCalendar.getTime()));

    }
    /**
     *
     * @param view Bind the view.
     */
    private void Initialize_Components(View view) {
        rvSaleslist =view.findViewById(R.id.rvSaleslist);
rvSaleslist.setLayoutManager(new LinearLayoutManager(getActivity()));
        apiClient = ApiClient.getClient().create(APIinterface.class);
        pgProgress = view.findViewById(R.id.pgProgress);
        llfromdate =view.findViewById(R.id.llfromdate);
        lltodate =view.findViewById(R.id.lltodate);
        ivSearch = view.findViewById(R.id.ivSearch);
        tvfromdate =view.findViewById(R.id.tvfromdate);
        tvtodate =view.findViewById(R.id.tvtodate);
        llfromdate.setOnClickListener(this);
        lltodate.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        prefsId = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // userId is null if "userid" was never stored, and it is passed to the api as is.
        userId =prefsId.getString("userid",null);
    }
    /**
     * Loads the first page of sales for the selected dates.
     */
    private void getSearchValues() {
        if(rvSaleslist!=null){
            // Removing the adapter clears the old rows while the new search loads.
            rvSaleslist.setAdapter(null);

        }

        // Every new search restarts at page 0 with a page size of 10. Before any date is picked,
        // the date values are empty strings.
        currentPage =0;
        pgProgress.setVisibility(View.VISIBLE);
        apiClient.agentviewsales(userId,
                ""+currentPage,
                "10",
                fromdateVal,
                todateVal)
                .enqueue(new Callback<AgentSales>() {
                    @Override
                    public void onResponse(Call<AgentSales> call, Response<AgentSales> response) {
                        pgProgress.setVisibility(View.GONE);
                        if(response.isSuccessful()){
                            // A successful response is assumed to have a body.
                            if ( response.body().getStatus()){
                              // The fragment may have been detached before the response arrived,
                              // and then nothing is bound.
                              if(getActivity()!=null) {
                                  // Later pages are appended to responseVal's transfer list, and
                                  // this adapter is notified after each one.
                                  responseVal = response.body();
                                  adapter = new SaleslistAdapter(response.body().getTransfer(), getActivity(), rvSaleslist,getFragmentManager());
                                  rvSaleslist.setAdapter(adapter);

                                  adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                      @Override
                                      public void onLoadMore() {
                                          // A null item shows the loading row until the next page arrives.
                                          if (!responseVal.getTransfer().contains(null)) {

                                              responseVal.getTransfer().add(null);
                                              // Posting moves the notify out of the current
                                              // callback, because RecyclerView rejects change
                                              // notifications while it is scrolling or computing
                                              // layout.
                                              new Handler().post(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      adapter.notifyDataSetChanged();

                                                  }
                                              });
                                              // The page increases each time onLoadMore fires,
                                              // whether or not an earlier request has finished.
                                              currentPage = currentPage + 1;
                                              getMoreArticleview(currentPage);
                                          } else {
                                              currentPage = currentPage + 1;
                                              getMoreArticleview(currentPage);

                                          }
                                      }
                                  });
                              }
                            }else {
                                if(getActivity()!=null)
                                    Toast.makeText(getActivity(),response.body().getMessage(),Toast.LENGTH_LONG).show();
                            }
                        }


                    }

                    @Override
                    public void onFailure(Call<AgentSales> call, Throwable t) {
                        pgProgress.setVisibility(View.GONE);

                    }
                });

    }
    /**
     * Loads the next page of sales and appends it to the list.
     */
    private void getMoreArticleview(int currentPage) {
        // The list this page belongs to. A new search replaces responseVal, and a page of the old
        // search is then dropped.
        final AgentSales pagedVal = responseVal;
        apiClient.agentviewsales(userId,
                ""+currentPage,
                "10",
                fromdateVal,
                todateVal).enqueue(new Callback<AgentSales>() {
            @Override
            public void onResponse(Call<AgentSales> call, Response<AgentSales> response) {
                if (pagedVal != responseVal) {
                    return;
                }
                // Every loading placeholder is removed as soon as any response arrives, before the
                // success check.
                while (responseVal.getTransfer().contains(null)) {
                    System.out.println("contains null");
                    responseVal.getTransfer().remove(null);
                    adapter.notifyDataSetChanged();
                }
                if (response.isSuccessful()) {
                    if ( response.body().getStatus()){
                        AgentSales moreLoad = response.body();
                        responseVal.getTransfer().addAll(moreLoad.getTransfer());
                        adapter.notifyDataSetChanged();
                        // The adapter is marked as loaded again once a page has been appended,
                        // or the request has failed.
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
                    AdminSalesFragment.this.currentPage--;
                    adapter.setLoaded();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llfromdate: {
                new DatePickerDialog(getActivity(),fromdate,myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
            break;
            case R.id.lltodate: {
                new DatePickerDialog(getActivity(),todate,myToCalendar
                        .get(Calendar.YEAR), myToCalendar.get(Calendar.MONTH),
                        myToCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
            break;
            case R.id.ivSearch:{
                // If exactly one date has been picked, a toast is shown and no search runs.
                if(tvfromdate.getText().toString().length()==0 &&
                        tvtodate.getText().toString().length() != 0){
                    Toast.makeText(getActivity(),"Select From Date",Toast.LENGTH_SHORT).show();
                }else  if(tvfromdate.getText().toString().length()!=0  &&
                        tvtodate.getText().toString().length() == 0 ){
                    Toast.makeText(getActivity(),"Select To Date",Toast.LENGTH_SHORT).show();
                }else  if (!myCalendar.getTime().equals(myToCalendar.getTime())) {
                    if (myCalendar.getTime().before(myToCalendar.getTime())) {

                       getSearchValues();
                    } else {
                        Toast.makeText(getActivity(),"From date can not be greater than to date",Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                   getSearchValues();
                }
            }
        }

    }
}
