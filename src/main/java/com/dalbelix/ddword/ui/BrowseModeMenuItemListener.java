/*
 * Routes clicks on the browse-mode popup menu to the activity, where each item id from 1 to 4
 * starts a different activity action.
 */
package com.dalbelix.ddword.ui;

import com.dalbelix.ddword.views.PopupMenuItem;
import com.dalbelix.ddword.views.PopupMenu;

class BrowseModeMenuItemListener implements PopupMenu.OnMenuItemClickListener {

	final BrowseModeActivity activity;
	
	BrowseModeMenuItemListener(BrowseModeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onMenuItemClick(PopupMenuItem item) {

		// dispatch by the id of the clicked popup menu item
		switch (item.getId()) {
		case 1:
			this.activity.startBrowseAll();
			break;
		case 2:
			this.activity.startPlayMode();
			break;
		case 3:
			this.activity.startTestMode();
			break;
		case 4:
			this.activity.startMoreActivity();
			break;
		// Any other id is ignored, so a new menu item needs its own case here.
		default:
			break;
		}
	}
}
