package com.caltanex.sixthmarketclient.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.caltanex.sixthmarketclient.R;

/**
 * The ticket tab of SxcCardFragment: the ticket code field its recharge button reads. While this
 * tab is shown, SxcCardFragment finds the field and recharges a ticket (with an empty PIN).
 */
public class TicketBalanceFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ticket_balance, container, false);
    }
}
