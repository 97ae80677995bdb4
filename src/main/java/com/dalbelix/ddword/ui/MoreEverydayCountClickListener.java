/*
 * Click handler that delegates to MoreActivity.showEverydayCountDialog to choose the daily word
 * count.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class MoreEverydayCountClickListener implements View.OnClickListener {
	final MoreActivity activity;
	MoreEverydayCountClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showEverydayCountDialog();
	}

}
