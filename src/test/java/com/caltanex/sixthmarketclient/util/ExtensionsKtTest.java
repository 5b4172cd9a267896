/*
 * Checks that withLoading wraps an RxJava Single so that a loading dialog shows in the weakly
 * referenced activity while the Single is pending. The dialog goes away once the Single succeeds
 * or fails, and the value or error still reaches the subscriber. Two SingleSubjects completed by
 * hand make each outcome happen at a known moment.
 */
package com.caltanex.sixthmarketclient.util;

import static com.caltanex.sixthmarketclient.widget.LoadingDialogTest.shown;
import static org.junit.Assert.*;
import androidx.fragment.app.FragmentActivity;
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

    @Test
    public void singleShowsTheLoadingDialogUntilItsAnswerOrError() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WeakReference<FragmentActivity> weak = new WeakReference<>(activity);
        List<Object> results = new ArrayList<>();

        SingleSubject<String> paid = SingleSubject.create();
        // Success values and errors are added to the same list, so the final check also confirms
        // the order in which they arrived.
        ExtensionsKt.withLoading(paid, weak).subscribe(results::add, results::add);
        assertEquals(1, shown(activity).size());
        paid.onSuccess("paid");
        assertEquals(0, shown(activity).size());

        SingleSubject<String> failed = SingleSubject.create();
        ExtensionsKt.withLoading(failed, weak).subscribe(results::add, results::add);
        assertEquals(1, shown(activity).size());
        IOException error = new IOException("offline");
        failed.onError(error);
        assertEquals(0, shown(activity).size());
        // One entry per Single: the success value first, then the very error object that was
        // raised.
        assertEquals(List.of("paid", error), results);
    }
}
