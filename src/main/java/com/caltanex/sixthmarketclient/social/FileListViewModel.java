/*
 * Holds a list of files in LiveData owned by this ViewModel, so it outlives configuration changes
 * and every observer of getFiles sees each list passed to setFiles.
 */
package com.caltanex.sixthmarketclient.social;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.List;

public final class FileListViewModel extends AndroidViewModel {
    private final MutableLiveData<List<File>> files = new MutableLiveData<>();

    public final MutableLiveData<List<File>> getFiles() {
        return this.files;
    }

    public final void setFiles(List<File> files) {
        this.files.setValue(files);
    }

    public FileListViewModel(Application application) {
        super(application);
    }
}
