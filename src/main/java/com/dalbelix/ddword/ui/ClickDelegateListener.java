package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Retry handler for the failure text; reloads the book list.
 */
class ClickDelegateListener implements View.OnClickListener {
	final OnlineWordBookFragment activity;
	ClickDelegateListener(final OnlineWordBookFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadData();
	}

}
