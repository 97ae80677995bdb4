/*
 * Forwards any click to the activity's showDeleteConfirm; the DeleteConfirm listeners handle the
 * confirm dialog's buttons.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final UnknowWordsActivity activity;
	DeleteClickListener(UnknowWordsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showDeleteConfirm();
	}
}
