/*
 * Lists gifts with image, prize name and point cost, and shows a claim button only when the user's
 * point balance covers the gift's cost. A claim stores the gift's cost in sendPoint and calls
 * _funRedeem, which posts GiftClaim with userId, that cost and the gift id. On a "Success" status
 * it shows the server message and pops the whole back stack. A single, lazily created,
 * non-cancelable progress dialog stays up for the request.
 */
package com.weldelin.vansalesuganda.Van.Adapter;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Pojo.Gift;
import com.weldelin.vansalesuganda.Pojo.ProfileUpdate;
import com.weldelin.vansalesuganda.Pojo.StatusList;
import com.weldelin.vansalesuganda.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {
    /**
     * Point cost of the gift being claimed; set by the click handler and read by _funRedeem.
     */
    private String sendPoint = "";
    private ProgressDialog pDialog;

    /**
     * User's point balance as text; it is parsed as a number on every bind.
     */
    private final String point;
    private final String userId;
    private final String customerId;

    private FragmentActivity activity;

    private FragmentManager fragmentManager;

    private List<Gift> gift;

    private final APIinterface apiClient;


    public GiftAdapter(APIinterface apiClient,String userId,String customerType,String point,FragmentActivity activity, FragmentManager fragmentManager,List<Gift> gift) {
        this.activity=activity;
        this.fragmentManager=fragmentManager;
        this.gift=gift;
        this.point=point;
        this.customerId=userId;
        this.userId=userId;
        this.apiClient=apiClient;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_gift, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {

        Glide.with(activity).load(gift.get(position).getImage()).into(holder.ivGiftImage);
        holder.tvGiftName.setText(gift.get(position).getPrize());
        holder.tvCoupn.setText("Point "+gift.get(position).getPoint());

        // Both the balance and the gift's point cost must parse as numbers, or Double.valueOf
        // throws during binding.
        Double totalPoint = Double.valueOf(point);
        Double giftPoint = Double.valueOf(gift.get(position).getPoint());
        // A gift is claimable when the balance is at least its cost: a balance of "150" shows
        // claim for a 100-point gift and hides it for a 200-point one.
        if(totalPoint>=giftPoint){
            holder.tvClain.setVisibility(View.VISIBLE);
        } else {
            holder.tvClain.setVisibility(View.GONE);
        }

        holder.tvClain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sendPoint must be set before _funRedeem runs, because the request reads it from
                // the field rather than from the position.
                sendPoint=gift.get(position).getPoint();
                _funRedeem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return gift.size();
    }

    /**
     * Sends the claim for the gift at this position and leaves the progress dialog up until a
     * response or failure arrives.
     */
    public  void _funRedeem(int position){
        showProgressDialog();
        apiClient.GiftClaim(userId,sendPoint,gift.get(position).getId()).enqueue(new Callback<ProfileUpdate>() {
            @Override
            public void onResponse(Call<ProfileUpdate> call, Response<ProfileUpdate> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (activity != null) {
                        List<StatusList> statusList = response.body().getStatus();
                        // The first status entry decides, compared ignoring case; other statuses
                        // change nothing beyond closing the dialog.
                        if (statusList.get(0).getStatus().equalsIgnoreCase("Success")) {
                            Toast.makeText(activity,response.body().getStatus().get(0).getMessage(),Toast.LENGTH_SHORT).show();
                            // popBackStack is asynchronous, so the loop queues one pop per entry
                            // present now and the user returns to the root screen.
                            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
                                fragmentManager.popBackStack();
                            }
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<ProfileUpdate> call, Throwable t) {
                dismissProgressDialog();
                if (activity != null)
                    Toast.makeText(activity, "There is some problem.Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds the row_gift views looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivGiftImage;
        private final TextView tvGiftName;
        private final TextView tvCoupn;
        private final TextView tvClain;


        public ViewHolder(@NonNull View view) {
            super(view);

            ivGiftImage = view.findViewById(R.id.ivGiftImage);
            tvGiftName = view.findViewById(R.id.tvGiftName);
            tvCoupn = view.findViewById(R.id.tvCoupn);
            tvClain = view.findViewById(R.id.tvClain);

        }
    }
    private void showProgressDialog() {

        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(activity);
                pDialog.setMessage("Loading. Please wait...");
                pDialog.setIndeterminate(false);
                // Not cancelable, so the user cannot dismiss it while a claim is in flight.
                pDialog.setCancelable(false);
            }
            pDialog.show();
        }
        catch (Exception e){ }

    }

    /**
     * Dismisses only a dialog that is showing; any exception is ignored.
     */
    private void dismissProgressDialog() {

        try {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }
        catch (Exception e){ }
    }

}
