package com.caltanex.sixthmarketclient.voucherinput;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import kotlin.jvm.internal.Intrinsics;

/**
 * Draws the span's characters followed by one space, without putting that space into the text.
 */
public final class SpaceSuffixSpan extends ReplacementSpan {

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int i, int i1, float v, int i2, int i3, int i4, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(charSequence, "text");
        Intrinsics.checkNotNullParameter(paint, "paint");
        // i3 is the baseline y. The space is appended only when drawing.
        canvas.drawText(charSequence.subSequence(i, i1) + " ", v, (float) i3, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int i, int i1, Paint.FontMetricsInt fontMetricsInt) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        Intrinsics.checkNotNullParameter(charSequence, "text");
        // Width is one space width plus the text width, truncated to int, so following characters
        // clear the drawn space.
        return (int) (paint.measureText(" ", 0, 1) + paint.measureText(charSequence, i, i1));
    }
}
