/*
 * Reports the wheel's current value to the dialog's listener, then dismisses the dialog, when the
 * OK view is clicked.
 */
package com.dalbelix.ddword.views;

import android.view.View;

class NumberPickerOkListener implements View.OnClickListener {
	final NumberPickerDialog dialog;

	NumberPickerOkListener(NumberPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.notifyListener();
		dialog.dismiss();
	}
}
