// Stand-in for RecordView's com.devlomi.record_view.RecordView: the strip shown while recording, with the
// basket icon (id "basket_img" of the app) and the elapsed-time counter; it tells its listener when a
// recording starts, finishes, is cancelled or is shorter than a second. No audio is captured here.
package com.devlomi.record_view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class RecordView extends LinearLayout {
    private final ImageView basket;
    private final TextView counter;
    private final TextView slideToCancel;
    private OnRecordListener recordListener;
    private OnBasketAnimationEnd basketAnimationEnd;
    private long startTime;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        basket = new ImageView(context);
        basket.setId(context.getResources().getIdentifier("basket_img", "id", context.getPackageName()));
        counter = new TextView(context);
        counter.setText(format(0));
        slideToCancel = new TextView(context);
        slideToCancel.setText("<");
        addView(basket);
        addView(counter);
        addView(slideToCancel);
        setVisibility(View.GONE);
    }

    private static String format(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }

    public void setSmallMicColor(int color) {
        basket.setColorFilter(color);
    }

    public void setSlideToCancelTextColor(int color) {
        slideToCancel.setTextColor(color);
    }

    public void setSlideToCancelArrowColor(int color) {
        slideToCancel.setTextColor(color);
    }

    public void setCounterTimeColor(int color) {
        counter.setTextColor(color);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        recordListener = listener;
    }

    public void setOnBasketAnimationEndListener(OnBasketAnimationEnd listener) {
        basketAnimationEnd = listener;
    }

    void onActionDown() {
        startTime = SystemClock.elapsedRealtime();
        counter.setText(format(0));
        setVisibility(View.VISIBLE);
        if (recordListener != null) {
            recordListener.onStart();
        }
    }

    void onActionUp(boolean cancelled) {
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        // The counter is set only at start and at release here and does not tick while recording,
        // unlike the library's running counter.
        counter.setText(format(elapsed));
        setVisibility(View.GONE);
        if (recordListener == null) {
            return;
        }
        if (cancelled) {
            recordListener.onCancel();
            // Reported at once with no animation played, unlike the library, which calls this
            // after its basket animation ends.
            if (basketAnimationEnd != null) {
                basketAnimationEnd.onAnimationEnd();
            }
        } else if (elapsed < 1000) {
            recordListener.onLessThanSecond();
        } else {
            recordListener.onFinish(elapsed);
        }
    }
}
