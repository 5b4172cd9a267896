/*
 * Binding for a user-search layout that embeds the new-post inner layout as an included binding
 * inside its card container. It binds no values of its own. It clears the tags on the card and
 * root, links the child binding, and passes invalidation, execution and pending checks through to
 * that child, so the child is refreshed whenever this binding is.
 */
package com.caltanex.sixthmarketclient.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.caltanex.sixthmarketclient.R;

public class UserSearchBindingImpl extends BaseSearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 5 is the length of the bindings array. setIncludes marks the view in slot 1 as holding
        // one include, layout_new_post_inner, whose binding is placed in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, new String[]{"layout_new_post_inner"}, new int[]{2}, new int[]{R.layout.layout_new_post_inner});
        sViewsWithIds = new SparseIntArray();
        // Slots 3 and 4 are the id-only views, and slot 0 is the root.
        sViewsWithIds.put(R.id.layoutSearchCard, 3);
        sViewsWithIds.put(R.id.txtSearchUsers, 4);
    }

    private final ConstraintLayout mboundView0;
    private final NewPostInnerBinding includedLayout;
    /**
     * -1 keeps a pass pending until the first executeBindings. invalidateAll then sets it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public UserSearchBindingImpl(final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private UserSearchBindingImpl(
            final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0,
                (androidx.cardview.widget.CardView) bindings[1],
                (android.widget.LinearLayout) bindings[3],
                (androidx.appcompat.widget.SearchView) bindings[4]);
        this.cardContainer.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 2 holds the child binding object rather than a view; mapBindings built it from the
        // include table.
        this.includedLayout = (NewPostInnerBinding) bindings[2];
        // Makes this binding the child's container, so the child's rebind requests are routed
        // through this binding.
        setContainedBinding(includedLayout);
        setRootTag(root);
        invalidateAll();

    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
        // The child's pending bindings run in the same pass, right after this binding's own flag
        // is cleared.
        ViewDataBinding.executeBindingsOn(includedLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending if either this binding or its child still has work.
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The child is invalidated before the rebind is requested, so the coming pass refreshes
        // both.
        includedLayout.invalidateAll();
        requestRebind();
    }
}
