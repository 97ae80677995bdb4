/*
 * Runnable that calls initAndLoad on the play screen when it runs, so setup happens at the time it
 * is posted for.
 */
package com.dalbelix.ddword.ui;

class PlayModeLoadRunnable implements Runnable {
    final PlayModeActivity activity;

    PlayModeLoadRunnable(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public void run() {
        activity.initAndLoad();
    }
}
