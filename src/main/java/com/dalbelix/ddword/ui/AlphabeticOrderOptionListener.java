/*
 * Handles a click in the study-order dialog: dismisses the dialog, then stores order value 1
 * through PreferenceUtils. The time and random listeners store 0 and 2.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

import com.dalbelix.util.PreferenceUtils;

class AlphabeticOrderOptionListener implements View.OnClickListener {
	final UnknowWordsActivity activity;
	private final Dialog dialog;

	AlphabeticOrderOptionListener(UnknowWordsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		PreferenceUtils.setUnknownStudyOrder(activity, 1);
	}
}
