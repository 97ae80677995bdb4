/*
 * Forwards any click to the owning activity's onBackPressed; BaseListActivity attaches it to the
 * title bar's left button.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	BackClickListener(BaseListActivity activity) {
		this.activity = activity;
	}
	final BaseListActivity activity;

	@Override
	public void onClick(View v) {
		this.activity.onBackPressed();
	}
}
