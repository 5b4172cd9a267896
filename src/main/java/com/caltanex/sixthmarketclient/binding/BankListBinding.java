/*
 * Wraps the views of one bank-details card: typed fields for the bank name, the error text, the
 * IBAN, ID, name and surname inputs, an icon and an expandable IBAN section. Callers can inflate
 * the card layout through inflate, or pass an existing root to bind. Both paths end in bind, which
 * looks up each child by ID and builds the holder only when all eight children are present.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.caltanex.sixthmarketclient.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class BankListBinding  {
    /**
     * Private and typed as CardView because bind casts the root to that type. Callers reach it
     * only through getRoot.
     */
    private final CardView cardRoot;
    public final MaterialTextView bankNameText;
    public final TextView errorText;
    public final TextInputEditText ibanInput;
    public final ExpandableLayout ibanToggle;
    public final ImageView iconView;
    public final TextInputEditText idInput;
    public final TextInputEditText inputName;
    public final TextInputEditText inputSurname;

    private BankListBinding(CardView rootView, MaterialTextView bankNameText,
                            TextView errorText, TextInputEditText ibanInput,
                            ExpandableLayout ibanToggle, ImageView iconView,
                            TextInputEditText idInput, TextInputEditText nameInput,
                            TextInputEditText surnameInput) {
        this.cardRoot = rootView;
        this.bankNameText = bankNameText;
        this.errorText = errorText;
        this.ibanInput = ibanInput;
        this.ibanToggle = ibanToggle;
        this.iconView = iconView;
        this.idInput = idInput;
        this.inputName = nameInput;
        this.inputSurname = surnameInput;
    }

    public CardView getRoot() {
        return cardRoot;
    }

    public static BankListBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                          boolean attachToParent) {
        // The parent is passed so the inflater can build layout params suited to it. Attaching is
        // false here and is done below with addView instead. When attachToParent is true, parent
        // must be non-null or addView throws.
        View root = inflater.inflate(R.layout.bank_list_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    /**
     * Checks the eight views in a fixed order and stops at the first missing one, so only that one
     * is reported. For example, if error_view is absent, the block breaks while id still holds
     * R.id.error_view.
     */
    public static BankListBinding bind(View rootView) {
        int id;
        missingId: {
            // id is set before every lookup, so after a break it names the view that failed.
            id = R.id.bank_name;
            MaterialTextView bankNameText = rootView.findViewById(id);
            if (bankNameText == null) {
                break missingId;
            }
            id = R.id.error_view;
            TextView errorText = rootView.findViewById(id);
            if (errorText == null) {
                break missingId;
            }
            id = R.id.iban_input;
            TextInputEditText ibanInput = rootView.findViewById(id);
            if (ibanInput == null) {
                break missingId;
            }
            id = R.id.iban_toggle;
            ExpandableLayout ibanToggle = rootView.findViewById(id);
            if (ibanToggle == null) {
                break missingId;
            }
            id = R.id.icon_view;
            ImageView iconView = rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }
            id = R.id.id_input;
            TextInputEditText idInput = rootView.findViewById(id);
            if (idInput == null) {
                break missingId;
            }
            id = R.id.input_name;
            TextInputEditText nameInput = rootView.findViewById(id);
            if (nameInput == null) {
                break missingId;
            }
            id = R.id.input_surname;
            TextInputEditText surnameInput = rootView.findViewById(id);
            if (surnameInput == null) {
                break missingId;
            }

            // The root itself must be a CardView. Otherwise this cast throws ClassCastException,
            // even though every lookup succeeded.
            return new BankListBinding((CardView) rootView, bankNameText, errorText, ibanInput, ibanToggle,
                    iconView, idInput, nameInput, surnameInput);
        }
        // Reached only by a break. getResourceName turns the numeric ID into its full resource
        // name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
