/*
 * Hides the activity's help tip view at once and saves the hide-main-guide preference as true, so
 * the choice is stored beyond this click.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

import com.dalbelix.util.PreferenceUtils;

class DismissBannerClickListener implements View.OnClickListener {
	final MainActivity activity;
	DismissBannerClickListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.helpTipView.setVisibility(View.GONE);
		PreferenceUtils.setHideMainGuide(activity, true);
	}
}
