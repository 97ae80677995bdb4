/*
 * Dismisses the dialog first and then passes the colour name "green" to
 * SettingActivity.changeThemeColor, which applies it.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class ThemeGreenClickListener implements View.OnClickListener {
	
	private final Dialog dialog;
	final SettingActivity activity;
	
	ThemeGreenClickListener(final SettingActivity owner, final Dialog dialog) {
		activity = owner;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
		activity.changeThemeColor("green");		
	}
}
