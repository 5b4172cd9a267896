/*
 * Draws its span's characters followed by " / " without putting the separator into the text.
 * getSize reserves the width of the text plus two spaces and a slash, so layout leaves room for
 * what draw paints.
 */
package com.caltanex.sixthmarketclient.voucherinput;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import kotlin.jvm.internal.Intrinsics;

public final class SlashSuffixSpan extends ReplacementSpan {

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(paint, "paint");
        // y is the baseline. The separator exists only on screen, so the underlying text holds
        // no slash.
        canvas.drawText(text.subSequence(start, end) + " / ", x, (float) y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        Intrinsics.checkNotNullParameter(text, "text");
        // The int cast truncates the sum: text 20.4 wide plus two 3.2 spaces plus a 4.1 slash
        // gives 30.9, reported as 30.
        return (int) (2 * paint.measureText(" ", 0, 1) + paint.measureText("/", 0, 1) + paint.measureText(text, start, end));
    }
}
