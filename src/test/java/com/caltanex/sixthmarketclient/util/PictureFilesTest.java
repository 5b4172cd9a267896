package com.caltanex.sixthmarketclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PictureFilesTest {

    @Test
    public void picturesGoToOneCacheFolderThatIsMadeAgainWhenMissing() {
        File dir = PictureFiles.getPictureDirectory();
        assertEquals(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures"), dir);
        assertTrue(dir.isDirectory());

        // Removed (as on logout), the next picture still finds its folder.
        assertTrue(dir.delete());
        assertEquals(dir, PictureFiles.getPictureDirectory());
        assertTrue(dir.isDirectory());
    }
}
