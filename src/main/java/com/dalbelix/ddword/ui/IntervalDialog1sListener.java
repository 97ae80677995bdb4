/*
 * Sets the auto-play delay to 1000 ms and closes the interval dialog. The play loop waits this
 * delay plus 2000 ms, so each tick comes after 3000 ms.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class IntervalDialog1sListener implements View.OnClickListener {
    final PlayModeActivity activity;
    private final Dialog dialog;

    IntervalDialog1sListener(PlayModeActivity playModeActivity, Dialog dialog) {
        activity = playModeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.playDelay = 1000;
    }
}
