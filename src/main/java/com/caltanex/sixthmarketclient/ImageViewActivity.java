/*
 * Full-screen viewer that loads one image from the URL given in the intent and shows it in a
 * zoomable view. onCreate sets up the toolbar with an up arrow, applies an optional title, then
 * asks Glide for the image. When the image arrives, the listener turns it into a bitmap for the
 * SubsamplingScaleImageView and hides the placeholder. Views are looked up through findViewCached,
 * which memoises findViewById.
 */
package com.caltanex.sixthmarketclient;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ImageViewActivity extends MediaPickerActivity {
    /**
     * Id-to-view cache filled by findViewCached.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public static final ImageViewActivity.Companion Companion = new ImageViewActivity.Companion(null);

    public View findViewCached(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        // On a miss it calls findViewById and caches only a view that was found, so an id looked
        // up before setContentView, or absent from the layout, is retried next time rather than
        // stored as null.
        if(view == null) {
            view = this.findViewById(id);
            if(view == null) {
                view = null;
            } else {
                cache.put(id, view);
            }
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_image_view);
        // The toolbar becomes the action bar, and the home-as-up arrow is routed to
        // onSupportNavigateUp.
        this.setSupportActionBar((Toolbar)this.findViewCached(ViewIds.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        CharSequence title = this.getIntent().getStringExtra("IMAGE_TITLE");
        // A missing or empty IMAGE_TITLE keeps the activity's default title.
        if(title != null && title.length() > 0) {
            this.setTitle(title);
        }

        String imageUrl = this.getIntent().getStringExtra("IMAGE_URL");
        // Without IMAGE_URL nothing is loaded, and the layout stays as inflated.
        if(imageUrl != null) {
            Glide.with(this).load(imageUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The drawable is copied into a bitmap at its intrinsic size and shown in
                    // scaleImage (0 is View.VISIBLE), and placeholderImage is hidden (8 is
                    // View.GONE).
                    if(resource != null) {
                        ((SubsamplingScaleImageView)ImageViewActivity.this.findViewCached(ViewIds.scaleImage)).setImage(ImageSource.bitmap(DrawableKt.toBitmap(resource, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), null)));
                        ((SubsamplingScaleImageView)ImageViewActivity.this.findViewCached(ViewIds.scaleImage)).setVisibility(0);
                        ((ImageView)ImageViewActivity.this.findViewCached(ViewIds.placeholderImage)).setVisibility(8);
                    }

                    // Returning true tells Glide the result is handled, so it is not also set into
                    // previewImage.
                    return true;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide continue its normal failure handling for the
                    // previewImage target.
                    return false;
                }
            }).into((ImageView)this.findViewCached(ViewIds.previewImage));
        }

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
        // Up behaves exactly like the back button; true reports the event as handled.
        this.onBackPressed();
        return true;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
