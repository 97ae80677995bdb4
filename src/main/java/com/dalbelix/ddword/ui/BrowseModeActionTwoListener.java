package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Passes the click on to the browse screen's second action.
 */
class BrowseModeActionTwoListener implements View.OnClickListener {

	final BrowseModeActivity browseModeActivity;

	BrowseModeActionTwoListener(BrowseModeActivity activity) {
		browseModeActivity = activity;
	}

	@Override
	public void onClick(View v) {
		browseModeActivity.showNextPage();
	}

}
