/*
 * Moves the play screen to the next word on click. The boolean that moveToNext returns is not used
 * here.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
    final PlayModeActivity activity;

    NextPageClickListener(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.moveToNext();
    }
}
