/*
 * Wraps a shared-post card whose inner LinearLayout includes a post header and a social buttons
 * layout, each with its own child binding. The class binds no variables of its own. Pending state,
 * invalidation and execution are forwarded to the two children, and its own flags only record that
 * a pass was asked for. The constructor maps nine views, registers both children as contained
 * bindings, clears the tags and starts invalidated.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.caltanex.sixthmarketclient.R;

public class ShareLayoutBinding extends PostShareBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size of 9 matches the bindings array. setIncludes(1, ...) says the view in slot 1
        // hosts the two includes, whose bindings land in slots 2 and 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1
                , new String[] {"layout_post_header", "layout_social_buttons"}
                , new int[] {2, 3}
                , new int[] {R.layout.layout_post_header, R.layout.layout_social_buttons});
        // Plain views found by id fill slots 4 to 8, after the root in slot 0, the host
        // LinearLayout in slot 1 and the two includes.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtPostDescription, 4);
        sViewsWithIds.put(R.id.slider, 5);
        sViewsWithIds.put(R.id.layoutShare, 6);
        sViewsWithIds.put(R.id.txtShareDescription, 7);
        sViewsWithIds.put(R.id.txtShareUrl, 8);
    }
    // views
    @NonNull
    private final LinearLayout shareRoot;
    // bit 0: post header changed, bit 1: social buttons changed, bit 2: full rebind
    @NonNull
private long mDirtyFlags = -1;

    public ShareLayoutBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings inflates the included layouts and fills all nine slots before the private
        // constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ShareLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 gives slot 0 to the header and slot 1 to the social buttons,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
                , (CardView) bindings[0]
                , (com.caltanex.sixthmarketclient.binding.ItemCardBinding) bindings[2]
                , (android.widget.LinearLayout) bindings[6]
                , (com.caltanex.sixthmarketclient.binding.PostLayoutBinding) bindings[3]
                , (com.glide.slider.library.SliderLayout) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
        );
        this.cardView.setTag(null);
        // Marks this binding as the children's container, so their rebind requests are routed
        // through this binding.
        setContainedBinding(this.postHeader);
        setContainedBinding(this.socialButtons);
        this.shareRoot = (LinearLayout) bindings[1];
        this.shareRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pass is pending if this binding or either child has work, so one
        // executePendingBindings call on this binding covers all three.
        if (postHeader.hasPendingBindings()) {
            return true;
        }
        if (socialButtons.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 4;
        }
        // The children are invalidated too, so a full rebind here also refreshes their views.
        postHeader.invalidateAll();
        socialButtons.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 casts to the header binding and slot 1 to the buttons binding; swapping the slot
        // numbers would throw ClassCastException.
        switch (localFieldId) {
            case 0 :
                return onChangePostHeader((com.caltanex.sixthmarketclient.binding.ItemCardBinding) object, fieldId);
            case 1 :
                return onChangeSocialButtons((com.caltanex.sixthmarketclient.binding.PostLayoutBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0, which keeps hasPendingBindings true until the next pass; other
     * ids return false.
     */
    private boolean onChangePostHeader(com.caltanex.sixthmarketclient.binding.ItemCardBinding PostHeader, int fieldId) {
        //noinspection SimplifiableIfStatement
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as the header, using bit 1.
     */
    private boolean onChangeSocialButtons(com.caltanex.sixthmarketclient.binding.PostLayoutBinding SocialButtons, int fieldId) {
        //noinspection SimplifiableIfStatement
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Own flags are cleared without being read, since this layout has no expressions of
            // its own to update.
            mDirtyFlags = 0;
        }
        // The children run after the flags are cleared, header first and then social buttons.
        executeBindingsOn(postHeader);
        executeBindingsOn(socialButtons);
    }
}
