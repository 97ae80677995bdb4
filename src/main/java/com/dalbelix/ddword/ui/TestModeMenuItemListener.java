/*
 * Dispatches popup-menu selections to TestModeActivity by item id. Ids 0 and 1 call
 * setWordTestMode and setExplainTestMode, ids 2 to 4 call the play, browse and more openers, and
 * any other id does nothing.
 */
package com.dalbelix.ddword.ui;

import com.dalbelix.ddword.views.PopupMenuItem;
import com.dalbelix.ddword.views.PopupMenu;

class TestModeMenuItemListener implements PopupMenu.OnMenuItemClickListener {

	final TestModeActivity activity;
	
	TestModeMenuItemListener(final TestModeActivity owner){
		activity = owner;
	}
	
	public void onMenuItemClick(PopupMenuItem item) {
		switch (item.getId()) {
			case 0:
				activity.setWordTestMode();
				break;
			case 1:
				activity.setExplainTestMode();
				break;
			case 2:
				activity.openPlayMode();
				break;
			case 3:
				activity.openBrowseMode();
				break;
			case 4:
				activity.openMoreActivity();
				break;
		}
	}
}
