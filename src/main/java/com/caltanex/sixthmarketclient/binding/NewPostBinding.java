/*
 * Binds a card root that wraps one included inner layout and has no variables of its own, so its
 * work is keeping the nested NewPostInnerBinding in step. The constructor maps the view tree,
 * registers the inner binding as observed field 0 and calls invalidateAll. After that, changes,
 * invalidation, the lifecycle owner and pending-binding queries are all passed on to the inner
 * binding.
 */
package com.caltanex.sixthmarketclient.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.caltanex.sixthmarketclient.R;

public class NewPostBinding extends BaseNewPostBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final CardView cardRoot;
    private long mDirtyFlags = -1;

    static {
        // There are two slots: index 0 is the root card, and its include puts the binding for
        // layout_new_post_inner at index 1, which the private constructor casts to
        // NewPostInnerBinding.
        sIncludes = new IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[] {"layout_new_post_inner"}, new int[] {1}, new int[] {R.layout.layout_new_post_inner});
        sViewsWithIds = null;
    }

    public NewPostBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a two-element array from the root tree; sViewsWithIds is null because
        // no view is looked up by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private NewPostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 reserves the single observed field, id 0, which onFieldChange
        // maps to the inner binding.
        super(bindingComponent, root, 1, (NewPostInnerBinding) bindings[1]);
        setContainedBinding(this.newPostInner);
        this.cardRoot = (CardView) bindings[0];
        this.cardRoot.setTag(null);
        setRootTag(root);
        // The flags start at -1 with every bit set, and invalidateAll narrows them to 2 and
        // schedules the first rebind.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeNewPostInner((NewPostInnerBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field id 0 sets bit 1, so hasPendingBindings reports true until the next executeBindings
     * clears it; any other id is ignored and returns false.
     */
    private boolean onChangeNewPostInner(NewPostInnerBinding NewPostInner, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.newPostInner.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(this.newPostInner);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.newPostInner.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return this.newPostInner.hasPendingBindings();
    }
}
