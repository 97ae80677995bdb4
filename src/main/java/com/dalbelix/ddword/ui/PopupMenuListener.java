/*
 * Forwards a click to the activity's showPopupMenu, passing the clicked view along.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class PopupMenuListener implements View.OnClickListener {

	final BrowseModeActivity activity;	
	PopupMenuListener(BrowseModeActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		
		this.activity.showPopupMenu(view);
	}

}
