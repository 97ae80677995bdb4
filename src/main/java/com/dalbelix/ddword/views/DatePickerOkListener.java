/*
 * Reports the picker's current date to the dialog's listener, then dismisses the dialog, when the
 * OK view is clicked.
 */
package com.dalbelix.ddword.views;

import android.view.View;

class DatePickerOkListener implements View.OnClickListener {
	final DatePickerDialog dialog;

	DatePickerOkListener(DatePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.notifyListener();
		dialog.dismiss();
	}
}
