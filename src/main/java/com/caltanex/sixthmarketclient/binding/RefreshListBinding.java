/*
 * Binds a refreshable list screen made of a nested toolbar binding, a RecyclerView and the
 * SwipeRefreshLayout around it, plus a GroupDetailViewModel that a concrete subclass receives
 * through setModel.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caltanex.sixthmarketclient.groups.detail.info.GroupDetailViewModel;

public abstract class RefreshListBinding extends ViewDataBinding {
    public final BaseNewPostBinding toolbar;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Starts as null; only subclasses can assign it, since setModel is left abstract here.
     */
    protected GroupDetailViewModel mModel;

    protected RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount, BaseNewPostBinding toolbar, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    public abstract void setModel(GroupDetailViewModel model);
}
