package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Forwards the click to the activity's menu action (the more screen).
 */
class MainMenuClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any view wired here opens the more screen; the view itself is ignored.
	 */
	@Override
	public void onClick(View v) {
		activity.startMoreActivity();
	}
}
