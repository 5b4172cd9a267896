/*
 * Binds the group detail screen on top of RefreshListBinding: a refresh layout holding a
 * LinearLayout that contains an included new-post layout, plus a recycler view. Changes arrive as
 * bits in dirtyFlags: 0x1 when the included binding reports a change, 0x2 when the uiState
 * LiveData emits, 0x4 when setModel runs and 0x8 from invalidateAll. executeBindings takes and
 * clears the bits under the lock. When any of 0x2, 0x4 or 0x8 is set, it reads the current value
 * of model.uiState and shows the root of the toolbar binding only while isLoading is true. The
 * contained toolbar binding is invalidated, checked for pending work and given the lifecycle owner
 * alongside this one, and every pass ends by executing it.
 */
package com.caltanex.sixthmarketclient.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caltanex.sixthmarketclient.BR;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.groups.detail.info.GroupDetailState;
import com.caltanex.sixthmarketclient.groups.detail.info.GroupDetailViewModel;

public class GroupDetailBinding extends RefreshListBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // The bindings array has four slots: 0 is the refresh layout, 1 the LinearLayout, 2 the
        // binding of the included layout_group_new_post and 3 the recycler view. setIncludes
        // places the include inside the view in slot 1 and puts its binding in slot 2.
        includedViews = new ViewDataBinding.IncludedLayouts(4);
        includedViews.setIncludes(1, new String[] {"layout_group_new_post"}, new int[] {2}, new int[] {R.layout.layout_group_new_post});
        // The recycler view has no binding expression, so it is found by its id and stored in slot
        // 3.
        viewIds.put(R.id.recycler_view, 3);
    }

    /**
     * The -1 start value is replaced inside the constructor, whose invalidateAll() call sets the
     * flags to 0x8.
     */
    private long dirtyFlags = -1L;

    private final LinearLayout rootLayout;

    public GroupDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        // The slot count of 4 must match the size given to IncludedLayouts and cover the highest
        // slot the constructor reads, which is 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedViews, viewIds));
    }

    private GroupDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // A localFieldCount of 2 provides the observed-field ids 0 and 1 that onFieldChange
        // dispatches on.
        super(bindingComponent, root, 2
            , (BaseNewPostBinding) bindings[2]
            , (RecyclerView) bindings[3]
            , (SwipeRefreshLayout) bindings[0]
            );

        setContainedBinding(toolbar);
        this.rootLayout = (LinearLayout) bindings[1];
        // The binding tags the layout put on these views are cleared once mapBindings has read
        // them.
        this.rootLayout.setTag(null);

        this.refreshLayout.setTag(null);
        setRootTag(root);
        // Starts the first pass: the flags become 0x8 and a rebind is requested.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        // Pending work in the contained binding also counts, so a caller waiting for this binding
        // to settle also waits for toolbar.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies inside the 0xe mask tested in executeBindings(), so the next pass recomputes state and
            // visibility.
            dirtyFlags = 8;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets the contained binding observe its own LiveData under the same
        // lifecycle.
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        // Field id 0 is BR._all, meaning the whole object changed. Any other field id is ignored
        // and the method returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeNewPostInner((BaseNewPostBinding) object, fieldId);
            case 1 :
                return onChangeViewModelState((LiveData<GroupDetailState>) object, fieldId);
        }
        return false;
    }
    /**
     * This sets only 0x1, which lies outside the 0xe mask. A change inside the new-post binding
     * therefore leaves the visibility alone, though the pass still reaches
     * executeBindingsOn(toolbar).
     */
    private boolean onChangeNewPostInner(BaseNewPostBinding ViewBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelState(LiveData<GroupDetailState> ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // 0x2 lies inside the 0xe mask, so each state the LiveData emits makes the
                    // next pass re-read isLoading.
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Only BR.model is accepted. Any other id returns false and the value is dropped.
        boolean variableSet = true;
        if (com.caltanex.sixthmarketclient.BR.model == variableId) {
            setModel((GroupDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable GroupDetailViewModel Model) {
        // mModel is stored before the flag is set, so a pass started by requestRebind reads the
        // new model.
        this.mModel = Model;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change that arrives during the pass
        // sets bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int model_uiState_loadingVISIBLEGONE = 0;

        GroupDetailViewModel model = this.mModel;
        boolean model_uiState_loading = false;
        LiveData<GroupDetailState> modelUiState = null;
        GroupDetailState modelUiStateEValue = null;

        // 0xe is 0x2 | 0x4 | 0x8: a state change, a new model, or the bit set by invalidateAll().
        if ((dirtyFlags & 0xeL) != 0) {



            if (model != null) {
                // read model.uiState
                modelUiState = model.getUiState();
            }
            // Re-registers observed field 1 on the current LiveData. With a null model, the null
            // argument leaves no LiveData observed under that id.
            updateLiveDataRegistration(1, modelUiState);


            if (modelUiState != null) {
                // read model.uiState.getValue()
                modelUiStateEValue = modelUiState.getValue();
            }


            // Any missing piece falls back to not loading: a null model, a null uiState or a null
            // value each give isLoading false and so View.GONE.
            if (modelUiStateEValue != null) {
                // read model.uiState.getValue().isLoading
                model_uiState_loading = modelUiStateEValue.isLoading();
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(model_uiState_loading) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read model.uiState.getValue().isLoading ? View.VISIBLE : View.GONE
            model_uiState_loadingVISIBLEGONE = model_uiState_loading ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // A state with isLoading true yields View.VISIBLE. A false value, or no state at all,
            // yields View.GONE.
            this.toolbar.getRoot().setVisibility(model_uiState_loadingVISIBLEGONE);
        }
        // This runs outside the mask check, so the contained binding is executed on every pass,
        // including one started only by 0x1.
        executeBindingsOn(toolbar);
    }
}
