/*
 * Selects play mode 0 from the mode dialog. It closes the dialog, sets playMode, and calls
 * refreshWordView so the current word is redrawn in that mode.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class WordRecallModeListener implements View.OnClickListener {
    final PlayModeActivity activity;
    private final Dialog dialog;

    WordRecallModeListener(PlayModeActivity playModeActivity, Dialog dialog) {
        activity = playModeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.playMode = 0;
        activity.refreshWordView();
    }

}
