/*
 * On click, this listener dismisses the dialog it was given and then asks SettingActivity to apply
 * study order 1.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class SettingAlphabeticOrderClickListener implements View.OnClickListener {
	
	private final Dialog dialog;
	final SettingActivity activity;
	
	SettingAlphabeticOrderClickListener(final SettingActivity owner, final Dialog dialog) {
		activity = owner;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
		activity.applyStudyOrder(1);
	}
}
