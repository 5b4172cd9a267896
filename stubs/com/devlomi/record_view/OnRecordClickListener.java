// Stand-in for RecordView's com.devlomi.record_view.OnRecordClickListener.
package com.devlomi.record_view;

import android.view.View;

public interface OnRecordClickListener {
    void onClick(View v);
}
