package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Passes the click on to the browse screen's first action.
 */
class BrowseModeActionOneListener implements View.OnClickListener {

	final BrowseModeActivity browseModeActivity;

	BrowseModeActionOneListener(BrowseModeActivity activity) {
		browseModeActivity = activity;
	}

	@Override
	public void onClick(View v) {
		browseModeActivity.showPreviousPage();
	}

}
