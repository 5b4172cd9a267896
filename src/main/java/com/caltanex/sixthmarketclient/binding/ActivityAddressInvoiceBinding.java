/*
 * Holds typed references to the views of the activity_address_invoice layout, so callers reach
 * them without looking them up by id: two buttons, eleven EditText fields, eleven TextInputLayout
 * wrappers, a spinner, a toolbar and a title TextView. The class is abstract, so a concrete
 * binding supplies every view through the protected constructor, which stores each one in a final
 * field. Both static inflate methods end in inflateInternal with this layout, no parent and no
 * attachment, and cast the result back to this type.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.caltanex.sixthmarketclient.R;

/**
 * Every field is final and set once in the constructor, so the set of views is fixed for the life
 * of a binding. Adding or removing a view means changing the fields, the constructor parameters
 * and the concrete subclass together.
 */
public abstract class ActivityAddressInvoiceBinding extends ViewDataBinding {

    @NonNull
    public final Button primaryButton;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final EditText editTextOne;
    @NonNull
    public final EditText editTextTwo;
    @NonNull
    public final EditText editTextThree;
    @NonNull
    public final EditText editTextFour;
    @NonNull
    public final EditText editTextFive;
    @NonNull
    public final EditText editTextSix;
    @NonNull
    public final EditText editTextSeven;
    @NonNull
    public final EditText editTextEight;
    @NonNull
    public final EditText editTextNine;
    @NonNull
    public final EditText editTextTen;
    @NonNull
    public final EditText editTextEleven;
    @NonNull
    public final Spinner spinner;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextInputLayout inputLayoutOne;
    @NonNull
    public final TextInputLayout inputLayoutTwo;
    @NonNull
    public final TextInputLayout inputLayoutThree;
    @NonNull
    public final TextInputLayout inputLayoutFour;
    @NonNull
    public final TextInputLayout inputLayoutFive;
    @NonNull
    public final TextInputLayout inputLayoutSix;
    @NonNull
    public final TextInputLayout inputLayoutSeven;
    @NonNull
    public final TextInputLayout inputLayoutEight;
    @NonNull
    public final TextInputLayout inputLayoutNine;
    @NonNull
    public final TextInputLayout inputLayoutTen;
    @NonNull
    public final TextInputLayout inputLayoutEleven;
    @NonNull
    public final TextView titleView;

    /**
     * Arguments are matched by position. Swapping two of the same type, such as editTextTwo and
     * editTextThree, still compiles but binds those fields to the wrong views. ViewDataBinding
     * uses localFieldCount to size its table of observed fields.
     */
    protected ActivityAddressInvoiceBinding(Object bindingComponent, View root, int localFieldCount, Button primaryButton,
                                            Button secondaryButton, EditText editTextOne,
                                            EditText editTextTwo, EditText editTextThree,
                                            EditText editTextFour, EditText editTextFive,
                                            EditText editTextSix, EditText editTextSeven,
                                            EditText editTextEight, EditText editTextNine,
                                            EditText editTextTen, EditText editTextEleven,
                                            Spinner spinner, Toolbar toolbar,
                                            TextInputLayout inputLayoutOne,
                                            TextInputLayout inputLayoutTwo,
                                            TextInputLayout inputLayoutThree,
                                            TextInputLayout inputLayoutFour,
                                            TextInputLayout inputLayoutFive,
                                            TextInputLayout inputLayoutSix,
                                            TextInputLayout inputLayoutSeven,
                                            TextInputLayout inputLayoutEight,
                                            TextInputLayout inputLayoutNine,
                                            TextInputLayout inputLayoutTen,
                                            TextInputLayout inputLayoutEleven, TextView titleView) {
        // Java requires super to run first, and it records the root view and the binding component
        // before the view fields are filled.
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.editTextOne = editTextOne;
        this.editTextTwo = editTextTwo;
        this.editTextThree = editTextThree;
        this.editTextFour = editTextFour;
        this.editTextFive = editTextFive;
        this.editTextSix = editTextSix;
        this.editTextSeven = editTextSeven;
        this.editTextEight = editTextEight;
        this.editTextNine = editTextNine;
        this.editTextTen = editTextTen;
        this.editTextEleven = editTextEleven;
        this.spinner = spinner;
        this.toolbar = toolbar;
        this.inputLayoutOne = inputLayoutOne;
        this.inputLayoutTwo = inputLayoutTwo;
        this.inputLayoutThree = inputLayoutThree;
        this.inputLayoutFour = inputLayoutFour;
        this.inputLayoutFive = inputLayoutFive;
        this.inputLayoutSix = inputLayoutSix;
        this.inputLayoutSeven = inputLayoutSeven;
        this.inputLayoutEight = inputLayoutEight;
        this.inputLayoutNine = inputLayoutNine;
        this.inputLayoutTen = inputLayoutTen;
        this.inputLayoutEleven = inputLayoutEleven;
        this.titleView = titleView;
    }


    /**
     * Passes the app-wide default component from DataBindingUtil, so it behaves like the
     * two-argument form called with that component.
     */
    @NonNull public static ActivityAddressInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @param inflater The LayoutInflater used to inflate the view.
     * @return A new binding instance.
     */
    @Deprecated
    @NonNull public static ActivityAddressInvoiceBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable Object component) {
        // With a null parent and attachToParent false, the root is created detached and gets no
        // layout params from a container, so the caller must add it to a view hierarchy. The cast
        // holds only if the binding built for R.layout.activity_address_invoice is of this type.
        return
                (ActivityAddressInvoiceBinding)inflateInternal(inflater,
                        R.layout.activity_address_invoice, null, false, component);
    }


}
