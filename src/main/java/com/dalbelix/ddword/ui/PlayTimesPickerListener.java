/*
 * Stores the value picked in the number dialog as the play screen's playTimes, and logs it. The
 * play loop compares repeatCount against playTimes, so a pick of 3 plays each word's audio three
 * times.
 */
package com.dalbelix.ddword.ui;

import android.util.Log;

import net.simonvt.numberpicker.NumberPicker;

import com.dalbelix.ddword.views.NumberPickerDialog;

class PlayTimesPickerListener implements NumberPickerDialog.OnValueSelectedListener {
    final PlayModeActivity activity;

    PlayTimesPickerListener(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public void onValueSelected(NumberPicker picker, int newVal) {
        activity.playTimes = newVal;
        Log.e("times", "times onNumberSet mPlayTimes=" + activity.playTimes);
    }
}
