package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class SettingMode2ClickListener implements View.OnClickListener {
	
	private final Dialog dialog;
	final SettingActivity activity;
	
	SettingMode2ClickListener(final SettingActivity owner, final Dialog dialog) {
		activity = owner;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// Same order as the mode 1 listener: close the picker first, then apply study order 2.
		dialog.dismiss();
		activity.applyStudyOrder(2);		
	}
}
