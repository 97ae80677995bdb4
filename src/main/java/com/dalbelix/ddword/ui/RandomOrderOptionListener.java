/*
 * Study-order dialog option that dismisses the dialog and then stores order value 2 through
 * PreferenceUtils. Time order stores 0 and alphabetic order stores 1.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

import com.dalbelix.util.PreferenceUtils;

class RandomOrderOptionListener implements View.OnClickListener {
	final UnknowWordsActivity activity;
	private final Dialog dialog;

	RandomOrderOptionListener(UnknowWordsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		PreferenceUtils.setUnknownStudyOrder(activity, 2);
	}
}
