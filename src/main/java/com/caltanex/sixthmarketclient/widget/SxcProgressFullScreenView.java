/*
 * Full-screen loading overlay that inflates its own layout, paints a background color and raises
 * itself by 20 dp. Because it is clickable and focusable, it takes touches while shown, so views
 * beneath it do not receive them. setLoading switches between show and hide, and the animation in
 * the layout is cancelled when the view leaves the window.
 */
package com.caltanex.sixthmarketclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.util.ExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SxcProgressFullScreenView extends FrameLayout {
    /**
     * Maps a view id to the child findCachedView found for it; only hits are stored, so an id with
     * no child is searched again on every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    
    public SxcProgressFullScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    
    public SxcProgressFullScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        Intrinsics.checkNotNullParameter(context, "context");
        inflate(context, R.layout.view_sxc_progress_full_screen, this);
        initView();
    }

    private final void initView() {
        setBackgroundColorRes(R.color.colorPrimary_50);
        setElevation(20);
        setClickable(true);
        setFocusable(true);
    }

    // Looks up a child view by id and keeps found views for later calls.
    public View findCachedView(int id) {
        Map cache = this.viewCache;
        View view = (View) cache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            if (view == null) {
                 return null;
            }
            cache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public final void hide() {
        // 8 is View.GONE, so the hidden overlay takes no layout space; show uses 0, View.VISIBLE.
        setVisibility(8);
    }

    public final void show() {
        setVisibility(0);
    }

    public final void setLoading(boolean loading) {
        if (loading) {
            show();
        } else {
            hide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The superclass runs first; the animation child is then taken from the cache or the
        // hierarchy and stopped.
        super.onDetachedFromWindow();
        ((LottieAnimationView) findCachedView(ViewIds.progressAnimation)).cancelAnimation();
    }

    public final void setBackgroundColorRes(int i) {
        // Takes a color resource id, not a color value, and resolves it through
        // ContextCompat.getColor.
        setBackgroundColor(ContextCompat.getColor(getContext(), i));
    }

    public final void setElevation(int num) {
        // An int argument picks this overload over View's float setElevation, so initView's 20 is
        // read as dp and converted to pixels before the float version is called.
        setElevation(ExtensionsKt.dpToPx(num));
    }
}
