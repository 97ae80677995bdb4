package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Passes the click on to the browse screen's previous page action.
 */
class BrowseModePreviousPageListener implements View.OnClickListener {

	final BrowseModeActivity browseModeActivity;

	BrowseModePreviousPageListener(BrowseModeActivity activity) {
		browseModeActivity = activity;
	}

	/**
	 * No page bounds are checked here; every click reaches showPreviousPage.
	 */
	@Override
	public void onClick(View v) {
		browseModeActivity.showPreviousPage();
	}

}
