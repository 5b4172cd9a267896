/*
 * Card showing a user's name, level, points, the symbols for level and points, and an avatar,
 * built from the view_user_info_card layout. Each property getter or setter reads or writes the
 * text of one child TextView, which findCachedView finds and keeps in viewCache after the first
 * lookup. At runtime the two symbol views get the typeface from LocaleUtils; in the layout editor
 * the card gets a corner radius and an elevation instead. onMeasure sets the card's layout params
 * to full width and wrap-content height.
 */
package com.caltanex.sixthmarketclient.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.util.ExtensionsKt;

import app.dialog.LocaleUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UserInfoCardView extends CardView {
    /**
     * Maps a view id to the child found for it; only found views are stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    
    public UserInfoCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    
    public UserInfoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        Intrinsics.checkNotNullParameter(context, "context");
        // attachToRoot true makes the card itself the parent of the inflated views, so
        // findViewById on the card finds them.
        LayoutInflater.from(context).inflate(R.layout.view_user_info_card, this, true);
        applyFonts();
    }

    private final void applyFonts() {
        // isInEditMode is true only in the layout preview. The typeface branch returns early, so
        // radius and elevation are applied only in the preview.
        if (!isInEditMode()) {
            Typeface typeface = LocaleUtils.loadTypeface(getContext(), LocaleUtils.defaultPosition);
            ((TextView) findCachedView(ViewIds.levelSymbolText)).setTypeface(typeface);
            ((TextView) findCachedView(ViewIds.pointsSymbolText)).setTypeface(typeface);
            return;
        }
        setRadius(ExtensionsKt.dpToPx(6.0f));
        setElevation(ExtensionsKt.dpToPx(4.0f));
    }

    // Looks up a child view by id and keeps found views for later calls.
    public View findCachedView(int id) {
        Map cache = this.viewCache;
        View view = (View) cache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            // A missing child yields null and is not cached, so the next call searches again.
            if (view == null) {
                 return null;
            }
            cache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    
    public final String getLevel() {
        // Reads back whatever text the child view currently shows; nothing is kept in separate
        // fields.
        return ExtensionsKt.getTextString((TextView) findCachedView(ViewIds.levelText));
    }

    
    public final String getLevelSymbol() {
        return ExtensionsKt.getTextString((TextView) findCachedView(ViewIds.levelSymbolText));
    }

    
    public final String getName() {
        return ExtensionsKt.getTextString((TextView) findCachedView(ViewIds.nameText));
    }

    
    public final String getPoints() {
        return ExtensionsKt.getTextString((TextView) findCachedView(ViewIds.pointsText));
    }

    
    public final String getPointsSymbol() {
        return ExtensionsKt.getTextString((TextView) findCachedView(ViewIds.pointsSymbolText));
    }

    public final void loadAvatar(String uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        // The image is cropped to a circle, and placeholder_circle is shown if loading fails;
        // Glide.with(this) ties the request to this view.
        Glide.with(this).load(uri).apply(new RequestOptions().circleCrop().error(R.drawable.placeholder_circle)).into((ImageView) findCachedView(ViewIds.avatarImage));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. They are set after measuring, so they affect
        // the next layout pass, not the measurement just done.
        getLayoutParams().width = -1;
        getLayoutParams().height = -2;
    }

    public final void setLevel(String value) {
        // A null value throws here before the text view is touched; every setter below does the
        // same.
        Intrinsics.checkNotNullParameter(value, "value");
        ((TextView) findCachedView(ViewIds.levelText)).setText(value);
    }

    public final void setLevelSymbol(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        ((TextView) findCachedView(ViewIds.levelSymbolText)).setText(value);
    }

    public final void setName(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        ((TextView) findCachedView(ViewIds.nameText)).setText(value);
    }

    public final void setPoints(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        ((TextView) findCachedView(ViewIds.pointsText)).setText(value);
    }

    public final void setPointsSymbol(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        ((TextView) findCachedView(ViewIds.pointsSymbolText)).setText(value);
    }
}
