/*
 * Draws its span's characters followed by one space that never enters the text, so the text's
 * length and contents stay unchanged. getSize adds one space's width so the measured size matches
 * what draw paints.
 */
package com.caltanex.sixthmarketclient.voucherinput;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import kotlin.jvm.internal.Intrinsics;

public final class SpaceSuffixSpan extends ReplacementSpan {

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(paint, "paint");
        // y is the baseline. The space is appended only when drawing.
        canvas.drawText(text.subSequence(start, end) + " ", x, (float) y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        Intrinsics.checkNotNullParameter(text, "text");
        // The int cast truncates the sum, so text 20.4 wide plus a 3.2 space reports 23.
        return (int) (paint.measureText(" ", 0, 1) + paint.measureText(text, start, end));
    }
}
