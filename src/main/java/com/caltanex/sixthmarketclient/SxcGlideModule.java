/*
 * Replaces Glide's loader for GlideUrl to InputStream with one that sends each image address
 * through ApiUrls.route, then fetches it with Glide's own HttpGlideUrlLoader. The request headers
 * are carried over unchanged. Glide runs registerComponents once at set-up, so every GlideUrl load
 * after that takes this path.
 */
package com.caltanex.sixthmarketclient;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.module.AppGlideModule;
import com.caltanex.apilibrary.ApiUrls;

import java.io.InputStream;

/**
 * Glide's set-up for the app: image addresses go out through ApiUrls.route, like the app's other
 * calls, so a stand-in backend set there also serves the images.
 */
@GlideModule
public final class SxcGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace removes the loaders already registered for this model and data pair, so this
        // factory becomes the only one used for it.
        registry.replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                // Each build call makes one HTTP loader, which all requests through the returned
                // loader share.
                HttpGlideUrlLoader http = new HttpGlideUrlLoader();
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height, @NonNull Options options) {
                        // url::getHeaders makes the new GlideUrl read its headers from the old
                        // one, so only the address string changes. Width, height and options pass
                        // through as given.
                        return http.buildLoadData(new GlideUrl(ApiUrls.route(url.toStringUrl()), url::getHeaders), width, height, options);
                    }

                    @Override
                    public boolean handles(@NonNull GlideUrl url) {
                        // Accepts every GlideUrl, because the routing applies to all image
                        // addresses.
                        return true;
                    }
                };
            }

            // Nothing to release: the factory holds no resources.
            @Override
            public void teardown() {
            }
        });
    }
}
