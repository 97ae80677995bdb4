/*
 * Cancel handler for the delete-confirmation dialog: it only dismisses the dialog and leaves the
 * word book and the item unchanged.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class DeleteCancelListener implements View.OnClickListener{

	private final Dialog dialog;
	final WordAdapter adapter;
	
	DeleteCancelListener(WordAdapter adapter,Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View argView) {
		dialog.dismiss();
	}
}
