/*
 * Binds a list of CreditpaymentDetails to sales_row rows. The layout's store, transfer-number,
 * date and count fields are reused to show the customer, bill number, credit days and amount. A
 * tap builds a CreditPaymentFragment, passes it the bill under "products" and swaps it into
 * fl_container using the FragmentManager given at construction. The adapter keeps the caller's
 * list rather than a copy, so changes to that list appear after a notify call.
 */
package com.weldelin.vansalesuganda.Van.Adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.vansalesuganda.Pojo.CreditpaymentDetails;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalesuganda.Van.Fragment.CreditPaymentFragment;

import java.util.List;

/**
 * Lists pending credit bills; tapping one opens its payment.
 */
public class PendingCreditAdapter extends RecyclerView.Adapter<PendingCreditAdapter.ViewHolder> {
    /**
     * Opens the payment screen, so it must belong to the activity that hosts fl_container.
     */
    private final FragmentManager fragmentManager;
    /**
     * Drives both the row count and binding; it is the caller's own list, not a copy.
     */
    private final List<CreditpaymentDetails> bills;

    public PendingCreditAdapter(FragmentManager fragmentManager, List<CreditpaymentDetails> bills) {
        this.fragmentManager = fragmentManager;
        this.bills = bills;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sales_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CreditpaymentDetails bill = bills.get(position);
        holder.tvStore.setText(bill.getCustomername());
        // Labels are built by string concatenation: bill number 12 shows as "Bill no: 12", and a
        // null value shows as "Bill no: null".
        holder.tvTransferno.setText("Bill no: " + bill.getBillNo());
        holder.tvDate.setText("Credit days: " + bill.getCreditDays());
        holder.tvCount.setText("Amount: " + bill.getAmount());
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditPaymentFragment creditPaymentFragment = new CreditPaymentFragment();
                Bundle bundle = new Bundle();
                // The whole CreditpaymentDetails object is stored as a Serializable under
                // "products".
                bundle.putSerializable("products", bill);
                creditPaymentFragment.setArguments(bundle);
                // addToBackStack lets Back return to this list. The empty name means a pop by name
                // is not a practical way to target this entry.
                fragmentManager.beginTransaction().replace(R.id.fl_container, creditPaymentFragment).addToBackStack("").commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llContainer;
        private final TextView tvStore, tvTransferno, tvDate, tvCount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llContainer = itemView.findViewById(R.id.llContainer);
            tvStore = itemView.findViewById(R.id.tvStore);
            tvTransferno = itemView.findViewById(R.id.tvTransferno);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvCount = itemView.findViewById(R.id.tvCount);
        }
    }
}
