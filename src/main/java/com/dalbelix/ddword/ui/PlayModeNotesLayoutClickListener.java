/*
 * On a click of the notes area, auto play is stopped first and then the notes dialog opens for the
 * current word.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class PlayModeNotesLayoutClickListener implements View.OnClickListener {
    final PlayModeActivity activity;

    PlayModeNotesLayoutClickListener(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.stopAutoPlay();
        activity.showNotesDialog();
    }
}
