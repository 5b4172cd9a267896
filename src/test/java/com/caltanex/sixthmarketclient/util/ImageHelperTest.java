/*
 * Checks that loadImage calls the given loader only for a non-blank URL, that it trims surrounding
 * whitespace from that URL first, and that it passes on the same ImageView it received.
 */
package com.caltanex.sixthmarketclient.util;

import static org.junit.Assert.*;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageHelperTest {

    @Test
    public void onlyARealUrlReachesTheLoaderTrimmed() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        List<String> loaded = new ArrayList<>();
        Function2<String, ImageView, Unit> loader = (url, target) -> {
            assertSame(view, target);
            loaded.add(url);
            return Unit.INSTANCE;
        };

        // The null input and the whitespace-only input must not reach the loader, so only the
        // third call adds to loaded.
        ImageHelper.loadImage(null, view, loader);
        ImageHelper.loadImage(" \n", view, loader);
        ImageHelper.loadImage(" https://cdn.example/a.png\n", view, loader);

        assertEquals(List.of("https://cdn.example/a.png"), loaded);
    }
}
