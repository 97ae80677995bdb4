/*
 * Closes its dialog first and then calls goToMainActivity on the play screen, so the dialog is not
 * left showing during the move.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class ReturnHomeListener implements View.OnClickListener {
    final PlayModeActivity activity;
    private final Dialog dialog;

    ReturnHomeListener(PlayModeActivity playModeActivity, Dialog dialog) {
        activity = playModeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.goToMainActivity();
    }
}
