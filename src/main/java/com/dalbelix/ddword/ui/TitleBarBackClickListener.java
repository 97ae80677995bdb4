/*
 * Routes a title-bar back click to TitleBarBaseActivity's onBackPressed, which finishes the
 * activity with a slide transition.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class TitleBarBackClickListener implements View.OnClickListener {

	final TitleBarBaseActivity activity;
	
	TitleBarBackClickListener(final TitleBarBaseActivity owner) {
		activity = owner;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}
