/*
 * Forwards any click to the activity's startStudy and keeps no state beyond the activity
 * reference.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
	final UnknowWordsActivity activity;
	PlayClickListener(UnknowWordsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startStudy();
	}
}
