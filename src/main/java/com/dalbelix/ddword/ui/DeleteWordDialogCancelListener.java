/*
 * Closes the dialog it was built with when its view is clicked. The current word and the
 * unknown-word store are left as they were.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class DeleteWordDialogCancelListener implements View.OnClickListener {
    final PlayModeActivity activity;
    private final Dialog dialog;

    DeleteWordDialogCancelListener(PlayModeActivity playModeActivity, Dialog dialog) {
        activity = playModeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
