package com.dalbelix.ddword.ui;

/**
 * One tick of auto play, rescheduled through the activity's handler.
 */
class PlayLoopRunnable implements Runnable {
    final PlayModeActivity activity;

    PlayLoopRunnable(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public void run() {
        // The counter is raised before the check, so the word plays exactly playTimes times; with
        // playTimes 0 it never plays.
        activity.repeatCount++;
        if (activity.repeatCount <= activity.playTimes) {
            activity.playWordAudio();

            // Waits playDelay plus 2000 ms; with a delay of 1000 the next tick comes 3000 ms
            // later.
            activity.handler.postDelayed(activity.autoPlayRunnable, activity.playDelay + 2000);
        } else {
            // Once auto play stops, the loop ends here without posting another tick.
            if (!activity.autoPlaying) {
                return;
            }

            // At stage 0 it moves to the next word; otherwise it waits one more interval per stage
            // first.
            if (activity.autoPlayStage == 0) {
                // moveToNext loads the next word, which posts the next tick; at the end of the list
                // it fails and the loop stops.
                if (!activity.moveToNext()) {
                    activity.stopAutoPlay();
                }
            } else {
                activity.handler.postDelayed(activity.autoPlayRunnable, activity.playDelay + 2000);
                activity.autoPlayStage--;
            }
        }
    }
}
