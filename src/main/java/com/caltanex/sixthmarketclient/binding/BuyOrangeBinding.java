/*
 * Holds the views of the buy screen: a toolbar, a list, balance and ticket rows with checkboxes,
 * labels, amounts and info buttons, a purchase button and a progress image. The constructor maps
 * the inflated layout into a 17-slot array and hands the typed views to OrangeListBinding. No
 * LiveData fields are observed, so a rebind does nothing but clear the dirty flag.
 */
package com.caltanex.sixthmarketclient.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.R;

public class BuyOrangeBinding extends OrangeListBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Maps each view ID to its slot in the bindings array. Slot 0 holds the root layout, so this
     * table fills slots 1 through 16.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.toolbar, 1);
        VIEWS_WITH_IDS.put(R.id.rvBuyOrange, 2);
        VIEWS_WITH_IDS.put(R.id.layoutBalance, 3);
        VIEWS_WITH_IDS.put(R.id.cbBalance, 4);
        VIEWS_WITH_IDS.put(R.id.labelBalance, 5);
        VIEWS_WITH_IDS.put(R.id.txtBalanceAvailable, 6);
        VIEWS_WITH_IDS.put(R.id.txtBalance, 7);
        VIEWS_WITH_IDS.put(R.id.btnBalanceInfo, 8);
        VIEWS_WITH_IDS.put(R.id.layoutTicket, 9);
        VIEWS_WITH_IDS.put(R.id.cbTicket, 10);
        VIEWS_WITH_IDS.put(R.id.labelTicket, 11);
        VIEWS_WITH_IDS.put(R.id.txtTicketAvailable, 12);
        VIEWS_WITH_IDS.put(R.id.txtTicket, 13);
        VIEWS_WITH_IDS.put(R.id.btnTicketInfo, 14);
        VIEWS_WITH_IDS.put(R.id.btnPurchaseOrange, 15);
        VIEWS_WITH_IDS.put(R.id.progressBar, 16);
    }

    public BuyOrangeBinding(DataBindingComponent bindingComponent, View root) {
        // 17 is the array size: the root plus the 16 mapped views. It must grow with the table
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, INCLUDES, VIEWS_WITH_IDS));
    }

    private BuyOrangeBinding(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
        // 0 tells the base binding that no local fields are observed, which is why onFieldChange
        // below handles no case. Each cast must match the view type at that slot in the layout, or
        // construction throws ClassCastException.
        super(bindingComponent, root_, 0
                , (ImageButton) bindings[8]
                , (Button) bindings[15]
                , (ImageButton) bindings[14]
                , (CheckBox) bindings[4]
                , (CheckBox) bindings[10]
                , (TextView) bindings[5]
                , (TextView) bindings[11]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[9]
                , (ImageView) bindings[16]
                , (RecyclerView) bindings[2]
                , (Toolbar) bindings[1]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (TextView) bindings[13]
                , (TextView) bindings[12]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag the layout placed on the root so it no longer carries a binding marker.
        // setRootTag then ties this binding object to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root_);
        // Starts with a rebind pending, so hasPendingBindings reports true until executeBindings
        // first runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the only flag value this binding ever sets. Any non-zero value counts as
            // pending.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields passed to the base class, no field change ever reaches a
        // handler here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so executing only marks the binding clean. It uses the same lock as
        // the other flag accesses.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
