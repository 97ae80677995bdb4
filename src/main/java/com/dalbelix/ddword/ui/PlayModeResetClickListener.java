package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Stops auto play first, so no timed tick can fire while the notes dialog is open.
 */
class PlayModeResetClickListener implements View.OnClickListener {
    final PlayModeActivity activity;

    PlayModeResetClickListener(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.stopAutoPlay();
        activity.showNotesDialog();
    }
}
