package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Click handler that shares the app from the more screen.
 */
class MoreShareClickListener implements View.OnClickListener {
	final MoreActivity activity;
	MoreShareClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every click calls shareApp; repeated taps are not filtered here.
	 */
	@Override
	public void onClick(View v) {
		activity.shareApp();
	}

}
