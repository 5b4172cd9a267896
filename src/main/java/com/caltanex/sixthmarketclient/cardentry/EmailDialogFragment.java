/*
 * Collects a comma-separated list of email addresses in a full-screen dialog and hands the parsed
 * list to a listener. The send button trims the input and runs validateEmails. Only if every piece
 * matches Patterns.EMAIL_ADDRESS does it pass parseEmails of the same text to the listener and
 * dismiss; otherwise it shows the error view and focuses the input. Any edit hides the error
 * again, and cancel just dismisses. binding is assigned in onCreateView and used by onViewCreated
 * and by both click handlers.
 */
package com.caltanex.sixthmarketclient.cardentry;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caltanex.sixthmarketclient.binding.InviteFriendsDialogBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EmailDialogFragment extends FullScreenDialogFragment {

    public static final Companion Companion = new Companion(null);

    private InviteFriendsDialogBinding binding;
    private OnEmailsListener listener;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final EmailDialogFragment create() {
            return new EmailDialogFragment();
        }
    }

    public interface OnEmailsListener {
        void onEmailsSelected(List<String> emails);
    }

    public static final EmailDialogFragment newInstance() {
        return Companion.create();
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

    public final void setListener(OnEmailsListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        InviteFriendsDialogBinding inflated = InviteFriendsDialogBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, container, false)");
        binding = inflated;
        LinearLayout root = inflated.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "mBinding.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        binding.cancelButton.setOnClickListener(v -> cancel(this, v));
        binding.sendButton.setOnClickListener(v -> submit(this, v));

        Intrinsics.checkNotNullExpressionValue(binding.inputLayout, "mBinding.inputLayout");
        binding.inputLayout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the error as soon as the text changes, so the message from a failed send
                // goes away on the next edit.
                binding.errorView.setVisibility(8);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private final List<String> parseEmails(String rawEmails) {
        List<String> emails = new ArrayList<>();
        Iterator<String> iterator = StringsKt.split(
                StringsKt.trim(rawEmails).toString(),
                new String[]{","},
                false, 0
        ).iterator();
        while (iterator.hasNext()) {
            String email = iterator.next();
            String cleaned = email.replaceAll("\\s+", "");
            String withoutNewlines = StringsKt.replace(cleaned, "\n", "", false);
            emails.add(withoutNewlines);
        }
        return emails;
    }

    private final boolean validateEmails(String rawEmails) {
        boolean valid = false;
        Iterator<String> iterator = StringsKt.split(
                StringsKt.trim(rawEmails).toString(),
                new String[]{","},
                false, 0
        ).iterator();
        while (iterator.hasNext()) {
            String email = iterator.next();
            String cleaned = email.replaceAll("\\s+", "");
            String withoutNewlines = StringsKt.replace(cleaned, "\n", "", false);
            valid = isValidEmail(withoutNewlines);
            if (!valid) {
                break;
            }
        }
        return valid;
    }

    private final boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private static final void cancel(EmailDialogFragment fragment, View v) {
        fragment.dismiss();
    }

    /**
     * Validation and parsing use the same trimmed string, so the listener gets exactly the
     * addresses that passed. The listener is called before dismiss, and a failed check leaves the
     * dialog open.
     */
    private static final void submit(EmailDialogFragment fragment, View v) {
        String rawEmails = StringsKt.trim(fragment.binding.inputLayout.getText().toString()).toString();
        if (fragment.validateEmails(rawEmails)) {
            OnEmailsListener onEmailsListener = fragment.listener;
            if (onEmailsListener != null) {
                onEmailsListener.onEmailsSelected(fragment.parseEmails(rawEmails));
            }
            fragment.dismiss();
        } else {
            // 0 makes the error view visible; the text watcher hides it again on the next edit.
            fragment.binding.errorView.setVisibility(0);
            fragment.binding.inputLayout.requestFocus();
        }
    }
}
