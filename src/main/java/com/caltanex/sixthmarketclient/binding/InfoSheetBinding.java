/*
 * Holds typed references to the views of an information sheet whose root is a ScrollView. bind
 * looks each required view up by ID in a fixed order and fails with the resource name of the first
 * one it can't find. On success, the private constructor only stores the references.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.caltanex.sixthmarketclient.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class InfoSheetBinding {
    @NonNull
    private final ScrollView rootView;

    @Nullable
    public final ScrollView scrollView;

    @NonNull
    public final AppCompatButton btnInformation;

    @NonNull
    public final ExpandableLayout informationContainer;

    @NonNull
    public final TextView paymentInfo;

    @NonNull
    public final CheckBox privacyBox;

    @NonNull
    public final TextView sectionOne;

    @NonNull
    public final TextView termsView;

    @NonNull
    public final TextView headerText;

    private InfoSheetBinding(@NonNull ScrollView rootView, @Nullable ScrollView scrollView,
            @NonNull AppCompatButton btnInformation, @NonNull ExpandableLayout informationContainer,
            @NonNull TextView paymentInfo, @NonNull CheckBox privacyBox, @NonNull TextView sectionOne,
            @NonNull TextView termsView, @NonNull TextView headerText) {
        this.rootView = rootView;
        // Holds the same ScrollView as rootView, since bind passes the root for both.
        this.scrollView = scrollView;
        this.btnInformation = btnInformation;
        this.informationContainer = informationContainer;
        this.paymentInfo = paymentInfo;
        this.privacyBox = privacyBox;
        this.sectionOne = sectionOne;
        this.termsView = termsView;
        this.headerText = headerText;
    }

    @NonNull
    public static InfoSheetBinding bind(@NonNull View rootView) {
        // The cast comes first, so a root that isn't a ScrollView throws ClassCastException before
        // any lookup.
        ScrollView scrollView = (ScrollView) rootView;
        int id;
        // Labelled block: a failed lookup breaks out with id still holding the ID searched for,
        // which the code after the block turns into the error message. Only a complete set of
        // views reaches the return.
        missingId: {
            id = R.id.btn_information;
            AppCompatButton btnInformation = rootView.findViewById(id);
            if (btnInformation == null) {
                break missingId;
            }

            id = R.id.information_container;
            ExpandableLayout informationContainer = rootView.findViewById(id);
            if (informationContainer == null) {
                break missingId;
            }

            id = R.id.payment_info;
            TextView paymentInfo = rootView.findViewById(id);
            if (paymentInfo == null) {
                break missingId;
            }

            id = R.id.privacy_box;
            CheckBox privacyBox = rootView.findViewById(id);
            if (privacyBox == null) {
                break missingId;
            }

            id = R.id.section_one;
            TextView sectionOne = rootView.findViewById(id);
            if (sectionOne == null) {
                break missingId;
            }

            id = R.id.terms_view;
            TextView termsView = rootView.findViewById(id);
            if (termsView == null) {
                break missingId;
            }

            id = R.id.textView11;
            TextView headerText = rootView.findViewById(id);
            if (headerText == null) {
                break missingId;
            }

            return new InfoSheetBinding((ScrollView) rootView, scrollView, btnInformation, informationContainer,
                    paymentInfo, privacyBox, sectionOne, termsView, headerText);
        }
        // getResourceName turns the absent ID into its resource name for the message. The method
        // throws instead of returning null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
