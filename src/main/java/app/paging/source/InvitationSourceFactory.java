/*
 * Acts as the factory for both the invitation paging source and the invitation view model, sharing
 * one application and token. Each paging create() builds a new InvitationPageSource and publishes
 * it through sourceLiveData, so observers always receive the most recently created source.
 */
package app.paging.source;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.DataSource;

import app.core.viewmodel.InvitationViewModel;

public class InvitationSourceFactory extends DataSource.Factory implements ViewModelProvider.Factory {
    private String token;
    private Application application;
    private MutableLiveData<InvitationPageSource> sourceLiveData = new MutableLiveData<>();

    public InvitationSourceFactory(Application application, String token) {
        this.application = application;
        this.token = token;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not consulted: the result is always an InvitationViewModel built with this
        // factory's application and token.
        return (T) new InvitationViewModel(application, token);
    }

    @Override
    public DataSource create() {
        //here you create your dataSource...
        InvitationPageSource source = new InvitationPageSource(application, token);
        // postValue hands the source to the main thread asynchronously, so observers see it after
        // create() returns, and it works when create() runs off the main thread.
        sourceLiveData.postValue(source);
        return source;
    }

    public MutableLiveData<InvitationPageSource> getSourceLiveData() {
        return sourceLiveData;
    }
}
