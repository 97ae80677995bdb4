/*
 * Click handler that delegates to MoreActivity.openAbout, which does all the work.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class MoreAboutClickListener implements View.OnClickListener {
	final MoreActivity activity;
	MoreAboutClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openAbout();
	}

}
