package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Same steps as the notes layout listener: stop auto play, then open the notes dialog.
 */
class PlayModeNotesTextClickListener implements View.OnClickListener {
    final PlayModeActivity activity;

    PlayModeNotesTextClickListener(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public void onClick(View v) {
        // Keep this order, so that auto play is already halted when the dialog appears.
        activity.stopAutoPlay();
        activity.showNotesDialog();
    }
}
