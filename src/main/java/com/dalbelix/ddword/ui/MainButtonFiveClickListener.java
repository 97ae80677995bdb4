package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Forwards the click to the activity's fifth button handler.
 */
class MainButtonFiveClickListener implements View.OnClickListener {
	final MainActivity activity;
	MainButtonFiveClickListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onButtonFiveClick();
	}
}
