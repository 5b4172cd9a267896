/*
 * Binds the cart progress layout, whose views carry no bound expressions. The constructor unpacks
 * the mapped views into the superclass fields, and executeBindings only clears the dirty flag.
 * sViewsWithIds gives each listed view ID a slot in the bindings array, and slot 0, which is not
 * in the table, is passed on as the LinearLayout.
 */
package com.caltanex.sixthmarketclient.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.caltanex.sixthmarketclient.R;

public class CartProgressBinding extends ProductCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Keys are view IDs and values are indexes into the array that mapBindings returns. The
        // size 7 passed to mapBindings must exceed the largest index here, which is 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardView6, 1);
        sViewsWithIds.put(R.id.txtCartProgressSummary, 2);
        sViewsWithIds.put(R.id.view2, 3);
        sViewsWithIds.put(R.id.txtCartProgressPayment, 4);
        sViewsWithIds.put(R.id.view3, 5);
        sViewsWithIds.put(R.id.txtCartProgressCheckout, 6);
    }

// 使用数据绑定组件和给定View创建一个新的CartProgressBinding实例和绑定它。

    public CartProgressBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CartProgressBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass constructor, not index order: the CardView from
        // index 1, the LinearLayout from index 0, then indexes 6, 4, 2, 3 and 5. The 0 is the
        // count of observable local fields, so onFieldChange has nothing to track.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[5]
            );
        this.detailsLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, a rebind only resets mDirtyFlags, which makes
        // hasPendingBindings report false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // No variables are kept, so the value is ignored and the result is true for every ID.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, no change ever asks for a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = -1;
}
