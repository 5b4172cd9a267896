// Stand-in for RecordView's com.devlomi.record_view.OnRecordListener.
package com.devlomi.record_view;

public interface OnRecordListener {
    void onStart();

    void onCancel();

    void onFinish(long recordTime);

    void onLessThanSecond();
}
