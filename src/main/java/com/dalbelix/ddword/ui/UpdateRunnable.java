package com.dalbelix.ddword.ui;

/**
 * Posted to a handler to call initAndLoad later.
 */
class UpdateRunnable implements Runnable {
    final PlayModeActivity activity;

    UpdateRunnable(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public void run() {
        activity.initAndLoad();
    }
}
