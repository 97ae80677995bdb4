/*
 * Closes the owning number dialog when its cancel view is clicked, without notifying the dialog's
 * listener.
 */
package com.dalbelix.ddword.views;

import android.view.View;

class NumberPickerCancelListener implements View.OnClickListener {
	final NumberPickerDialog dialog;

	NumberPickerCancelListener(NumberPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
