// Stand-in for PickiT (com.hbisoft.pickit.PickiT, shortened d.h.a.c_2): f(uri, sdk) resolves a Uri to a
// file path. A file Uri gives its path; any other Uri is copied from its stream into the cache folder on a
// worker thread, and the callbacks are called on the main thread.
package d.h.a;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class c_2 {
    private final Context context;
    private final d_2 callbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public c_2(Context context, d_2 callbacks, Activity activity) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.callbacks = callbacks;
    }

    /** getPath(uri, apiLevel) */
    public void f(final Uri uri, int apiLevel) {
        if (uri == null) {
            callbacks.c(null, false, false, false, "No Uri");
            return;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            callbacks.c(uri.getPath(), false, false, true, "");
            return;
        }
        // This stub copies every Uri that is not a file Uri and reports it with wasUnknownProvider
        // true and wasDriveFile false, whereas PickiT resolves Uris of known providers, such as
        // media store files, to their paths without copying and reports Google Drive files with
        // wasDriveFile true.
        callbacks.b();
        new Thread(() -> copyToCache(uri), "pickit-copy").start();
    }

    private void copyToCache(Uri uri) {
        File target = new File(context.getCacheDir(), displayName(uri));
        long total = size(uri);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            byte[] buffer = new byte[8192];
            long copied = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                copied += read;
                if (total > 0) {
                    final int percent = (int) (copied * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mainHandler.post(() -> callbacks.a(percent));
                    }
                }
            }
            final String path = target.getAbsolutePath();
            mainHandler.post(() -> callbacks.c(path, false, true, true, ""));
        } catch (Exception e) {
            final String reason = String.valueOf(e.getMessage());
            mainHandler.post(() -> callbacks.c(null, false, true, false, reason));
        }
    }

    private String displayName(Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // No name from the provider: one is made from the Uri below.
        }
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "picked-file";
        }
        return new File(name).getName();
    }

    private long size(Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException ignored) {
            // Size unknown: no progress is reported.
        }
        return -1;
    }
}
