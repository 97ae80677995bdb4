/*
 * Passes the clicked view itself to TestModeActivity.showPopupMenu when the bound view is clicked.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class TestModePopupMenuClickListener implements View.OnClickListener {

	final TestModeActivity activity;
	
	TestModePopupMenuClickListener(final TestModeActivity owner) {
		activity = owner;
	}

	public void onClick(View v) {
		activity.showPopupMenu(v);
	}
}
