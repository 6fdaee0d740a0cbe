/*
 * Shows the signed-in user's profile, read from the default shared preferences, and lets the user
 * edit and submit it. onCreateView inflates the layout and calls initialise, which binds the
 * views, builds the API service and loads the stored values into both the read-only labels and the
 * edit fields. Tapping the edit icon reveals the edit panel. Tapping update runs valid() and, if
 * it passes, sendUpdates(), which fills any blank field from its stored value and posts the
 * request behind a progress dialog. On success it writes the values back to preferences and swaps
 * in a home fragment chosen by user type.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.weldelin.vansalesuganda.Agent.Fragment.HomeAgentProductFragment;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.ProfileUpdate;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
In this Fragment it is used to display details of a corresponding user. Also in this Fragment it is used
to update a user's details.
 */
public class ProfileFragment extends Fragment {
    /**
     * Retrofit service built in initialise and used only by sendUpdates.
     */
    private APIinterface apiClient;
    private TextView txtName, txtType, txtCountry, txtAddress, txtEmail, txtPhone, txtLocation,txtUpdate;
    private EditText edtName,edtAddress,edtPhone,edtEmail,edtLocation;
    private ScrollView scrollView;
    private LinearLayout llEdit;
    private SharedPreferences pref;
    private String name, type, country, address, email, phone,location;
    private ImageView ivEdit;
    /**
     * The values actually sent: each is the edited text or, when that field is blank, the stored
     * value; on success they are also written back to preferences.
     */
    private String name_update="",address_update="",email_update="",phone_update="",location_update="";
    /**
     * Read from preference key "userid" and passed as the first request argument.
     */
    private String userid="";
    /**
     * Created on the first show and reused for later requests.
     */
    private ProgressDialog pDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Must run before the listeners below, which use the views and preference values bound
        // here.
        initialise(view);


        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing in this class hides the panel again once it is shown.
                llEdit.setVisibility(View.VISIBLE);
                edtName.requestFocus();

            }
        });
        txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure valid() has already set an error on the offending field, and no
                // request is made.
                if(valid())
                    sendUpdates();
            }
        });
        return view;
    }


    /*
     * This method is used to check that the name is not empty, that the mobile number has 10 to 13
     * characters and that the email, if entered, is valid
     */
    private boolean valid() {
        // Stays false unless one of the last two branches sets it. Checks run in order, so only
        // the first failing field gets an error: name "Ann", phone "0772123456" (10 chars) and an
        // empty email reach the final else and pass, while phone "12345" (5 chars) fails.
        boolean valid=false;
      if(edtName.getText().length()==0) {
          edtName.setError("Enter name");

      } else if(edtPhone.getText().length()>13||edtPhone.getText().length()<10)
      {
          // The 10 to 13 range counts characters, not digits, so "+256772123456" (13 chars)
          // passes.
          edtPhone.setError("Enter valid mobile number");
      }
      else if(edtEmail.getText().toString().length()>0)
      {
          // The email format is only checked when something was typed; an empty email is accepted.
          if(StringUtils.isValidEmail(edtEmail.getText().toString()))
          {
              valid=true;
          }
          else
          {
              edtEmail.setError("Enter valid email");
          }
      }
      else
          valid=true;
     return valid;
    }



    /*
     * This method is used to send changes in a profile. In this,it checks the condition whether the fields are
     * filled or not.if filled it updates or else it will take the previous saved values.
     */
    private void sendUpdates() {

         // Shows a toast and sends nothing when all five edit fields are empty.
         if(edtName.getText().toString().length()==0&&edtAddress.getText().toString().length()==0&&edtEmail.getText().toString().length()==0&&
                    edtPhone.getText().toString().length()==0&&edtLocation.getText().toString().length()==0) {

             Toast.makeText(getActivity(), "Please enter details", Toast.LENGTH_SHORT).show();

         } else
         {
             // Each field falls back to the value loaded in initialise, so a blank field keeps its
             // stored value instead of being cleared on the server.
             if(edtName.getText().length()!=0&&edtName.getText().toString()!="")
             {
                 name_update=edtName.getText().toString();
             }else {
                 name_update=name;

             }
             if(edtAddress.getText().length()!=0&&edtAddress.getText().toString()!="")
             {
                 address_update=edtAddress.getText().toString();
             }else {
                 address_update=address;

             }
             if(edtEmail.getText().length()!=0&&edtEmail.getText().toString()!="")
             {
                email_update=edtEmail.getText().toString();
             }else {
                 email_update=email;

             }
             if(edtPhone.getText().length()!=0&&edtPhone.getText().toString()!="")
             {
                 phone_update=edtPhone.getText().toString();
             }else {
                 phone_update=phone;

             }
             if(edtLocation.getText().length()!=0&&edtLocation.getText().toString()!="")
             {
                location_update=edtLocation.getText().toString();
             }else {
                 location_update=location;

             }


             // Shown before enqueue; both callbacks dismiss it.
             showProgressDialog();
             // Argument order is id, name, phone, email, location, address, which differs from the
             // field order above and must match the APIinterface declaration.
             apiClient.getProfileUpdate(userid,name_update,phone_update,email_update,location_update,address_update).enqueue(new Callback<ProfileUpdate>() {

                 @Override
                 public void onResponse(Call<ProfileUpdate> call, Response<ProfileUpdate> response) {
                     dismissProgressDialog();


                     // The fragment may already be detached when the response arrives; in that
                     // case, or on an unsuccessful HTTP response, only the dialog is dismissed.
                     if (response.isSuccessful() && getActivity() != null) {
                         // The outcome comes from the first status entry, compared
                         // case-insensitively with "Success"; the server's message is shown in
                         // either case.
                         if (response.body().getStatus().get(0).getStatus().equalsIgnoreCase("Success")) {
                             Toast.makeText(getActivity(), response.body().getStatus().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                             // Same keys that initialise reads, so the profile shows the new
                             // values the next time it loads.
                             SharedPreferences.Editor editor = pref.edit();
                             editor.putString("username", name_update);
                             editor.putString("address", address_update);
                             editor.putString("email", email_update);
                             editor.putString("mobile", phone_update);
                             editor.putString("location", location_update);

                             // commit writes synchronously, so the values are stored before the
                             // home fragment replaces this one.
                             editor.commit();

                              // The type comes from preference key "usertype": "agent" in any case
                              // opens the agent home, and any other value opens the van store
                              // home, in the host's fl_container.
                              if(type.equalsIgnoreCase("agent")){

                               getFragmentManager().beginTransaction().replace(R.id.fl_container, new HomeAgentProductFragment()).commit();
                                }else {

                               getFragmentManager().beginTransaction().replace(R.id.fl_container, new HomeVanStoreProductFragment()).commit();
                                 }


                         } else {
                             if (getActivity() != null) {
                                 Toast.makeText(getActivity(), response.body().getStatus().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                             }

                         }
                     }

                 }

                 @Override
                 public void onFailure(Call<ProfileUpdate> call, Throwable t) {
                     // After a network failure nothing is saved, and the edit fields keep what the
                     // user typed.
                     dismissProgressDialog();
                     if (getActivity() != null) {
                         Toast.makeText(getActivity(), "There is some problem.Check Internet Connection", Toast.LENGTH_SHORT).show();
                     }
                 }
             });
         }
    }

    private void showProgressDialog() {

        // Exceptions, such as those from a missing activity, are only logged, so a dialog failure
        // does not stop the request.
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Loading. Please wait...");
                pDialog.setIndeterminate(false);
                // Being cancelable, the dialog can be dismissed with back while the request still
                // completes and its callback still runs.
                pDialog.setCancelable(true);
            }
            pDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void dismissProgressDialog() {
        try {
            // The isShowing guard skips dismissing a dialog that was never shown or is already
            // closed.
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialise(View view) {
        scrollView=view.findViewById(R.id.scrollView);

        apiClient = ApiClient.getClient().create(APIinterface.class);
        txtName = view.findViewById(R.id.txtName);
        txtType = view.findViewById(R.id.txtType);
        txtCountry = view.findViewById(R.id.txtCountry);
        txtAddress = view.findViewById(R.id.txtAddress);
        txtEmail = view.findViewById(R.id.txtEmail);
        txtPhone = view.findViewById(R.id.txtPhone);
        txtLocation = view.findViewById(R.id.txtLocation);
        ivEdit = view.findViewById(R.id.ivEdit);

        // Each key defaults to null when absent, and setText(null) leaves the label empty.
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userid = pref.getString("userid", null);
        name = pref.getString("username", null);
        type = pref.getString("usertype", null);
        country = pref.getString("country", null);
        address = pref.getString("address", null);
        email = pref.getString("email", null);
        phone = pref.getString("mobile", null);
        location = pref.getString("location", null);

        txtName.setText(name);
        txtType.setText(type);
        txtCountry.setText(country);
        txtAddress.setText(address);
        txtEmail.setText(email);
        txtLocation.setText(location);
        txtPhone.setText(phone);

        edtName=view.findViewById(R.id.edtName);
        edtAddress=view.findViewById(R.id.edtAddress);
        edtPhone=view.findViewById(R.id.edtPhone);
        edtEmail=view.findViewById(R.id.edtEmail);
        edtLocation=view.findViewById(R.id.edtLocation);
        txtUpdate=view.findViewById(R.id.txtUpdate);
        llEdit = view.findViewById(R.id.llEdit);

        // The edit fields are prefilled with the stored values, so untouched fields are
        // resubmitted unchanged.
        edtName.setText(name);
        edtAddress.setText(address);
        edtEmail.setText(email);
        edtLocation.setText(location);
        edtPhone.setText(phone);


    }


}
