package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Click handler that applies the selected theme.
 */
class MoreThemeClickListener implements View.OnClickListener {
	final MoreActivity activity;
	MoreThemeClickListener(final MoreActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
        activity.applyTheme();
	}
}
