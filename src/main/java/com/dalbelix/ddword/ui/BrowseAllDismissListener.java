/*
 * Click handler bound to one dialog: a click on the view it is attached to dismisses that dialog.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class BrowseAllDismissListener implements View.OnClickListener {

	private final Dialog dialog;
	final BrowseAllActivity activity;	
	
	BrowseAllDismissListener(BrowseAllActivity activity,Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}

}
