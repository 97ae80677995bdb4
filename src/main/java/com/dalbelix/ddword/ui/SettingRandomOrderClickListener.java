package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The random choice in the study order picker; the dialog passed in is the one it closes.
 */
class SettingRandomOrderClickListener implements View.OnClickListener {
	
	private final Dialog dialog;
	final SettingActivity activity;
	
	SettingRandomOrderClickListener(final SettingActivity owner, final Dialog dialog) {
		activity = owner;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// Same order as the alphabetic order listener: close the picker first, then apply study order 2.
		dialog.dismiss();
		activity.applyStudyOrder(2);		
	}
}
