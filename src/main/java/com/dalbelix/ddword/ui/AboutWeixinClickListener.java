package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Forwards the click to the activity's openWeixin.
 */
class AboutWeixinClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutWeixinClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	/**
	 * The view argument is ignored; only the activity's method is called.
	 */
	@Override
	public void onClick(View v) {
		activity.openWeixin();
	}
}
