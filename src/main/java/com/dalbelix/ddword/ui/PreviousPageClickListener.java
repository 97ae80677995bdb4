/*
 * Moves the play screen to the previous word on click. It calls moveToPrevious, the same method a
 * right swipe calls.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {
    final PlayModeActivity activity;

    PreviousPageClickListener(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.moveToPrevious();
    }
}
