package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog, then jumps to the start of the book.
 */
class DialogAction2Listener implements View.OnClickListener {
    final PlayModeActivity activity;
    private final Dialog dialog;

    DialogAction2Listener(PlayModeActivity playModeActivity, Dialog dialog2) {
        activity = playModeActivity;
        dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.jumpToBookStart();
    }
}
