package com.caltanex.sixthmarketclient.messages;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import h.e0.c.Function0;
import h.e0.d.Intrinsics;
import h.e0.d.Lambda;

/**
 * Supplies the activity's ViewModelStore on demand. That store scopes the ViewModel to this
 * activity across configuration changes.
 */
public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final ComponentActivity activity;

    public ViewModelStoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelStore invoke() {
        ViewModelStore viewModelStore = this.activity.getViewModelStore();
        Intrinsics.e(viewModelStore, "viewModelStore");
        return viewModelStore;
    }
}
