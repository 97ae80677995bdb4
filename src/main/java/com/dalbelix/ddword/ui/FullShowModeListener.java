/*
 * Selects play mode 2 from the mode dialog. It closes the dialog, stores the mode in playMode, and
 * calls refreshWordView so the current word is redrawn in that mode.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class FullShowModeListener implements View.OnClickListener {
    final PlayModeActivity activity;
    private final Dialog dialog;

    FullShowModeListener(PlayModeActivity playModeActivity, Dialog dialog) {
        activity = playModeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.playMode = 2;
        activity.refreshWordView();
    }
}
