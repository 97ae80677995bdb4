/*
 * Selects play mode 1 from the mode dialog. It closes the dialog, sets the activity's playMode,
 * and calls refreshWordView so the current word is redrawn in that mode.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class ExplainRecallModeListener implements View.OnClickListener {
    final PlayModeActivity activity;
    private final Dialog dialog;

    ExplainRecallModeListener(PlayModeActivity playModeActivity, Dialog dialog) {
        activity = playModeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.playMode = 1;
        activity.refreshWordView();
    }
}
