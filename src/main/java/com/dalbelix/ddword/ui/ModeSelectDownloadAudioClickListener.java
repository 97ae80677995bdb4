package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Forwards the click to the activity's downloadAudio method.
 */
class ModeSelectDownloadAudioClickListener implements View.OnClickListener {
	final ModeSelectActivity activity;
	ModeSelectDownloadAudioClickListener(ModeSelectActivity activity) {
		this.activity = activity;
	}
	/**
	 * Every click calls downloadAudio; repeated taps are not filtered here.
	 */
	@Override
	public void onClick(View v) {
		activity.downloadAudio();
	}
}
