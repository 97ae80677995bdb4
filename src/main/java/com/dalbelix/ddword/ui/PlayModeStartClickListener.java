package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Adds the current word to favorites.
 */
class PlayModeStartClickListener implements View.OnClickListener {
    final PlayModeActivity activity;

    PlayModeStartClickListener(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.addToFavorites();
    }
}
