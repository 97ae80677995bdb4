package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Same steps as the reset listener: stop auto play, then open the notes dialog.
 */
class PlayModeRestartClickListener implements View.OnClickListener {
    final PlayModeActivity activity;

    PlayModeRestartClickListener(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.stopAutoPlay();
        activity.showNotesDialog();
    }
}
