/*
 * Shows the birthday and gender step of registration and writes both into the registration data of
 * a RegistrationViewModel shared with the host activity. bindViewModel runs once the view exists:
 * it sets the view model's points value to 1, builds the gender spinner, restores any stored birth
 * date and gender, then attaches the date and continue handlers. Picking a date goes through
 * DatePickerFragment back to onDateSet, which stores the date as yyyy-MM-dd and shows it as
 * dd-MM-yyyy. Views are cached per created layout and the cache is cleared when that layout is
 * destroyed.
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

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;

import app.dialog.AppUtils;
import app.listeners.DatePickedListener;
import app.ui.dialog.DatePickerFragment;
import d.d.a.c.a;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RegistrationFragmentBirthday extends Fragment implements DatePickedListener {
    /**
     * Obtained in onCreate from the activity scope, so other fragments of the same activity get
     * the same instance and data.
     */
    private RegistrationViewModel viewModel;
    /**
     * Adapter over the raw gender codes, used only to turn a code into a spinner position; its
     * order matches the label adapter's.
     */
    private ArrayAdapter<String> adapterValues;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    // Click handling is reported to the tracing callbacks in d.d.a.c.a.
    private static final void onDatePickerClick(RegistrationFragmentBirthday registrationFragmentBirthday, View view) {
        a.g(view);
        try {
            registrationFragmentBirthday.showDatePicker(view);
        } finally {
            a.h();
        }
    }

    private static final void onSubmitClick(RegistrationFragmentBirthday registrationFragmentBirthday, View view) {
        a.g(view);
        try {
            registrationFragmentBirthday.submitBirthday(view);
        } finally {
            a.h();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = new ViewModelProvider(requireActivity()).get(RegistrationViewModel.class);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_birthday, container, false);
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so that a recreated layout is looked up fresh.
        clearViewCache();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViewModel();
    }

    private final void bindViewModel() {
        this.viewModel.getPointsLiveData().setValue(1);
        setupGenderSpinner();
        // Stored dates use yyyy-MM-dd and are shown as dd-MM-yyyy, so "1990-04-23" is shown as
        // "23-04-1990". A stored value that cannot be parsed is rethrown unchecked through
        // sneakyThrow.
        String birthDate = this.viewModel.getRegData().getBirthDate();
        if (birthDate != null) {
            Date parsedDate;
            try {
                parsedDate = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getLocale()).parse(birthDate);
            } catch (ParseException e) {
                throw sneakyThrow(e);
            }
            if (parsedDate != null) {
                String displayDate = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getLocale()).format(parsedDate);
                ((Button) findCachedViewById(ViewIds.buttonBirthday)).setText(displayDate);
            }
        }
        String gender = this.viewModel.getRegData().getGender();
        // Runs after setupGenderSpinner, so a stored gender overrides the default "n" selection.
        if (gender != null) {
            ((Spinner) findCachedViewById(ViewIds.spinnerGender)).setSelection(this.adapterValues.getPosition(gender));
        }
        RegistrationFragmentBirthday registrationFragmentBirthday = this;
        ((Button) findCachedViewById(ViewIds.buttonBirthday)).setOnClickListener(view -> onDatePickerClick(registrationFragmentBirthday, view));
        ((Button) findCachedViewById(ViewIds.buttonContinue)).setOnClickListener(view -> onSubmitClick(registrationFragmentBirthday, view));
    }

    private final void setupGenderSpinner() {
        // Builds a label for each code at the same index: "f", "m" and "n" map to their localized
        // labels, while null or any other code gets an empty string. The switch compares hash
        // codes first and then confirms with equals.
        String[] genderValues = getResources().getStringArray(R.array.ddGenderValues);
        String[] genderLabels = new String[genderValues.length];
        int length = genderValues.length;
        for (int i = 0; i < length; i++) {
            String label;
            String value = genderValues[i];
            if (value == null) {
                label = "";
            } else {
                switch (value.hashCode()) {
                    case 102:
                        if (value.equals("f")) {
                            label = getString(R.string.label_gender_female);
                            break;
                        }
                        label = "";
                        break;
                    case 109:
                        if (value.equals("m")) {
                            label = getString(R.string.label_gender_male);
                            break;
                        }
                        label = "";
                        break;
                    case 110:
                        if (value.equals("n")) {
                            label = getString(R.string.label_gender_not_specified);
                            break;
                        }
                        label = "";
                        break;
                    default:
                        label = "";
                        break;
                }
            }
            genderLabels[i] = label;
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(requireContext(), R.layout.spinner_item, R.id.textViewSpinner, genderLabels);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        ((Spinner) findCachedViewById(ViewIds.spinnerGender)).setAdapter(arrayAdapter);
        // This second adapter over the codes is never shown; it only gives code-to-index lookups,
        // which line up with the label positions.
        this.adapterValues = new ArrayAdapter<>(requireContext(), R.layout.spinner_item, R.id.textViewSpinner, genderValues);
        ((Spinner) findCachedViewById(ViewIds.spinnerGender)).setSelection(this.adapterValues.getPosition("n"));
        ((Spinner) findCachedViewById(ViewIds.spinnerGender)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Writes the code at the selected position into the registration data, not the label
            // shown.
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                a.n(view, position);
                try {
                    RegistrationFragmentBirthday.getViewModel(RegistrationFragmentBirthday.this).getRegData().setGender(genderValues[position]);
                } finally {
                    a.o();
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Continue handler; a null view is ignored.
     */
    private final void submitBirthday(View view) {
        if (view != null) {
            this.viewModel.postView(view);
        }
    }

    private final void showDatePicker(View view) {
        // This fragment is the listener, so the picked date comes back through onDateSet.
        new DatePickerFragment(this).show(requireActivity().getSupportFragmentManager(), "timePicker");
    }

    public void onDateSet(int year, int month, int day) {
        // Starts from the current time and replaces year, month and day with the picked values, so
        // the time of day stays but neither format shows it. The same instant is formatted twice:
        // yyyy-MM-dd for storage and dd-MM-yyyy for the button.
        Calendar calendar = Calendar.getInstance();
        calendar.set(1, year);
        calendar.set(2, month);
        calendar.set(5, day);
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getLocale()).format(calendar.getTime());
        this.viewModel.getRegData().setBirthDate(formattedDate);
        formattedDate = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getLocale()).format(calendar.getTime());
        ((Button) findCachedViewById(ViewIds.buttonBirthday)).setText(formattedDate);
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Looks up under the fragment's root view; when getView is null, before the view exists or
     * after it is destroyed, this returns null and caches nothing.
     */
    public View findCachedViewById(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(i);
                if (view != null) {
                    map.put(Integer.valueOf(i), view);
                }
            }
        }
        return view;
    }

    /**
     * Lets the anonymous spinner listener read the private view model.
     */
    public static final RegistrationViewModel getViewModel(RegistrationFragmentBirthday registrationFragmentBirthday) {
        return registrationFragmentBirthday.viewModel;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original checked exception propagates
        // unchanged; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
