package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Adds the current word to the unknown-word book, or asks before removing it.
 */
class PlayModeUnknownWordClickListener implements View.OnClickListener {
    final PlayModeActivity activity;

    PlayModeUnknownWordClickListener(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    /**
     * Whether to add or to ask is decided in toggleUnknownWord; every click is passed through.
     */
    @Override
    public void onClick(View v) {
        activity.toggleUnknownWord();
    }
}
