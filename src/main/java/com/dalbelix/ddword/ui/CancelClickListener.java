/*
 * Forwards any click to the activity's cancelMultiSelect, leaving the multi-select teardown to
 * UnknowWordsActivity.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final UnknowWordsActivity activity;
	CancelClickListener(UnknowWordsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.cancelMultiSelect();
	}
}
