/*
 * A base type for a group detail screen binding that keeps final references to six views (app bar,
 * collapsing toolbar, coordinator, toolbar, view pager and tab layout) plus a bindable
 * GroupDetailViewModel whose setter a subclass supplies.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.caltanex.sixthmarketclient.groups.detail.info.GroupDetailViewModel;

public abstract class GroupDetailPagerBinding extends ViewDataBinding {

    /**
     * Forwards the component, root and local field count to ViewDataBinding and stores each view
     * reference once in its final field.
     */
    protected GroupDetailPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
                              , AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbar
                              , CoordinatorLayout coordinatorLayout, Toolbar toolbar, ViewPager viewPager
                              , TabLayout tabLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.coordinatorLayout = coordinatorLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    public final AppBarLayout appBarLayout;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final CoordinatorLayout coordinatorLayout;

    public final Toolbar toolbar;

    public final ViewPager viewPager;

    public final TabLayout tabLayout;

    @Bindable
    protected GroupDetailViewModel viewModel;

    public abstract void setViewModel(@Nullable GroupDetailViewModel viewModel);
}
