package com.caltanex.sixthmarketclient.voucherinput;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import kotlin.jvm.internal.Intrinsics;

/**
 * Draws the span's characters followed by " / ", for example "12" shows as "12 / ".
 */
public final class SlashSuffixSpan extends ReplacementSpan {

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int i, int i1, float v, int i2, int i3, int i4, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(charSequence, "text");
        Intrinsics.checkNotNullParameter(paint, "paint");
        // i3 is the baseline y. The separator exists only on screen, so the underlying text holds
        // no slash.
        canvas.drawText(charSequence.subSequence(i, i1) + " / ", v, (float) i3, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int i, int i1, Paint.FontMetricsInt fontMetricsInt) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        Intrinsics.checkNotNullParameter(charSequence, "text");
        // The reserved width must cover the suffix: two single-space widths plus a slash width
        // plus the text width, truncated to int.
        return (int) (2 * paint.measureText(" ", 0, 1) + paint.measureText("/", 0, 1) + paint.measureText(charSequence, i, i1));
    }
}
