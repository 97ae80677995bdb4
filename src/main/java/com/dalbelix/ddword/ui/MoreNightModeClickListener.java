/*
 * Click handler that delegates to MoreActivity.toggleNightMode, which switches the theme state.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class MoreNightModeClickListener implements View.OnClickListener {
	final MoreActivity activity;
	MoreNightModeClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleNightMode();
	}

}
