package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Adds the current word to favorites.
 */
class PlayModeUnknownWordClickListener implements View.OnClickListener {
    final PlayModeActivity activity;

    PlayModeUnknownWordClickListener(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.addToFavorites();
    }
}
