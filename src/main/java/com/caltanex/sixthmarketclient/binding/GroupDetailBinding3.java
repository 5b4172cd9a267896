/*
 * Binds a collapsing-toolbar group detail screen to a GroupDetailViewModel and forwards its
 * groupData and likedState values into an included header binding. Change handlers and
 * setViewModel record bits in dirtyFlags and request a rebind. executeBindings takes those bits,
 * re-reads and re-registers the affected live data in slots 0 and 1, sets the header's group and
 * favorite, and then runs the header's bindings. Lifecycle owner, invalidation and pending-state
 * checks are passed down to the header, so the two bindings move together.
 */
package com.caltanex.sixthmarketclient.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.caltanex.common.models.w.GroupDetails;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.groups.detail.info.GroupDetailViewModel;

/**
 * Dirty bits: 0x1 groupData (slot 0), 0x2 likedState (slot 1), 0x4 a new view model and 0x8 a full
 * invalidation.
 */
public class GroupDetailBinding3 extends GroupDetailPagerBinding {

    // region Private Fields

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seven binding slots. The header layout is included inside the view at index 1, and its
        // binding is stored at index 2.
        includes = new ViewDataBinding.IncludedLayouts(7);
        includes.setIncludes(1, new String[]{"layout_group_detail_header"}, new int[]{2}, new int[]{R.layout.layout_group_detail_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.htab_appbar, 3);
        sViewsWithIds.put(R.id.htab_toolbar, 4);
        sViewsWithIds.put(R.id.tabLayout, 5);
        sViewsWithIds.put(R.id.htab_viewpager, 6);
    }

    /**
     * Child binding for the included header. It receives the group and favorite values this class
     * reads.
     */
    private final GroupDetailBaseBinding headerBinding;
    // Bits of the bindings that still have to be refreshed
    private long dirtyFlags = -1L;

    // endregion

    //region Constructors

    public GroupDetailBinding3(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 7 slots in one pass, including the header's binding at slot 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,
                includes, sViewsWithIds));
    }

    private GroupDetailBinding3(DataBindingComponent bindingComponent, @NonNull View root,
                                Object[] bindings) {

        // 2 is the number of live data slots observed: groupData and likedState.
        super(bindingComponent, root, 2
                , (AppBarLayout) bindings[3]
                , (CollapsingToolbarLayout) bindings[1]
                , (CoordinatorLayout) bindings[0]
                , (Toolbar) bindings[4]
                , (ViewPager) bindings[6]
                , (TabLayout) bindings[5]
        );

        this.collapsingToolbar.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.headerBinding = (GroupDetailBaseBinding) bindings[2];
        // Links the header as a child of this binding.
        setContainedBinding(headerBinding);
        setRootTag(root);
        invalidateAll();
    }

    // endregion

    // region Data binders

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is groupData and slot 1 likedState, as registered in executeBindings.
        switch (localFieldId) {
            case 0:
                return this.onChangeGroupLiveData((MutableLiveData<GroupDetails>) object, fieldId);
            case 1:
                return this.onChangeFollowLiveData((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    //endregion

    // region Properties

    private boolean onChangeGroupLiveData(MutableLiveData<GroupDetails> liveData, int i) {
        // Only fieldId 0, the ID a LiveData value change reports, sets bit 0x1. Other IDs are
        // ignored.
        if (i != 0) {
            return false;
        }

        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * Same rule for likedState, setting bit 0x2.
     */
    private boolean onChangeFollowLiveData(MutableLiveData<Boolean> liveData, int i) {
        if (i != 0) {
            return false;
        }

        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        return true;
    }

    // endregion

    // region Public Methods

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the header's own live data observation follows the same lifecycle
        // as this binding.
        this.headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; other IDs return false.
        if (com.caltanex.sixthmarketclient.BR.viewModel == variableId) {
            setViewModel((GroupDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(GroupDetailViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 is inside both read masks (0xd and 0xe), so a new view model re-reads and
            // re-registers both values.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags = 0;
        synchronized (this) {
            // Taken and cleared under the lock, so changes arriving mid-pass set bits for the next
            // pass.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }

        //region Local Variables

        LiveData<GroupDetails> groupLiveData = null;
        GroupDetails groupLiveDataGetValue = null;
        Boolean followLiveDataGetValue = null;
        GroupDetailViewModel viewModel = this.viewModel;
        LiveData<Boolean> followLiveData = null;

        //endregion

        //region Set variables

        if ((flags & 0xfL) != 0) {

            // 0xd = 0x1|0x4|0x8: group data changed, the view model was replaced, or a full
            // invalidation. A null view model or live data leaves the value null.
            if ((flags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.groupData
                    groupLiveData = viewModel.getGroupData();
                }
                updateLiveDataRegistration(0, groupLiveData);


                if (groupLiveData != null) {
                    // read viewModel.groupData.getValue()
                    groupLiveDataGetValue = groupLiveData.getValue();
                }
            }

            // 0xe = 0x2|0x4|0x8, for likedState.
            if ((flags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.likedState
                    followLiveData = viewModel.getLikedState();
                }
                updateLiveDataRegistration(1, followLiveData);


                if (followLiveData != null) {
                    // read viewModel.likedState.getValue()
                    followLiveDataGetValue = followLiveData.getValue();
                }
            }
        }

        //endregion

        //region Set Binding

        if ((flags & 0xdL) != 0) {

            // A null group is passed to the header as is.
            this.headerBinding.setGroup(groupLiveDataGetValue);
        }
        if ((flags & 0xeL) != 0) {

            this.headerBinding.setFavorite(followLiveDataGetValue);
        }
        // Runs the header's bindings on every pass, after its inputs were set above.
        ViewDataBinding.executeBindingsOn(this.headerBinding);

        //endregion

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Unapplied changes in the header also count as pending here.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone is inside both masks and forces a full refresh. The header is invalidated
            // too, so its views are rebound from scratch.
            dirtyFlags = 0x8L;
        }
        this.headerBinding.invalidateAll();
        requestRebind();
    }

    // endregion;
}
