/*
 * Closes its dialog first and then calls shareProgress on the play screen, so sharing starts with
 * the dialog gone.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class StudyCompleteShareListener implements View.OnClickListener {
    final PlayModeActivity activity;
    private final Dialog dialog;

    StudyCompleteShareListener(PlayModeActivity playModeActivity, Dialog dialog) {
        activity = playModeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.shareProgress();
    }
}
