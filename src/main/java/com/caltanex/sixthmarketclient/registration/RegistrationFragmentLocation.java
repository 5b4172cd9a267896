/*
 * Shows the country step of registration and writes the chosen country's id into the registration
 * data shared with the other registration screens. onCreate fetches the activity-scoped
 * RegistrationViewModel. onViewCreated then calls setupViews, which fills the spinner, restores
 * any stored country and wires the proceed button to postView. The spinner shows a names array,
 * while a second adapter that is never attached to a view, built over the matching ids array,
 * turns an id back into a position. Looked-up views stay in viewCache until onDestroyView clears
 * it.
 */
package com.caltanex.sixthmarketclient.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.dialog.AppUtils;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;

import d.d.a.c.a;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RegistrationFragmentLocation extends Fragment {
    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    /**
     * Returns the view from the cache or, on a miss, from the fragment's root view, and stores
     * what it finds. It returns null while there is no root view or the id is absent. Misses are
     * not cached, so a later call tries again.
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
    public Map<Integer, View> viewCache = new LinkedHashMap();
    private ArrayAdapter<String> countryValuesAdapter;
    private RegistrationViewModel viewModel;

    /**
     * Order matters: setupCountrySpinner first selects the device's country, then a country
     * already held in regData overrides it, so an earlier choice wins when the screen is shown
     * again. For example, a stored id at index 1 of the ids array selects the second name.
     */
    private void setupViews() {
        this.viewModel.getPointsLiveData().setValue(2);
        setupCountrySpinner();
        String country = this.viewModel.getRegData().getCountry();
        if (country != null) {
            ((Spinner) _$_findCachedViewById(ViewIds.countrySpinner)).setSelection(this.countryValuesAdapter.getPosition(country));
        }
        ((Button) _$_findCachedViewById(ViewIds.locationProceedButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                a.g(view);
                try {
                    RegistrationFragmentLocation.onProceedClicked(RegistrationFragmentLocation.this, view);
                } finally {
                    a.h();
                }
            }
        });
    }

    private static void onProceedClicked(RegistrationFragmentLocation registrationFragmentLocation, View view) {
        registrationFragmentLocation.proceed(view);
    }

    private void setupCountrySpinner() {
        // The names array and the ids array are picked by the same region test, so the two arrays
        // come from the same region.
        final int namesArrayId = AppUtils.isUsRegion(getContext()) ? R.array.ddCountriesUS : R.array.ddCountriesEUR;
        // ISO ids matching the displayed country names by position
        final String[] countryIds = getResources().getStringArray(AppUtils.isUsRegion(getContext()) ? R.array.ddCountriesValuesUS : R.array.ddCountriesValuesEUR);
        ArrayAdapter arrayAdapter = new ArrayAdapter(requireContext(), R.layout.spinner_geolocation, R.id.textViewSpinner, getResources().getStringArray(namesArrayId));
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        ((Spinner) _$_findCachedViewById(ViewIds.countrySpinner)).setAdapter(arrayAdapter);
        // This adapter is used only for getPosition, which maps an id to the index of its name in
        // the spinner.
        this.countryValuesAdapter = new ArrayAdapter<>(requireContext(), R.layout.spinner_geolocation, R.id.textViewSpinner, countryIds);
        ((Spinner) _$_findCachedViewById(ViewIds.countrySpinner)).setSelection(this.countryValuesAdapter.getPosition(AppUtils.getCountryIsoId(getContext())));
        ((Spinner) _$_findCachedViewById(ViewIds.countrySpinner)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                a.n(view, position);
                try {
                    // Stores the id at the chosen index, so the ids array must be at least as long
                    // as the names array the spinner shows.
                    RegistrationFragmentLocation.getViewModel(RegistrationFragmentLocation.this).getRegData().setCountry(countryIds[position]);
                } finally {
                    a.o();
                }
            }
        });
    }

    private void proceed(View view) {
        if (view != null) {
            this.viewModel.postView(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here keeps views of the destroyed hierarchy from being returned after the view
        // is re-created.
        _$_clearFindViewByIdCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_location, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to the activity gives every fragment of that activity the same
        // RegistrationViewModel, which is how the country reaches the later steps.
        this.viewModel = new ViewModelProvider(requireActivity()).get(RegistrationViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    public static final RegistrationViewModel getViewModel(RegistrationFragmentLocation registrationFragmentLocation) {
        return registrationFragmentLocation.viewModel;
    }
}
