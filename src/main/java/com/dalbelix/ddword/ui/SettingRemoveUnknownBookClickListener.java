/*
 * Click listener that leaves the toggling to the activity's toggleRemoveUnknownBook; the clicked
 * view is not read.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class SettingRemoveUnknownBookClickListener implements View.OnClickListener {

	final SettingActivity activity;
	
	SettingRemoveUnknownBookClickListener(final SettingActivity owner) {
		activity = owner;
	}

	public void onClick(View v) {
		activity.toggleRemoveUnknownBook();
	}
}
