/*
 * One button for play and pause. The autoPlaying flag decides whether this click calls
 * stopAutoPlay or startAutoPlay.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class PlayToggleClickListener implements View.OnClickListener {
    final PlayModeActivity activity;

    PlayToggleClickListener(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.autoPlaying) {
            activity.stopAutoPlay();
        } else {
            activity.startAutoPlay();
        }
    }
}
