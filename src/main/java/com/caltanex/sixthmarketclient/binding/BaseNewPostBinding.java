/*
 * Base binding that holds the nested NewPostInnerBinding in a public final field, set once by the
 * constructor and used by NewPostBinding to forward rebinding.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseNewPostBinding extends ViewDataBinding {
    public final NewPostInnerBinding newPostInner;

    protected BaseNewPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 NewPostInnerBinding newPostInner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.newPostInner = newPostInner;
    }
}
