/*
 * Reads the CustomerSale from its arguments, shows the message of its first status entry and
 * resets the cart count and amount in MainActivity. The claim button stays hidden unless the reply
 * carries at least one gift. When tapped, it passes the whole sale, not just the gifts, to
 * ClaimFragment on the back stack. Done clears the entire back stack.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalesuganda.Pojo.CustomerSale;
import com.weldelin.vansalesuganda.R;

/**
 * Shows the saved sale (the "paymentObj" argument) and the emptied cart in the header. When the reply offers gifts, "Claim a gift"
 * opens ClaimFragment with it under "gift"; "Done" goes back to the home screen.
 */
public class SuccessFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_success, container, false);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        TextView tvClaim = view.findViewById(R.id.tvClaim);
        final CustomerSale paymentObj = (CustomerSale) getArguments().getSerializable("paymentObj");
        // Shows the first status entry's message. The host activity must be MainActivity for the
        // casts that follow.
        tvMessage.setText(paymentObj.getStatus().get(0).getMessage());
        // The sale emptied the cart.
        ((MainActivity) getActivity()).setCartCount("0");
        ((MainActivity) getActivity()).setAmount("0.0");
        // A null gift list and an empty one both leave the button in its layout state.
        if (paymentObj.getGifts() != null && paymentObj.getGifts().size() > 0) {
            tvClaim.setVisibility(View.VISIBLE);
        }
        tvClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("gift", paymentObj);
                ClaimFragment claimFragment = new ClaimFragment();
                claimFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.fl_container, claimFragment).addToBackStack("").commit();
            }
        });
        view.findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same full clear as in TransferSuccessFragment: popping with null and
                // INCLUSIVE removes every back-stack entry.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        return view;
    }
}
