/*
 * Wraps the views of the activity_change_password layout in one object with a typed field per
 * view, so callers need no id lookups of their own. Creation goes inflate → inflateWithParent →
 * bind, or straight to bind when the view tree already exists. bind resolves every view up front
 * and fails on the first one that is missing. The object then only hands out references: it keeps
 * no other state, needs no further calls, and getRoot returns the top-level view for the caller to
 * display.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.textfield.TextInputLayout;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

/**
 * Binding per activity_change_password.xml.
 */
public final class ActivityChangePasswordBinding {

    /**
     * Private, so callers reach the top view only through getRoot. It is typed as
     * ConstraintLayout, and bind casts the root to that type.
     */
    private final ConstraintLayout rootView;
    public final Button proceedButton;
    public final AutoCompleteTextView emailTextView;
    public final TextInputLayout emailLayout;
    public final TextView emailSentText;
    public final com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView sxcProgressView;
    public final TextView lostPasswordLabel;
    public final TextView alreadyHaveAccountText;
    public final EditText firstNameInput;
    public final EditText lastNameInput;
    public final ImageView loginLogo;
    public final Button signupButton;
    public final Guideline firstGuideline;
    public final Guideline secondGuideline;

    /**
     * Arguments are positional and several share a type (two Buttons, two EditTexts, two
     * Guidelines). Swapping two of them still compiles but wires a field to the wrong view. bind
     * is the only caller.
     */
    private ActivityChangePasswordBinding(
            ConstraintLayout rootView,
            Button proceedButton,
            AutoCompleteTextView emailTextView,
            TextInputLayout emailLayout,
            TextView emailSentText,
            com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView sxcProgressView,
            TextView lostPasswordLabel,
            TextView alreadyHaveAccountText,
            EditText firstNameInput,
            EditText lastNameInput,
            ImageView loginLogo,
            Button signupButton,
            Guideline firstGuideline,
            Guideline secondGuideline) {
        this.rootView = rootView;
        this.proceedButton = proceedButton;
        this.emailTextView = emailTextView;
        this.emailLayout = emailLayout;
        this.emailSentText = emailSentText;
        this.sxcProgressView = sxcProgressView;
        this.lostPasswordLabel = lostPasswordLabel;
        this.alreadyHaveAccountText = alreadyHaveAccountText;
        this.firstNameInput = firstNameInput;
        this.lastNameInput = lastNameInput;
        this.loginLogo = loginLogo;
        this.signupButton = signupButton;
        this.firstGuideline = firstGuideline;
        this.secondGuideline = secondGuideline;
    }

    /**
     * Inflates with no parent and no attach, so the root gets no layout params from a container;
     * use inflateWithParent when the view will be added to one.
     */
    public static ActivityChangePasswordBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static ActivityChangePasswordBinding inflateWithParent(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Always inflates unattached and adds the view afterwards, so bind receives the layout's
        // own top view and not the parent. A non-null parent still lets the inflater build layout
        // params for the root. With attachToParent true the parent must be non-null, or addView
        // throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_change_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks each required view up by id across the whole tree below rootView and stops at the
     * first one not found, starting with btnSignup. With two views missing, only the one checked
     * earlier is reported. The local id exists only to feed missingId. A view that exists but has
     * a different class fails with a ClassCastException at its assignment, not with the missing-id
     * message.
     */
    public static ActivityChangePasswordBinding bind(View rootView) {
        int id;
        Button signupButton = rootView.findViewById(R.id.btnSignup);
        if (signupButton == null) {
            id = R.id.btnSignup;
            throw missingId(rootView, id);
        }
        TextInputLayout emailLayout = rootView.findViewById(R.id.emailLayout);
        if (emailLayout == null) {
            id = R.id.emailLayout;
            throw missingId(rootView, id);
        }
        TextView emailSentText = rootView.findViewById(R.id.emailSentText);
        if (emailSentText == null) {
            id = R.id.emailSentText;
            throw missingId(rootView, id);
        }
        AutoCompleteTextView emailTextView = rootView.findViewById(R.id.emailTextView);
        if (emailTextView == null) {
            id = R.id.emailTextView;
            throw missingId(rootView, id);
        }
        Guideline firstGuideline = rootView.findViewById(R.id.guideline1);
        if (firstGuideline == null) {
            id = R.id.guideline1;
            throw missingId(rootView, id);
        }
        Guideline secondGuideline = rootView.findViewById(R.id.guideline2);
        if (secondGuideline == null) {
            id = R.id.guideline2;
            throw missingId(rootView, id);
        }
        ImageView loginLogo = rootView.findViewById(R.id.loginLogo);
        if (loginLogo == null) {
            id = R.id.loginLogo;
            throw missingId(rootView, id);
        }
        TextView lostPasswordLabel = rootView.findViewById(R.id.lostPasswordLabel);
        if (lostPasswordLabel == null) {
            id = R.id.lostPasswordLabel;
            throw missingId(rootView, id);
        }
        Button proceedButton = rootView.findViewById(R.id.proceedButton);
        if (proceedButton == null) {
            id = R.id.proceedButton;
            throw missingId(rootView, id);
        }
        SxcProgressFullScreenView progressView = rootView.findViewById(R.id.sxcProgressView);
        if (progressView == null) {
            id = R.id.sxcProgressView;
            throw missingId(rootView, id);
        }
        TextView alreadyHaveAccountText = rootView.findViewById(R.id.txtAlreadyHaveAccount);
        if (alreadyHaveAccountText == null) {
            id = R.id.txtAlreadyHaveAccount;
            throw missingId(rootView, id);
        }
        EditText firstNameInput = rootView.findViewById(R.id.txtFirstName);
        if (firstNameInput == null) {
            id = R.id.txtFirstName;
            throw missingId(rootView, id);
        }
        EditText lastNameInput = rootView.findViewById(R.id.txtLastName);
        if (lastNameInput == null) {
            id = R.id.txtLastName;
            throw missingId(rootView, id);
        }

        // rootView must itself be a ConstraintLayout. Any other root type throws
        // ClassCastException here, after all twelve lookups have passed.
        return new ActivityChangePasswordBinding(
                (ConstraintLayout) rootView,
                proceedButton,
                emailTextView,
                emailLayout,
                emailSentText,
                progressView,
                lostPasswordLabel,
                alreadyHaveAccountText,
                firstNameInput,
                lastNameInput,
                loginLogo,
                signupButton,
                firstGuideline,
                secondGuideline);
    }

    /**
     * Returned rather than thrown, so each caller writes throw and the branch visibly ends. The
     * message carries the full resource name, for example
     * com.caltanex.sixthmarketclient:id/btnSignup.
     */
    private static NullPointerException missingId(View rootView, int id) {
        // getResourceName throws Resources.NotFoundException if id is not a known resource; that
        // exception is then raised in place of the NullPointerException.
        String resourceName = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the same view that bind received, so inflate callers get the freshly inflated layout
     * root.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
