package com.caltanex.sixthmarketclient.util;

import com.caltanex.sixthmarketclient.SxcApplication;

import java.io.File;

/**
 * Where the pictures taken or picked in the app are written before they are uploaded: a folder of
 * the app's cache, cleared on logout.
 */
public final class PictureFiles {
    private static final String PICTURE_DIR = "pictures";

    private PictureFiles() {
    }

    /** The folder, created when missing. */
    public static File getPictureDirectory() {
        File dir = new File(SxcApplication.Companion.getAppContext().getCacheDir(), PICTURE_DIR);
        dir.mkdirs();
        return dir;
    }
}
