// Stand-in for RecordView's com.devlomi.record_view.RecordButton: an image button. While it listens for
// recording, press-and-hold drives its RecordView (release finishes, a touch cancel cancels); otherwise a
// tap goes to the record-click listener.
package com.devlomi.record_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class RecordButton extends AppCompatImageView {
    private RecordView recordView;
    private boolean listenForRecord = true;
    private OnRecordClickListener clickListener;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setRecordView(RecordView view) {
        recordView = view;
    }

    public void setListenForRecord(boolean listen) {
        listenForRecord = listen;
    }

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (listenForRecord && recordView != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    recordView.onActionDown();
                    return true;
                case MotionEvent.ACTION_UP:
                    recordView.onActionUp(false);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    recordView.onActionUp(true);
                    return true;
                // Moves are swallowed with no effect here, so sliding never cancels. In the
                // library, dragging the button toward the slide-to-cancel text cancels the
                // recording.
                default:
                    return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!listenForRecord && clickListener != null) {
            clickListener.onClick(this);
            return true;
        }
        return handled;
    }
}
