/*
 * Study-order dialog option that dismisses the dialog, then stores order value 0 through
 * PreferenceUtils. Alphabetic order stores 1 and random order stores 2.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

import com.dalbelix.util.PreferenceUtils;

class TimeOrderOptionListener implements View.OnClickListener {
	final UnknowWordsActivity activity;
	private final Dialog dialog;

	TimeOrderOptionListener(UnknowWordsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		PreferenceUtils.setUnknownStudyOrder(activity, 0);
	}
}
