package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Opens the about action when the view is clicked.
 */
class AboutClickListener implements View.OnClickListener {

	final AboutActivity aboutActivity;

	AboutClickListener(AboutActivity activity) {
		aboutActivity = activity;
	}

	@Override
	public void onClick(View v) {
		aboutActivity.isThemeChanged();
	}

}
