package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Forwards the click to the activity's isThemeChanged method.
 */
class ModeSelectFourClickListener implements View.OnClickListener {
	final ModeSelectActivity activity;
	ModeSelectFourClickListener(ModeSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.isThemeChanged();
	}
}
