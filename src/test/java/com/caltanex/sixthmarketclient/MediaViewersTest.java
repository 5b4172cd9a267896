/*
 * Tests three viewer activities. Each is built directly from an explicit intent carrying one
 * string extra, and each is checked against the backend's store and call log. Images are generated
 * in memory and stored as base64 PNG under a path for the image viewer to fetch. The video test
 * drives the player's callbacks by hand through a shadow media player, and the web test stores
 * HTML pages and reads back the address the WebView was told to load.
 */
package com.caltanex.sixthmarketclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** M1-M3: the image viewer, the video player and the in-app web page, each opened by its intent. */
@RunWith(RobolectricTestRunner.class)
public class MediaViewersTest {
    @Rule public BackendRule rule = new BackendRule();

    private void storeImage(String path, int width, int height) throws Exception {
        // A blank RGB image is enough, because only the size differs between entries and the
        // pixels are never checked.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        JsonObject file = new JsonObject();
        file.addProperty("path", path);
        file.addProperty("content_type", "image/png");
        // Base64 turns the PNG bytes into text so they can sit in a JSON property.
        file.addProperty("data", Base64.getEncoder().encodeToString(png.toByteArray()));
        rule.backend.store.list("media").add(file);
    }

    private static Intent intent(Class<?> screen, String key, String value) {
        Context context = RuntimeEnvironment.getApplication();
        // The extra is put on an explicit intent for the given activity class, which is what
        // buildActivity expects.
        return new Intent(context, screen).putExtra(key, value);
    }

    @Test
    public void theImageViewerShowsTheImageOfTheAddressAndKeepsThePlaceholderForAMissingOne() throws Exception {
        storeImage("media/7/beach.png", 64, 48);
        storeImage("media/7/city.png", 30, 60);
        String[][] images = {{"media/7/beach.png", "Beach"}, {"media/7/city.png", "City"}};
        for (String[] image : images) {
            // The intent carries a full https address; the call log records it as the method
            // followed by the host and path without the scheme, as asserted below.
            Intent open = intent(ImageViewActivity.class, "IMAGE_URL", "https://prod.api.example/" + image[0]).putExtra("IMAGE_TITLE", image[1]);
            ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, open).setup().get();
            assertEquals(image[1], ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());
            View zoomable = viewer.findViewById(R.id.scaleImage);
            // The zoomable view becoming visible is the sign that the image loaded.
            BackendRule.waitFor(image[1], () -> zoomable.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, viewer.findViewById(R.id.placeholderImage).getVisibility());
            // This confirms the image came from a request to the backend for exactly this path.
            assertTrue(rule.backend.calls.contains("GET prod.api.example/" + image[0]));
        }

        // An address the server has no image for: the placeholder stays.
        Intent missing = intent(ImageViewActivity.class, "IMAGE_URL", "https://prod.api.example/media/7/gone.png");
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, missing).setup().get();
        BackendRule.waitFor("the missing image's call", () -> rule.backend.calls.contains("GET prod.api.example/media/7/gone.png"));
        // A failed load changes nothing visible, so after the request is seen the test lets 500 ms
        // pass before checking that the placeholder is still shown.
        long until = System.currentTimeMillis() + 500;
        BackendRule.waitFor("the failed load", () -> System.currentTimeMillis() > until);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.placeholderImage).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.scaleImage).getVisibility());
    }

    @Test
    public void theVideoPlayerPlaysTheAddressAndHidesItsProgressOnceTheVideoShows() throws Exception {
        for (String url : new String[] {"https://prod.api.example/media/7/party.mp4", "https://prod.api.example/media/9/goal.mp4"}) {
            VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, intent(VideoViewActivity.class, "VIDEO_URL", url)).setup().get();
            ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
            // The video address reaches the view unchanged from the VIDEO_URL extra.
            assertEquals(url, video.getVideoURIString());
            // START means playback was requested before any player was prepared.
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
            View progress = player.findViewById(R.id.progressBar);
            assertEquals(View.VISIBLE, progress.getVisibility());

            // The phone's player has prepared the video, then reports its size as the first frame shows.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10_000, 0));
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            // The activity's prepared callback receives a player the test owns, so whatever the
            // callback registers on it can be inspected afterwards.
            video.getOnPreparedListener().onPrepared(mediaPlayer);
            // MediaPlayer offers no getter for the size listener the callback set, so reflection
            // reads the private field.
            MediaPlayer.OnVideoSizeChangedListener sizeListener = ReflectionHelpers.getField(mediaPlayer, "mOnVideoSizeChangedListener");
            sizeListener.onVideoSizeChanged(mediaPlayer, 640, 360);
            // The progress bar is expected to be hidden only after the size callback, not already
            // at the prepared one.
            assertEquals(View.GONE, progress.getVisibility());
            assertTrue(mediaPlayer.isPlaying());
        }
    }

    @Test
    public void theWebPageOpensTheSitePageAndAnEmptyAddressClosesTheScreen() throws Exception {
        // Each entry pairs a site path with the heading stored in that path's page.
        for (String[] page : new String[][] {{"help/faq", "Questions"}, {"privacy", "Privacy"}}) {
            JsonObject stored = new JsonObject();
            stored.addProperty("path", page[0]);
            stored.addProperty("html", "<html><body><h1>" + page[1] + "</h1></body></html>");
            rule.backend.store.list("site_pages").add(stored);

            WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class,
                    intent(WebViewActivity.class, "URL", "https://www.marketplace.example/" + page[0])).setup().get();
            WebView web = screen.findViewById(R.id.webView);
            String loaded = shadowOf(web).getLastLoadedUrl();
            // The site address is rewritten onto the backend: its host and path are appended to
            // root(), so for help/faq the loaded URL is root() followed by the site host and
            // "/help/faq".
            assertEquals(rule.backend.root() + "www.marketplace.example/" + page[0], loaded);
            assertTrue(web.getSettings().getJavaScriptEnabled());
            // Opening the rewritten address with plain java.net checks that the backend really
            // serves the stored HTML there.
            try (InputStream in = new URL(loaded).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + page[1] + "</h1>"));
            }
        }

        WebViewActivity empty = Robolectric.buildActivity(WebViewActivity.class, intent(WebViewActivity.class, "URL", "")).setup().get();
        // With an empty URL extra the activity must finish during setup.
        assertTrue(empty.isFinishing());
    }
}
