/*
 * Plays the fragment's current word through its audio player, and first warns with a toast when
 * playback would need text-to-speech that is not available.
 */
package com.dalbelix.ddword.ui;

import android.view.View;
import android.widget.Toast;

import com.dalbelix.ddword.DDWordApplication;

class PlayVoiceClickListener implements View.OnClickListener {
	final WordDetailFragment fragment;

	PlayVoiceClickListener(WordDetailFragment wordDetailFragment) {
		fragment = wordDetailFragment;
	}
	
	@Override
	public void onClick(View v) {
		// The toast appears only when the word needs TTS and the application-wide enabled flag is
		// false; play is called in every case, including after the warning.
		if (fragment.audioPlayer.isTtsNeeded(fragment.currentWord.word)
				&& !DDWordApplication.enabled) {
			Toast.makeText(fragment.getActivity(), "语音数据不存在,请先下载语音包",
					2000).show();
		}
		fragment.audioPlayer.play(fragment.currentWord.word);
	}
}
