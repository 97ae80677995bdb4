package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Forwards the click to the activity's first button handler.
 */
class MainButtonOneClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainButtonOneClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onButtonOneClick();
	}
}
