/*
 * Plays the video whose address comes from the "VIDEO_URL" intent extra in a VideoView, with a
 * toolbar whose up button acts as back. A progress bar stays visible until the player reports the
 * video size, and then it is hidden. Playback controls are attached through a MediaController.
 */
package com.caltanex.sixthmarketclient;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        final ProgressBar progressBar = findViewById(R.id.progressBar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must become the support action bar before getSupportActionBar is used on the
        // next lines.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        VideoView videoView = findViewById(R.id.videoView);
        // Playback starts once the media is prepared. The size-change listener hides the progress
        // bar after the player reports the video's width and height, and calls start again.
        videoView.setOnPreparedListener( mp -> {
            mp.start();
            mp.setOnVideoSizeChangedListener((mp1, width, height) -> {
                timber.log.Timber.e("Changed");
                progressBar.setVisibility(View.GONE);
                mp1.start();
            });
        });

        // The extra is parsed as a Uri as it is, with no check for a missing value.
        String url = getIntent().getStringExtra("VIDEO_URL");

        videoView.setVideoURI(Uri.parse(url));

        // Keeps the playback controls visible until hidden explicitly
        MediaController mediaController = new MediaController(this)
        {
            @Override
            public void show(int timeout) {
                super.show(0);
            }
        };
        videoView.setMediaController(mediaController);
        // VideoView records the request to start and begins playback only after the media has been
        // prepared.
        videoView.start();

    }

    @Override
    protected void onDestroy() {
        d.d.a.c.a.k(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        d.d.a.c.a.v(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        d.d.a.c.a.w(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        d.d.a.c.a.x(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        d.d.a.c.a.A(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        d.d.a.c.a.B(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        d.d.a.c.a.C(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        d.d.a.c.a.D(this);
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like back. Returning true reports that the navigation was handled.
        onBackPressed();
        return true;
    }
}
