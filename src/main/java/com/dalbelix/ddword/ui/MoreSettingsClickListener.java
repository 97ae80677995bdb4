/*
 * Click handler that delegates to MoreActivity.openSettings, which does all the work.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class MoreSettingsClickListener implements View.OnClickListener {
	final MoreActivity activity;
	MoreSettingsClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openSettings();
	}

}
