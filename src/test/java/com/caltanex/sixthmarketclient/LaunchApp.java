/*
 * Resolves the app's own launcher activity through the package manager and runs it through its
 * full lifecycle under Robolectric on a fixed 360x640dp xhdpi screen. It then walks the decor view
 * to print an indented outline and draws the same view into a PNG file. The backend is started
 * before the activity so that the activity's startup requests can reach it, and it is stopped only
 * after the screenshot has been written.
 */
package com.caltanex.sixthmarketclient;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.backend.Backend;

/**
 * "Starts" the app: starts the stand-in backend (stubs/standin/backend), launches the LAUNCHER
 * activity of the manifest under Robolectric, prints its view tree and saves target/screenshot.png.
 * Not matched by surefire's default includes; run it with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Backend backend = Backend.start();
        System.out.println("Stand-in backend: " + backend.root());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The intent is limited to this app's package, so only its own launcher entries can match;
        // get(0) takes the first one, and an empty result would throw here.
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // asSubclass fails with a ClassCastException if the manifest entry is not an Activity,
        // which gives buildActivity a correctly typed class.
        Class<? extends Activity> cls = Class.forName(ri.activityInfo.name).asSubclass(Activity.class);
        // Reusing the launcher intent with the class name set hands the activity the same
        // MAIN/LAUNCHER intent a home screen would send; setup() creates, starts, resumes and
        // shows it.
        Activity activity = Robolectric.buildActivity(cls, main.setClassName(ri.activityInfo.packageName, ri.activityInfo.name))
                .setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("Launched " + cls.getName() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        dump(root, "  ");
        // The bitmap takes the decor view's size after layout; a decor view filling the configured
        // 360x640dp screen at xhdpi's scale of 2 would be 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The buildDirectory system property overrides the folder; otherwise a relative "target"
        // is resolved against the working directory.
        File out = new File(System.getProperty("buildDirectory", "target"), "screenshot.png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        backend.stop();
    }

    /**
     * Prints one line per visible view: the indent grows by two spaces per level, followed by the
     * simple class name, "#entry" when the view has a resource id, and quoted text for text views.
     */
    private static void dump(View v, String indent) {
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String id = v.getId() != View.NO_ID ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        // A view that is not VISIBLE returns before printing, so none of its children are visited,
        // even visible ones.
        if (v.getVisibility() != View.VISIBLE) return;
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
