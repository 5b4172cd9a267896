/*
 * Holds the image Uris chosen for a post in a MutableLiveData, so observers see each new list and
 * the list outlives configuration changes; the Intrinsics checks throw on null arguments.
 */
package com.caltanex.sixthmarketclient.groups;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class GroupPostViewModel extends AndroidViewModel {

    private final MutableLiveData<List<Uri>> uriList = new MutableLiveData<>();

    public GroupPostViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    public final MutableLiveData<List<Uri>> getUris() {
        return this.uriList;
    }

    public final void setUris(List<Uri> uris) {
        Intrinsics.checkNotNullParameter(uris, "uris");
        // setValue must be called on the main thread.
        this.uriList.setValue(uris);
    }
}
