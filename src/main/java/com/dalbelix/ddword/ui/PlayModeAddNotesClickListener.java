/*
 * Stops auto play first and then opens the notes dialog for the current word, in the same order as
 * the notes layout listener.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class PlayModeAddNotesClickListener implements View.OnClickListener {
    final PlayModeActivity activity;

    PlayModeAddNotesClickListener(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.stopAutoPlay();
        activity.showNotesDialog();
    }
}
