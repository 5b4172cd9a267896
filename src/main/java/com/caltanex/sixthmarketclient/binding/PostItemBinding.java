/*
 * Binds a post header card that has no variables and no observed fields. The constructor finds ten
 * views into a slot array and hands them to ItemCardBinding, and nothing is bound to them
 * afterwards. dirtyFlags only records whether a pass is due: invalidateAll() sets it to 0x1 and
 * executeBindings() clears it.
 */
package com.caltanex.sixthmarketclient.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.caltanex.sixthmarketclient.R;

public class PostItemBinding extends ItemCardBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // This layout has no include tags, so there is no IncludedLayouts.
        includedViews = null;
        // These ids fill slots 1 to 9, and slot 0 is the root, which the constructor casts to
        // ConstraintLayout. The array length of 10 given to mapBindings must exceed the highest
        // slot, 9.
        viewIds.put(R.id.imgPostAvatar, 1);
        viewIds.put(R.id.txtPostName, 2);
        viewIds.put(R.id.txtPostDate, 3);
        viewIds.put(R.id.separatorProfile, 4);
        viewIds.put(R.id.labelWith, 5);
        viewIds.put(R.id.txtTaggedFriends, 6);
        viewIds.put(R.id.labelAnd, 7);
        viewIds.put(R.id.labelMore, 8);
        viewIds.put(R.id.btnMenu, 9);
    }

    private long dirtyFlags = -1L;

    public PostItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedViews, viewIds));
    }

    private PostItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Each cast must match the view type in the layout. For example, slot 9 (btnMenu) must be
        // an ImageButton or the constructor throws ClassCastException. A localFieldCount of 0
        // matches onFieldChange, which never reports a change.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[9]
            , (ImageView) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[5]
            , (ConstraintLayout) bindings[0]
            , (View) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            );

        this.headerView.setTag(null);
        setRootTag(root);
        // Sets 0x1, so hasPendingBindings() returns true until the first pass runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Returns true for any variable id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, a run only clears the flags. hasPendingBindings() then returns false until invalidateAll() sets
        // 0x1 again.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
