/*
 * Handles the results of the d_2 callback that UiHelper.pickFile passes to c_2, along with the
 * listener and the activity. Only method c acts on a result. It turns an accepted path into a
 * readable File and hands it to the listener. Otherwise it logs the reason and shows a long toast
 * on the activity. The methods a, b and d do nothing.
 */
package com.caltanex.sixthmarketclient.util;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.caltanex.sixthmarketclient.R;

import d.h.a.d_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.File;

import timber.log.Timber;

public final class PickitCallback implements d_2 {
    final Function1<File, Unit> listener;
    final FragmentActivity activity;

    PickitCallback(Function1<? super File, Unit> listener, FragmentActivity activity) {
        this.listener = (Function1<File, Unit>) listener;
        this.activity = activity;
    }

    @Override
    public void a(int percent) {
    }

    @Override
    public void b() {
    }

    @Override
    public void c(String filePath, boolean isBitmapOrGif, boolean isVideo, boolean isUriHandled, String exception) {
        File result = null;

        // A File reaches the listener only when isUriHandled is true, the path is non-null and
        // canRead succeeds. The flags isBitmapOrGif and isVideo and the exception text are not
        // consulted.
        if (isUriHandled) {
            if (filePath == null) {
                Timber.e("Pickit: received null file path.");
            } else {
                File file = new File(filePath);
                if (file.canRead()) {
                    result = file;
                } else {
                    Timber.e("Pickit: unreadeable file " + file);
                }
            }
        } else {
            Timber.e("Pickit: unable to resolve file path.");
        }

        // Each call ends in exactly one outcome: either the listener runs or the toast shows.
        if (result != null)
            listener.invoke(result);
        else
            Toast.makeText(activity, R.string.unable_resolve_file_path, Toast.LENGTH_LONG).show();
    }

    @Override
    public void d() {
    }
}
