/*
 * Closes its dialog and then calls jumpToBookStart, which sends the play screen back to the start
 * of the book.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class StudyAgainListener implements View.OnClickListener {
    final PlayModeActivity activity;
    private final Dialog dialog;

    StudyAgainListener(PlayModeActivity playModeActivity, Dialog dialog) {
        activity = playModeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.jumpToBookStart();
    }
}
