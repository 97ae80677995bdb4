/*
 * Plays the current word's audio on click. If the player says TTS is needed for the word and the
 * application's enabled flag is false, a toast first asks for the voice pack. play is still called
 * in that case.
 */
package com.dalbelix.ddword.ui;

import android.view.View;
import android.widget.Toast;

import com.dalbelix.ddword.DDWordApplication;

class PlayModeVoiceClickListener implements View.OnClickListener {
    final PlayModeActivity activity;

    PlayModeVoiceClickListener(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.audioPlayer.isTtsNeeded(activity.currentWord.word) && !DDWordApplication.enabled) {
            Toast.makeText(activity, "语音数据不存在,请先下载语音包", 2000).show();
        }

        activity.audioPlayer.play(activity.currentWord.word);
    }
}
