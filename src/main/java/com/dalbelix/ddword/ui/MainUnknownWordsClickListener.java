package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Forwards the click to the activity's unknown-words book action.
 */
class MainUnknownWordsClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainUnknownWordsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * The clicked view is ignored; each click calls startUnknownWords on the activity.
	 */
	@Override
	public void onClick(View v) {
		activity.startUnknownWords();
	}
}
