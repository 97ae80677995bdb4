/*
 * Sends every touch on its view to the play screen's gesture detector. The detector's result is
 * returned as whether the event was consumed.
 */
package com.dalbelix.ddword.ui;

import android.view.MotionEvent;
import android.view.View;

class TouchDelegateListener implements View.OnTouchListener {
    final PlayModeActivity activity;

    TouchDelegateListener(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
