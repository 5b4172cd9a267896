package com.caltanex.sixthmarketclient.groups;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.z;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Keeps the chosen image URIs in a view model so they outlive recreation of the activity.
 */
public final class GroupPostViewModel extends AndroidViewModel {

    private final z<List<Uri>> uriList = new z<>();

    public GroupPostViewModel(Application application) {
        super(application);
        Intrinsics.f(application, "application");
    }

    public final z<List<Uri>> getUris() {
        return this.uriList;
    }

    public final void setUris(List<Uri> uris) {
        Intrinsics.f(uris, "uris");
        this.uriList.o(uris);
    }
}
