/*
 * Binds the post layout by having mapBindings fill seven slots: the root in slot 0 and the six
 * table entries after it. The views then go to PostLayoutBinding. There are no variables, so
 * invalidateAll sets a single dirty bit, requestRebind schedules a pass, and executeBindings only
 * clears the bit.
 */
package com.caltanex.sixthmarketclient.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.caltanex.sixthmarketclient.R;

public class PostLayoutBindingImpl extends PostLayoutBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // Maps each view id to its index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indexes start at 1 because mapBindings puts the root in slot 0.
        sViewsWithIds.put(R.id.txtPostVotesCount, 1);
        sViewsWithIds.put(R.id.txtPostCommentsCount, 2);
        sViewsWithIds.put(R.id.separator, 3);
        sViewsWithIds.put(R.id.btnPostVote, 4);
        sViewsWithIds.put(R.id.btnPostComment, 5);
        sViewsWithIds.put(R.id.btnPostShare, 6);
    }

    public PostLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 slots: the root plus six ids. A missing view leaves its slot null instead of throwing.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PostLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass parameters. Slot 6 (btnPostShare) becomes extraButton,
        // slot 4 (btnPostVote) becomes rateButton, and slot 0, the root, becomes rootLayout.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // rootLayout is the root view itself, so its tag is cleared before setRootTag stores this
        // binding on it.
        this. rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, as no variables need separate tracking.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero from construction until the first executeBindings pass.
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
        // Always false, since the super call registered 0 observable fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to apply, so the pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
