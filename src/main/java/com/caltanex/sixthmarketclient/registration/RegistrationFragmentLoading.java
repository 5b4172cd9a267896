package com.caltanex.sixthmarketclient.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.caltanex.sixthmarketclient.R;

/**
 * Last registration step: shown while SignupActivity activates the account and logs in. The chain
 * ends in the next activity or in an error dialog, whose dismissal goes back to the success step.
 */
public final class RegistrationFragmentLoading extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_loading, container, false);
    }
}
