/*
 * Checks how SocialPostActivity adds photos from the picker sheet, both through the camera and
 * through the library. The test signs in, registers a fake camera app and starts the composer from
 * MainActivity. It then goes through the sheet three times in order: camera with permissions
 * refused, camera allowed, library. Each allowed source is answered by hand with receiveResult,
 * and the composer's imageList adapter is expected to grow by one each time. The application
 * shadow holds the shared state: granted permissions, the content resolver's streams and the files
 * in the cache folder.
 */
package com.caltanex.sixthmarketclient.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.cart.WebPaymentReturnTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * S10: the post composer takes photos through MediaPickerActivity's picker sheet: one from the
 * camera (written through SxcFileProvider) and one from the library; a refused permission shows
 * the code's message.
 */
@RunWith(RobolectricTestRunner.class)
public class PostPhotoPickerTest {
    /**
     * Provides the backend that WebPaymentReturnTest.logIn signs in against.
     */
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void aPhotoFromTheCameraAndOneFromTheLibraryReachTheNewPost() throws Exception {
        WebPaymentReturnTest.logIn(rule);
        Application app = RuntimeEnvironment.getApplication();
        // The phone's camera app.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // The lifecycle is run step by step up to resume, so createSocialPost can start another
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().visible().start().postCreate(null).resume().get();
        main.createSocialPost();
        // The composer is started for a result, so its intent is read from the for-result queue.
        Intent compose = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SocialPostActivity.class.getName(), compose.getComponent().getClassName());
        SocialPostActivity post = Robolectric.buildActivity(SocialPostActivity.class, compose).setup().get();
        RecyclerView images = post.findViewById(R.id.imageList);

        // Camera, with the permissions refused: the code's message, no camera.
        String[] cameraPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        chooseSource(post, R.id.secondaryButton);
        ShadowActivity.PermissionsRequest asked = shadowOf(post).getLastRequestedPermission();
        assertEquals(java.util.Arrays.asList(cameraPermissions), java.util.Arrays.asList(asked.requestedPermissions));
        // The refusal is delivered to the activity directly, one DENIED per requested permission.
        post.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(post.getString(R.string.permission_denied_external_storage), ShadowToast.getTextOfLatestToast());
        // The only screen started was the system's permission dialog.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(post).getNextStartedActivityForResult().intent.getAction());
        assertEquals(null, shadowOf(post).getNextStartedActivityForResult());

        // Camera, allowed: the camera app writes the photo to the file the picker shares with it.
        shadowOf(app).grantPermissions(cameraPermissions);
        chooseSource(post, R.id.secondaryButton);
        ShadowActivity.IntentForResult capture = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // EXTRA_OUTPUT is the Uri the camera app must write to; the result intent later carries
        // nothing.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.caltanex.sixthmarketclient.fileprovider", output.getAuthority());
        // The provider shares the cache folder under "cache" (res/xml/file_paths.xml); the camera
        // app writes to the file behind the Uri (the JDK's module rules keep the test from going
        // through the provider's file descriptor).
        assertTrue(output.getPath(), output.getPath().startsWith("/cache/"));
        // The Uri path minus its "/cache/" prefix is the file under getCacheDir(); for example
        // "/cache/a.jpg" would map to cacheDir/a.jpg.
        try (OutputStream out = new FileOutputStream(new File(app.getCacheDir(), output.getPath().substring("/cache/".length())))) {
            out.write(jpeg(40));
        }
        // An empty result intent is enough, since the photo is already in the shared file.
        shadowOf(post).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        BackendRule.waitFor("camera photo", () -> images.getAdapter().getItemCount() == 1);

        // Library: the picked picture is saved and added after the first.
        chooseSource(post, R.id.primaryButton);
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/12");
        // The stream only has to exist by the time the result is delivered, when the composer
        // reads the Uri.
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg(30)));
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The library photo is added after the camera photo, bringing the count from 1 to 2.
        BackendRule.waitFor("library photo", () -> images.getAdapter().getItemCount() == 2);
    }

    /** Taps the composer's photo button and one source of the picker sheet. */
    private static void chooseSource(SocialPostActivity post, int button) {
        // The photo button must first open the sheet, titled with alert_load_camera_gallery, which
        // is checked before a source is tapped.
        post.findViewById(R.id.addPhotoButton).performClick();
        BackendRule.waitFor("picker sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(post.getString(R.string.alert_load_camera_gallery),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleText)).getText().toString());
        View source = ShadowDialog.getLatestDialog().findViewById(button);
        assertNotNull(source);
        source.performClick();
        // Choosing either source dismisses the sheet.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    private static byte[] jpeg(int size) {
        // Square bitmaps of different sizes give different JPEG bytes for the camera and library
        // photos.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
