package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Header click only calls isThemeChanged on the activity; its result is discarded.
 */
class MoreHeaderClickListener implements View.OnClickListener {
	final MoreActivity activity;
	MoreHeaderClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.isThemeChanged();
	}

}
