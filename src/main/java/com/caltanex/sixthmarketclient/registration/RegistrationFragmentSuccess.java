/*
 * Shows the final registration screen. It sets the shared points value to 4, passes the clicked
 * proceed button to the activity-scoped RegistrationViewModel through postView, and blocks going
 * back. In onCreate it registers SuccessBackCallback on the activity's back dispatcher with this
 * fragment as lifecycle owner. Because that callback does nothing, back presses are consumed while
 * the fragment is started, and the callback is removed when the fragment is destroyed.
 */
package com.caltanex.sixthmarketclient.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;

import d.d.a.c.a;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RegistrationFragmentSuccess extends Fragment {
    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    /**
     * Cached view lookup: it returns null when no view exists or the id is missing, and views it
     * finds are kept until onDestroyView.
     */
    public View _$_findCachedViewById(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null || (view = root.findViewById(id)) == null) {
                return null;
            }
            cache.put(Integer.valueOf(id), view);
        }
        return view;
    }
    private RegistrationViewModel viewModel;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    private void bindListeners() {
        this.viewModel.getPointsLiveData().setValue(4);
        ((Button) _$_findCachedViewById(ViewIds.successProceedButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                a.g(view);
                try {
                    RegistrationFragmentSuccess.onProceedClicked(RegistrationFragmentSuccess.this, view);
                } finally {
                    a.h();
                }
            }
        });
    }

    private static void onProceedClicked(RegistrationFragmentSuccess registrationFragmentSuccess, View view) {
        registrationFragmentSuccess.proceed(view);
    }

    /**
     * A null view is ignored; otherwise the clicked button is handed to the shared view model.
     */
    private void proceed(View view) {
        if (view != null) {
            this.viewModel.postView(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here keeps old views from being returned after the view is re-created.
        _$_clearFindViewByIdCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_success, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = new ViewModelProvider(requireActivity()).get(RegistrationViewModel.class);
        OnBackPressedDispatcher onBackPressedDispatcher = requireActivity().getOnBackPressedDispatcher();
        // The true argument enables the callback at once. Tying it to this fragment means it only
        // intercepts back while the fragment is at least started.
        OnBackPressedDispatcherKt.addCallback(onBackPressedDispatcher, this, true, SuccessBackCallback.INSTANCE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindListeners();
    }
}
