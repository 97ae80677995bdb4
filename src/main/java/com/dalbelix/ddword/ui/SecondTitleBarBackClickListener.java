/*
 * Routes a title-bar back click to the owning TitleBarSecondActivity's onBackPressed, which
 * finishes it with a slide transition.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class SecondTitleBarBackClickListener implements View.OnClickListener {

	final TitleBarSecondActivity activity;
	SecondTitleBarBackClickListener(final TitleBarSecondActivity owner) {
		activity = owner;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}
