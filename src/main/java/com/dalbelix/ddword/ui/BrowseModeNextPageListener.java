package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Passes the click on to the browse screen's next page action.
 */
class BrowseModeNextPageListener implements View.OnClickListener {

	final BrowseModeActivity browseModeActivity;

	BrowseModeNextPageListener(BrowseModeActivity activity) {
		browseModeActivity = activity;
	}

	/**
	 * No page bounds are checked here; every click reaches showNextPage.
	 */
	@Override
	public void onClick(View v) {
		browseModeActivity.showNextPage();
	}

}
