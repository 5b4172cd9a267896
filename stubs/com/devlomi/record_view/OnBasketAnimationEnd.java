// Stand-in for RecordView's com.devlomi.record_view.OnBasketAnimationEnd.
package com.devlomi.record_view;

public interface OnBasketAnimationEnd {
    void onAnimationEnd();
}
