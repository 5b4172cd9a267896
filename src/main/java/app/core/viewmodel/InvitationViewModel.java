package app.core.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * The notifications view model as made by InvitationSourceFactory.
 */
public class InvitationViewModel extends NotificationsViewModel {
    public InvitationViewModel(@NonNull Application application, String token) {
        super(application, token);
    }
}
