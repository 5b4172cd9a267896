package com.caltanex.sixthmarketclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.caltanex.sixthmarketclient.widget.LoadingDialog;

import io.reactivex.subjects.SingleSubject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtensionsKtTest {

    private static Fragment loading(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoadingDialog) return f;
        }
        return null;
    }

    @Test
    public void singleShowsTheLoadingDialogUntilItsAnswerOrError() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WeakReference<FragmentActivity> weak = new WeakReference<>(activity);
        List<Object> results = new ArrayList<>();

        SingleSubject<String> payment = SingleSubject.create();
        ExtensionsKt.withLoading(payment, weak).subscribe(results::add, results::add);
        assertNotNull(loading(activity));
        payment.onSuccess("paid");
        assertNull(loading(activity));

        SingleSubject<String> failing = SingleSubject.create();
        ExtensionsKt.withLoading(failing, weak).subscribe(results::add, results::add);
        assertNotNull(loading(activity));
        IOException error = new IOException("offline");
        failing.onError(error);
        assertNull(loading(activity));

        assertEquals(List.of("paid", error), results);
    }
}
