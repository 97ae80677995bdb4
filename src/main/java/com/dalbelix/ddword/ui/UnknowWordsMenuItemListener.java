package com.dalbelix.ddword.ui;

import com.dalbelix.ddword.views.PopupMenuItem;
import com.dalbelix.ddword.views.PopupMenu;

/**
 * Routes the unknown-words screen's menu to its actions. The ids here must match the ids the
 * PopupMenuItem entries were given.
 */
class UnknowWordsMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	final UnknowWordsActivity activity;
	UnknowWordsMenuItemListener(UnknowWordsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMenuItemClick(PopupMenuItem item) {
		// Ids 0–5 map to clear, multi-select, expand all, collapse all, study order and export.
		// Any other id is ignored.
		switch (item.getId()) {
		case 0:
			activity.showClearConfirm();
			break;
		case 1:
			activity.enterMultiSelect();
			break;
		case 2:
			activity.expandAllGroups();
			break;
		case 3:
			activity.collapseAllGroups();
			break;
		case 4:
			activity.showStudyOrderDialog();
			break;
		case 5:
			activity.exportWords();
			break;
		}
	}
}
