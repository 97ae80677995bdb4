package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Forwards the click to the activity's search action.
 */
class MainSearchClickListener implements View.OnClickListener {
	final MainActivity activity;
	MainSearchClickListener(MainActivity activity) {
		this.activity = activity;
	}
	/**
	 * The clicked view is ignored; the call goes to startSearch.
	 */
	@Override
	public void onClick(View v) {
		activity.startSearch();
	}
}
