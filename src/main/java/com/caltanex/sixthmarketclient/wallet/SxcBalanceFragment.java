package com.caltanex.sixthmarketclient.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.caltanex.sixthmarketclient.R;

/**
 * The SXC card tab of SxcCardFragment: the card code and PIN fields its recharge button reads.
 * While this tab is shown, SxcCardFragment finds no ticket code field and recharges a card.
 */
public class SxcBalanceFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sxc_balance, container, false);
    }
}
