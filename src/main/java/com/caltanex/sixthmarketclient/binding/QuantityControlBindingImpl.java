/*
 * Implements the quantity stepper binding. setCount and setEnabledState store their value, set a
 * dirty bit and request a rebind; executeBindings later pushes only the changed values to the
 * views. Bit 0x1 marks count, 0x2 marks enabledState, and 0x4 is the invalidate-all bit. The masks
 * 0x5 and 0x6 let a full invalidate refresh both groups. The count drives the text and whether
 * minus is enabled, enabledState drives whether plus is enabled, and the dirty flags are read and
 * written under the object's lock.
 */
package com.caltanex.sixthmarketclient.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.caltanex.sixthmarketclient.R;

public class QuantityControlBindingImpl extends QuantityControlBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the two guidelines are found by view ID, at indexes 4 and 5. Indexes 0 to 3 come
        // from the layout's binding tags, which is why those views have their tags cleared in the
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline33, 4);
        sViewsWithIds.put(R.id.guideline66, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout rootView;

// 使用数据绑定组件和给定View创建一个新的QuantityControlBindingImpl实例和绑定它。

    public QuantityControlBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indexes 0 through 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private QuantityControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which is why onFieldChange returns false.
        // Buttons come from indexes 1 and 2, the guidelines from 4 and 5, and the count text from
        // 3.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.minusButton.setTag(null);
        this.plusButton.setTag(null);
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.countText.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 4, so the first executeBindings runs both update blocks.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen together under the lock, so a setter running after this point
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer count = mCount;
        java.lang.Integer enabledState = mEnabledState;
        java.lang.String countJavaLangObjectNull = null;
        boolean countJavaLangObjectNullInt1 = false;
        boolean enabledStateJavaLangIntegerZero = false;

        if ((dirtyFlags & 0x5L) != 0) {



                    // safeUnbox turns a null count into 0, so an unset count shows "0". For
                    // example, count 1 gives the text "1" and leaves minus disabled because 1 > 1
                    // is false, while count 2 enables it.
                    countJavaLangObjectNull = java.lang.String.valueOf(ViewDataBinding.safeUnbox(count));
                if (ViewDataBinding.safeUnbox(count)>1) {

                        countJavaLangObjectNullInt1 = true;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                    // Any nonzero enabledState enables plus. Null unboxes to 0, so 0 or null
                    // disable it, while 1 or -1 enable it.
                    enabledStateJavaLangIntegerZero = (ViewDataBinding.safeUnbox(enabledState))!=(0);
        }
        // Views change only when their bits are set. For example, after setEnabledState alone the
        // flags are 0x2, so only plusButton is updated and the count text is left as is.
        if ((dirtyFlags & 0x5L) != 0) {

            this.minusButton.setEnabled(countJavaLangObjectNullInt1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, countJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.plusButton.setEnabled(enabledStateJavaLangIntegerZero);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any existing bits with 4, which still matches
                // both masks.
                mDirtyFlags = 4;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the initial -1 before invalidateAll has run.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Any other ID returns false. A value of the wrong type makes the cast throw
        // ClassCastException.
        if (com.caltanex.sixthmarketclient.BR.enabledState == variableId) {
            setEnabledState((java.lang.Integer) variable);
        }
        else if (com.caltanex.sixthmarketclient.BR.count == variableId) {
            setCount((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
        public void setEnabledState(@Nullable java.lang.Integer EnabledState) {
        // The field is stored before the rebind is requested because executeBindings reads
        // mEnabledState later. Bit 0x2 then routes that pass to the plus button only.
        this.mEnabledState = EnabledState;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.enabledState);
        super.requestRebind();
    }
    @Override
        public void setCount(@Nullable java.lang.Integer Count) {
        // Stored before bit 0x1 is set and the rebind requested, so the pass that follows reads
        // the new count for both the text and the minus button.
        this.mCount = Count;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.count);
        super.requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = -1;
}
