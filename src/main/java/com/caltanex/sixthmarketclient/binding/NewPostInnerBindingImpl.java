/*
 * Concrete binding for the new-post inner layout that binds no values: it resolves five views and
 * only tracks whether a pass is pending. UserSearchBindingImpl embeds it as an included layout and
 * forwards invalidation, execution and pending checks to it.
 */
package com.caltanex.sixthmarketclient.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.caltanex.sixthmarketclient.R;

public class NewPostInnerBindingImpl extends NewPostInnerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No includes here. Slots 1 to 4 map the four id-only views, and slot 0 is the root.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textNewPostUsername, 1);
        sViewsWithIds.put(R.id.imgNewPostAvatar, 2);
        sViewsWithIds.put(R.id.editTextAddComment, 3);
        sViewsWithIds.put(R.id.imageButton2, 4);
    }

    /**
     * Starts at -1 so a pass counts as pending until the first executeBindings. invalidateAll sets
     * it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public NewPostInnerBindingImpl(final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Five slots hold the root plus the four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private NewPostInnerBindingImpl(
            final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Zero local fields: nothing is observed, so onFieldChange never receives a change to
        // handle.
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[3],
                (android.widget.ImageButton) bindings[4],
                (android.widget.ImageView) bindings[2],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
                (android.widget.TextView) bindings[1]);
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();

    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No view receives a value, so clearing the flag is the whole pass. After it,
     * hasPendingBindings returns false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
