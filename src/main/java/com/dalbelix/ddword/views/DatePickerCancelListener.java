/*
 * Closes the owning date dialog when its cancel view is clicked, without notifying the dialog's
 * listener.
 */
package com.dalbelix.ddword.views;

import android.view.View;

class DatePickerCancelListener implements View.OnClickListener {
	final DatePickerDialog dialog;

	DatePickerCancelListener(DatePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
