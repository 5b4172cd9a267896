/*
 * Binds the address form layout through the data binding library. A static table gives each view
 * id a slot, mapBindings walks the inflated tree once to fill those slots, and the constructor
 * hands the views to the ActivityAddressInvoiceBinding superclass by position. The layout has no
 * variables or expressions, so the rebind cycle only toggles a dirty flag: invalidateAll sets it,
 * requestRebind schedules a pass, and executeBindings clears it.
 */
package com.caltanex.sixthmarketclient.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.caltanex.sixthmarketclient.R;

public class AddressFormBindingImpl extends ActivityAddressInvoiceBinding  {

    /**
     * Null because the layout includes no other layouts that need bindings of their own.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // Maps each view id to its index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is left for the root view, which mapBindings puts there, so table indexes start
        // at 1.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.txtLabelShippingAddress, 2);
        sViewsWithIds.put(R.id.txtCompanyName, 3);
        sViewsWithIds.put(R.id.inputCompanyName, 4);
        sViewsWithIds.put(R.id.txtAddressFirstName, 5);
        sViewsWithIds.put(R.id.inputAddressFirstName, 6);
        sViewsWithIds.put(R.id.txtAddressLastName, 7);
        sViewsWithIds.put(R.id.inputAddressLastName, 8);
        sViewsWithIds.put(R.id.txtAddressFiscalCode, 9);
        sViewsWithIds.put(R.id.inputAddressFiscalCode, 10);
        sViewsWithIds.put(R.id.txtAddressVat, 11);
        sViewsWithIds.put(R.id.inputAddressVat, 12);
        sViewsWithIds.put(R.id.spinnerAddressCountry, 13);
        sViewsWithIds.put(R.id.txtAddressSDI, 14);
        sViewsWithIds.put(R.id.inputAddressSDI, 15);
        sViewsWithIds.put(R.id.txtAddressPEC, 16);
        sViewsWithIds.put(R.id.inputAddressPEC, 17);
        sViewsWithIds.put(R.id.txtAddressAddress, 18);
        sViewsWithIds.put(R.id.inputAddressAddress, 19);
        sViewsWithIds.put(R.id.txtAddressCity, 20);
        sViewsWithIds.put(R.id.inputAddressCity, 21);
        sViewsWithIds.put(R.id.txtAddressState, 22);
        sViewsWithIds.put(R.id.inputAddressState, 23);
        sViewsWithIds.put(R.id.txtAddressCap, 24);
        sViewsWithIds.put(R.id.inputAddressCap, 25);
        sViewsWithIds.put(R.id.btnAddressSave, 26);
        sViewsWithIds.put(R.id.btnAddressDelete, 27);
    }
    /**
     * The root ConstraintLayout from slot 0, held here because the superclass constructor does not
     * receive it.
     */
    private final ConstraintLayout rootLayout;

    public AddressFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 28 slots: the root at 0 plus the 27 table entries. A view absent from the inflated
        // layout leaves its slot null instead of throwing, unlike the view-binding classes that
        // check each lookup.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private AddressFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches. The casts follow the
        // superclass parameter order, not slot order, so slot 27 (btnAddressDelete) comes first.
        // Reordering either list silently swaps views or fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[27]
            , (android.widget.Button) bindings[26]
            , (android.widget.EditText) bindings[19]
            , (android.widget.EditText) bindings[25]
            , (android.widget.EditText) bindings[21]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[17]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[23]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[4]
            , (android.widget.Spinner) bindings[13]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[24]
            , (com.google.android.material.textfield.TextInputLayout) bindings[20]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[22]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this. rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears any tag left on the root view; setRootTag then stores this binding on it, so the
        // binding can be recovered from that view later.
        this. rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, as there are no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with zero observable fields, nothing can signal a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to evaluate, so a rebind pass only clears the flag and leaves the
            // views untouched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
