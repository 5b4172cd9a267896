// Stand-in for GlideSlider's BaseSliderView (com.glide.slider.library.slidertypes.BaseSliderView, shortened
// com.glide.slider.library.h.a): one slide showing an image loaded with Glide. g(url) = image, k(options) =
// setRequestOption, j(visible) = setProgressBarVisible, i(listener) = setOnSliderClickListener, e() = getUrl;
// e_2 = OnSliderClickListener with L(slider) = onSliderClick.
package com.glide.slider.library.h;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public abstract class a {
    private final Context context;
    private String url;
    private RequestOptions requestOptions = new RequestOptions();
    private boolean progressBarVisible;
    private e_2 clickListener;

    public interface e_2 {
        void L(a slider);
    }

    protected a(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public a g(String imageUrl) {
        url = imageUrl;
        return this;
    }

    public a k(RequestOptions options) {
        requestOptions = options;
        return this;
    }

    public a j(boolean visible) {
        progressBarVisible = visible;
        return this;
    }

    public a i(e_2 listener) {
        clickListener = listener;
        return this;
    }

    public String e() {
        return url;
    }

    /** Makes the view of this slide. */
    public abstract View getView();

    protected void bindImage(View root, ImageView target) {
        root.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.L(this);
            }
        });
        if (url != null) {
            Glide.with(context).load(url).apply(requestOptions).into(target);
        }
    }
}
