package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Forwards the click to the activity's applyTheme.
 */
class AboutClickListener2 implements View.OnClickListener {
	final AboutActivity activity;

	AboutClickListener2(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.applyTheme();
	}
}
