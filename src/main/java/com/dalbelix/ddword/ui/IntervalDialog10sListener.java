/*
 * Sets the auto-play delay to 10000 ms and closes the interval dialog. The play loop waits this
 * delay plus 2000 ms, so each tick comes after 12000 ms.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class IntervalDialog10sListener implements View.OnClickListener {
    final PlayModeActivity activity;
    private final Dialog dialog;

    IntervalDialog10sListener(PlayModeActivity playModeActivity, Dialog dialog) {
        activity = playModeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.playDelay = 10000;
    }
}
