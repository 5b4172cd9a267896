/*
 * Shows a paged list of shops in a RecyclerView with category, sort and country spinners, a search
 * box, and a welcome-credit switch with a seek bar. Each control writes its choice into an
 * activity-scoped ShopViewModel. The fragment observes the view model's filter LiveData and calls
 * reload(welcome) whenever one changes, and the shops LiveData feeds the ShopListAdapter. onCreate
 * reads the welcome flag from the arguments, and onCreateView builds the list and spinners and
 * preselects the user's country. onViewCreated then creates the view model from that selected
 * country, so it depends on countrySpinner and countryValues already being set.
 */
package com.caltanex.sixthmarketclient.shop;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import app.paging.source.MessageSourceFactory;
import app.dialog.LocaleUtils;
import app.dialog.SessionManager;
import app.core.viewmodel.ShopViewModel;
import app.tracking.android.callback.CallbackTracer;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.search.SearchHit;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.binding.ShopFragmentBinding;
import com.caltanex.sixthmarketclient.util.UiHelper;

public class ShopFragment extends Fragment {

    /**
     * Kept so that the view model's category selection can be pushed back into the spinner.
     */
    private Spinner categorySpinner;
    private Spinner countrySpinner;

    private ShopListAdapter adapter;

    private ShopFragmentBinding binding;

    private SearchView searchView;

    private ShopViewModel viewModel;

    /**
     * Starts from the is_welcome argument and later follows the credit switch; every reload
     * receives this value.
     */
    private boolean welcome = false;

    /**
     * Country codes sent to the view model; index i matches the i-th country name shown in
     * countrySpinner, because both come from the same US or EUR set.
     */
    private String[] countryValues;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is checked for null first, so a fragment created without arguments starts
        // outside welcome mode.
        welcome = getArguments() != null && getArguments().getBoolean("is_welcome", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = ShopFragmentBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        // Set the adapter
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        adapter = new ShopListAdapter();
        recyclerView.setAdapter(adapter);

        searchView = view.findViewById(R.id.txtSearchCard);
        // queryListener is attached inside the focus callback rather than here, so text changes
        // are not forwarded to the view model until the search field has changed focus once.
        searchView.setOnQueryTextFocusChangeListener(this::onSearchFocusChanged);

        // A tap on the search view expands it through the traced click entry point.
        searchView.setOnClickListener((v) -> onSearchViewClicked(this, v));

        // setup spinners
        setupSpinner(view, R.id.spinnerCategories, R.array.ddCategories);
        setupSpinner(view, R.id.spinnerSort, R.array.ddSort);

        // setup country
        countryValues = getResources().getStringArray(LocaleUtils.isUsLocale(getContext()) ? R.array.ddCountriesValuesUS : R.array.ddCountriesValuesEUR);
        // Values and display names are chosen with the same locale test so that their indexes stay
        // aligned.
        int countries = LocaleUtils.isUsLocale(getContext()) ? R.array.ddCountriesUS : R.array.ddCountriesEUR;

        categorySpinner = view.findViewById(R.id.spinnerCategories);
        countrySpinner = view.findViewById(R.id.spinnerCountry);

        // This local adapter shadows the ShopListAdapter field for the rest of the method, so
        // getPosition below searches the country display names.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_search, R.id.textViewSpinner, getContext().getResources().getStringArray(countries));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown);

        countrySpinner.setAdapter(adapter);
        countrySpinner.setOnItemSelectedListener(itemSelectedListener);

        UserProfile profile = SessionManager.getProfile(getContext());

        // set user country
        int userCountryIndex = adapter.getPosition(profile.country);

        // default country if the profile country is not found
        if (userCountryIndex == -1) {
            // With a US locale the first entry is used; otherwise the entry labelled Italy is
            // used.
            userCountryIndex = LocaleUtils.isUsLocale(getContext()) ? 0 : adapter.getPosition("Italy");
        }

        // This selection is made before onViewCreated reads getSelectedItemPosition to seed the
        // view model's country filter.
        countrySpinner.setSelection(userCountryIndex);

        return view;
    }

    @Override
    public void onStop() {
        // Submitting an empty query clears the box; once queryListener is attached, this also
        // sends an empty search text to the view model, which triggers a reload.
        super.onStop();

        // reset search text if user close shop list
        searchView.setQuery("", true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UserProfile profile = SessionManager.getProfile(requireContext());

        // The factory gets the selected country code, no category ids, the sort field position
        // descending, an empty search text and the welcome flag. Because the provider is scoped to
        // the activity, the factory is only used when no ShopViewModel exists yet; a later
        // fragment instance reuses the existing one with its current filters.
        MessageSourceFactory sourceFactory = new MessageSourceFactory(getActivity().getApplication(), new String[]{countryValues[countrySpinner.getSelectedItemPosition()]}, new int[0], new String[]{"position", "desc"}, "", welcome);
        viewModel = new ViewModelProvider(requireActivity(), sourceFactory).get(ShopViewModel.class);
        // Observers are tied to the view lifecycle; shop pages go straight to the list adapter,
        // while each filter observer triggers a reload. A LiveData that already holds a value
        // delivers it as soon as it is observed.
        viewModel.getShops().observe(getViewLifecycleOwner(), this::onShopsChanged);
        viewModel.getCategoryIds().observe(getViewLifecycleOwner(), this::onCategoryIdsChanged);
        viewModel.getCountries().observe(getViewLifecycleOwner(), this::onCountriesChanged);
        viewModel.getSort().observe(getViewLifecycleOwner(), this::onSortsChanged);
        viewModel.getSearchText().observe(getViewLifecycleOwner(), this::onSearchTextChanged);
        viewModel.getCategorySelection().observe(getViewLifecycleOwner(), this::onCategorySelected);

        binding.creditSeekBar.setIndicatorTextStringFormat(viewModel.currencySymbol + "%s");

        // set seek bar range
        float minSeek = 0.0f;
        // Balances are stored in hundredths, so an initial balance of 2500 gives a range of 0 to
        // 25.0.
        float maxSeek = profile.initial_user_welcome_credits_balance / 100f;

        // A zero or negative balance would leave an empty range, so the upper bound is raised to
        // 0.1.
        if (maxSeek <= 0) {
            maxSeek = 0.1f;
        }

        binding.creditSeekBar.setRange(minSeek, maxSeek);

        // progress taken from user's credits
        int progress = profile.current_user_welcome_credits_balance;

        // A current balance of 1250, for example, puts the thumb at 12.5.
        binding.creditSeekBar.setProgress(progress / 100.0f);

        // The listener is set before setChecked, so a welcome start runs onWelcomeToggled(true),
        // which reloads and shows the seek bar. CompoundButton does not call the listener when the
        // state is unchanged, so a non-welcome start keeps the layout's seek bar visibility.
        binding.creditSwitch.setOnCheckedChangeListener(this::onWelcomeToggled);
        binding.creditSwitch.setChecked(welcome);

        // credit switch
        binding.creditSwitch.setEnabled(profile.has_user_welcome_credits);
    }

    /**
     * Fills a spinner from a string-array resource, passing each entry through
     * UiHelper.getStringOrKey. The labels keep the resource order, so a selected position also
     * indexes the matching values array in itemSelectedListener.
     */
    private void setupSpinner(View view, int id, int arrayRes) {
        // get spinner data
        String[] data = getResources().getStringArray(arrayRes);
        String[] spinnerArray = new String[data.length];

        for (int i = 0; i < data.length; i++) {
            // translate spinner text if exists
            String str = data[i];
            spinnerArray[i] = UiHelper.getStringOrKey(getContext(), str);
        }

        Spinner spinner = view.findViewById(id);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_search, R.id.textViewSpinner, spinnerArray);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown);

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(itemSelectedListener);
    }

    private void onShopsChanged(PagedList<SearchHit> list) {
        adapter.submitList(list);
    }

    /**
     * Filter observers ignore their argument and only trigger reload with the current welcome
     * flag.
     */
    private void onCategoryIdsChanged(int[] ids) {
        // refresh data
        viewModel.reload(welcome);
    }

    private void onCountriesChanged(String[] countries) {
        viewModel.reload(welcome);
    }

    private void onSortsChanged(String[] sorts) {
        viewModel.reload(welcome);
    }

    private void onSearchTextChanged(String text) {
        // refresh data
        viewModel.reload(welcome);
    }

    private void onCategorySelected(Integer currentSelection) {
        // The spinner position is one more than the stored selection, so selection 0 selects
        // position 1.
        categorySpinner.setSelection(currentSelection + 1);
    }

    /**
     * Stores the switch state so that later filter reloads use it, reloads with it now, and shows
     * the seek bar only in welcome mode.
     */
    private void onWelcomeToggled(CompoundButton btn, boolean isOn) {
        // set welcome mode
        welcome = isOn;
        viewModel.reload(isOn);

        // change visibility of credit seek bar
        binding.creditSeekBar.setVisibility(isOn ? View.VISIBLE : View.GONE);
    }

    /**
     * Shared by all three spinners; parent.getId picks the branch, and the tracer exit runs in
     * finally even if a resource lookup throws.
     */
    private final AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            CallbackTracer.onItemSelectedEnter(view, position);

            try {
                Resources res = getContext().getResources();

                switch (parent.getId()) {
                    case R.id.spinnerCategories:
                        // get array value id in order to retrive the int array
                        TypedArray arrayValueId = res.obtainTypedArray(R.array.ddCategoriesValues);

                        // get values
                        int arrayRes = arrayValueId.getResourceId(position, -1);
                        // ddCategoriesValues holds one int-array resource per category entry, so
                        // the position picks which id list is sent; the typed array is recycled
                        // only after its resource id has been read.
                        int[] catIds = res.getIntArray(arrayRes);

                        // refresh data
                        viewModel.setCategoryIds(catIds);

                        // recycle typed array
                        arrayValueId.recycle();
                        break;

                    case R.id.spinnerCountry:
                        // countryValues is indexed by the same position as the displayed country
                        // name.
                        String[] code = new String[]{(String) countryValues[position]};

                        // refresh data
                        viewModel.setCountries(code);
                        break;

                    case R.id.spinnerSort:
                        // get array value id in order to retrive the string array
                        TypedArray sortArrayValueId = res.obtainTypedArray(R.array.ddSortValues);

                        int sortArrayRes = sortArrayValueId.getResourceId(position, -1);
                        String[] rawSort = res.getStringArray(sortArrayRes);
                        // Each ddSortValues entry points to a string array whose first two items
                        // are the sort field and direction, the same pair shape as the default
                        // position, desc.
                        String[] sort = new String[]{rawSort[0], rawSort[1]};

                        // refresh data
                        viewModel.setSort(sort);

                        sortArrayValueId.recycle();
                        break;
                }
            } finally {
                CallbackTracer.onItemSelectedExit();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Only text changes are forwarded; returning false from both callbacks leaves the SearchView's
     * default handling in place, so a submit is not consumed.
     */
    private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            viewModel.setSearchText(newText);

            return false;
        }
    };

    // click entry point wrapped by the callback tracer
    private static void onSearchViewClicked(ShopFragment fragment, View view) {
        CallbackTracer.onClickEnter(view);

        try {
            fragment.expandSearchView(view);
        } finally {
            CallbackTracer.onClickExit();
        }
    }

    private void onSearchFocusChanged(View v, boolean hasFocus) {
        searchView.setOnQueryTextListener(queryListener);
    }

    private void expandSearchView(View v) {
        // Opens the search field as if its icon had been tapped.
        searchView.setIconified(false);
    }
}
