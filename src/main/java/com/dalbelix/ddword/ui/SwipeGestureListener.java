/*
 * Turns horizontal flings on the play screen into word navigation. A leftward fling moves to the
 * next word, and a rightward fling moves to the previous one. Any other fling changes nothing.
 */
package com.dalbelix.ddword.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PlayModeActivity activity;

    SwipeGestureListener(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent startEvent, MotionEvent finishEvent, float velocityX, float velocityY) {
        // A fling counts when horizontal travel exceeds smallDistance, horizontal speed exceeds
        // 100 pixels per second, and vertical drift stays under largeDistance. Example: x going
        // from 400 to 100 is 300 leftward, so it moves to the next word if 300 > smallDistance.
        if (startEvent.getX() - finishEvent.getX() > activity.smallDistance && Math.abs(velocityX) > 100.0f
                && Math.abs(startEvent.getY() - finishEvent.getY()) < activity.largeDistance) {
            activity.moveToNext();
        } else if (finishEvent.getX() - startEvent.getX() > activity.smallDistance && Math.abs(velocityX) > 100.0f
                && Math.abs(startEvent.getY() - finishEvent.getY()) < activity.largeDistance) {
            activity.moveToPrevious();
        }
        // false is returned even after a move, so the fling is not reported as consumed.
        return false;
    }
}
