/*
 * Collects the user's first and last name for registration, checks that neither is empty and
 * stores them in the activity-scoped RegistrationViewModel shared with the other steps.
 * bindListeners runs from onViewCreated. It sets the points value to 0 and routes both the proceed
 * button and the done action of the last-name field to submitName. When both fields are filled,
 * submitName stores the names and posts the button to the view model; otherwise it marks the empty
 * fields with errors. Views are looked up through a cache that onDestroyView clears.
 */
package com.caltanex.sixthmarketclient.registration;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.dialog.AppUtils;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.util.ExtensionsKt;

import d.d.a.c.a;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RegistrationFragmentName extends Fragment {
    /**
     * Companion holds no members; this single instance is created when the class loads.
     */
    public static final Companion companion = new Companion(null);

    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    /**
     * Checks the cache first, then calls findViewById on the root view. It returns null while no
     * view exists or the id is missing, and only views it finds are cached.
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
    private RegistrationViewModel viewModel;

    private void bindListeners() {
        this.viewModel.getPointsLiveData().setValue(0);
        ((Button) _$_findCachedViewById(ViewIds.nameProceedButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                a.g(view);
                try {
                    RegistrationFragmentName.onNextClicked(RegistrationFragmentName.this, view);
                } finally {
                    a.h();
                }
            }
        });
        ((EditText) _$_findCachedViewById(ViewIds.lastNameEditText)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                return RegistrationFragmentName.onLastNameEditorAction(RegistrationFragmentName.this, textView, actionId, keyEvent);
            }
        });
    }

    /**
     * Pressing done on the last name acts like tapping proceed: the keyboard is hidden and the
     * proceed button is passed as the view to post. Returning true marks the action as handled,
     * while any other action returns false and is left to default handling.
     */
    private static boolean onLastNameEditorAction(RegistrationFragmentName registrationFragmentName, TextView textView, int actionId, KeyEvent keyEvent) {
        // 6 is the IME "done" action
        if (actionId != 6) {
            return false;
        }
        AppUtils.hideKeyboard(registrationFragmentName.requireActivity());
        registrationFragmentName.submitName((Button) registrationFragmentName._$_findCachedViewById(ViewIds.nameProceedButton));
        return true;
    }

    /**
     * The null check runs only after both fields pass. So a null view with filled fields does
     * nothing, while a null view with an empty field still shows the errors.
     */
    private void submitName(View view) {
        if (ExtensionsKt.isNotEmpty((EditText) _$_findCachedViewById(ViewIds.firstNameEditText)) && ExtensionsKt.isNotEmpty((EditText) _$_findCachedViewById(ViewIds.lastNameEditText))) {
            if (view == null) {
                return;
            }
            this.viewModel.updateName(ExtensionsKt.getTextString((EditText) _$_findCachedViewById(ViewIds.firstNameEditText)), ExtensionsKt.getTextString((EditText) _$_findCachedViewById(ViewIds.lastNameEditText)));
            this.viewModel.postView(view);
            return;
        }
        // Each field either gets its own error or has an old one cleared, so a field fixed since
        // the last try loses its mark.
        EditText firstNameEditText = (EditText) _$_findCachedViewById(ViewIds.firstNameEditText);
        if (ExtensionsKt.isEmpty(firstNameEditText)) {
            firstNameEditText.setError(getString(R.string.label_cannot_be_empty));
            firstNameEditText.requestFocus();
        } else {
            firstNameEditText.setError(null);
        }
        EditText lastNameEditText = (EditText) _$_findCachedViewById(ViewIds.lastNameEditText);
        if (ExtensionsKt.isEmpty(lastNameEditText)) {
            lastNameEditText.setError(getString(R.string.label_cannot_be_empty));
            // Focus goes to the first empty field: if the first name also has an error, it keeps
            // focus. For example, with the first name filled and the last name empty, the first
            // error was cleared to null above, so the last name gets focus.
            if (((EditText) _$_findCachedViewById(ViewIds.firstNameEditText)).getError() == null) {
                lastNameEditText.requestFocus();
            }
        } else {
            lastNameEditText.setError(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_name, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = new ViewModelProvider(requireActivity()).get(RegistrationViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindListeners();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Takes the marker only to reach the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private static void onNextClicked(RegistrationFragmentName registrationFragmentName, View view) {
        registrationFragmentName.submitName(view);
    }
}
