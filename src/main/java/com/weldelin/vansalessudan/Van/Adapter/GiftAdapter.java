/*
 * Lists gifts that can be redeemed with points and submits a claim for one through GiftClaim. Each
 * row shows the gift image, prize name and point cost, and its Claim button appears only when the
 * available points cover that cost. Tapping Claim stores the gift's cost in sendPoint, then calls
 * _funRedeem. On a "Success" status, _funRedeem shows the server message and pops the whole back
 * stack.
 */
package com.weldelin.vansalessudan.Van.Adapter;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Pojo.Gift;
import com.weldelin.vansalesuganda.Pojo.ProfileUpdate;
import com.weldelin.vansalesuganda.Pojo.StatusList;
import com.weldelin.vansalessudan.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {
    /**
     * Available points as text, parsed on every bind for the Claim check.
     */
    private final String point;
    private final String customerId;
    private final String userId;
    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    private List<Gift> gift;
    private final APIinterface apiClient;
    private ProgressDialog pDialog;
    /**
     * Set by the Claim listener just before _funRedeem reads it as the points to spend.
     */
    private String sendPoint = "";

    /**
     * customerId and userId both take the userId argument.
     */
    public GiftAdapter(APIinterface apiClient, String userId, String npPoint, String point, FragmentActivity activity,
                       FragmentManager fragmentManager, List<Gift> gift) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.gift = gift;
        this.point = point;
        this.customerId = userId;
        this.userId = userId;
        this.apiClient = apiClient;
    }

    @Override
    public GiftAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_gift, parent, false);
        return new GiftAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftAdapter.ViewHolder holder, final int position) {
        Glide.with(activity).load(gift.get(position).getImage()).
                into(holder.ivGiftImage);
        holder.tvGiftName.setText(gift.get(position).getPrize());
        holder.tvCoupn.setText("Point " + gift.get(position).getPoint());

        // Example: with point "150", a gift costing "100" shows Claim and one costing "200" hides
        // it; a non-numeric string makes Double.valueOf throw.
        Double totalPoint = Double.valueOf(point);
        Double giftPoint = Double.valueOf(gift.get(position).getPoint());
        if (totalPoint >= giftPoint) {
            holder.tvClain.setVisibility(View.VISIBLE);
        } else {
            holder.tvClain.setVisibility(View.GONE);
        }
        holder.tvClain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendPoint = gift.get(position).getPoint();
                _funRedeem(position);
            }
        });


    }


    @Override
    public int getItemCount() {
        return gift.size();
    }

    /**
     * Sends the user id, the stored sendPoint and the gift id at index. The progress dialog is
     * closed in both callbacks.
     */
    public void _funRedeem(final int index) {

        showProgressDialog();
        Call<ProfileUpdate> call = apiClient.GiftClaim(userId, sendPoint, gift.get(index).getId());
        call.enqueue(new Callback<ProfileUpdate>() {
            @Override
            public void onResponse(Call<ProfileUpdate> call, retrofit2.Response<ProfileUpdate> response) {

                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (activity != null) {
                        List<StatusList> profileList = response.body().getStatus();

                        // The first status entry decides success, compared here without regard to
                        // case.
                        if (profileList.get(0).getStatus().equalsIgnoreCase("Success")) {
                            Toast.makeText(activity, response.body().getStatus().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            // Queues one asynchronous pop per back-stack entry, which returns to
                            // the root screen.
                            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i)
                                fragmentManager.popBackStack();

                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<ProfileUpdate> call, Throwable t) {

                // A network failure only closes the dialog and shows no message.
                dismissProgressDialog();

            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivGiftImage;
        private final TextView tvGiftName;
        private final TextView tvCoupn;
        private final TextView tvClain;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGiftImage = itemView.findViewById(R.id.ivGiftImage);
            tvGiftName = itemView.findViewById(R.id.tvGiftName);
            tvCoupn = itemView.findViewById(R.id.tvCoupn);
            tvClain = itemView.findViewById(R.id.tvClain);
        }
    }

    /**
     * Unlike the cart adapter's dialog, this one cannot be cancelled, so it blocks input until a
     * callback closes it.
     */
    private void showProgressDialog() {
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(activity);
                pDialog.setMessage("Loading. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
            }
            pDialog.show();
        } catch (Exception e) {
        }
    }

    private void dismissProgressDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

}
