/*
 * Click handler that dismisses the dialog passed to its constructor, whatever view it is attached
 * to.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class BrowseModeDialogDismissListener implements View.OnClickListener {

	final BrowseModeActivity browseModeActivity;
	private final Dialog dialog;

	BrowseModeDialogDismissListener(BrowseModeActivity activity, Dialog dialog) {
		browseModeActivity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
