/*
 * Routes popup menu choices by item id to UnknownWordsAdapter. Id 0 deletes the selected word, id
 * 1 opens its details dialog, and any other id is ignored.
 */
package com.dalbelix.ddword.ui;

import com.dalbelix.ddword.views.PopupMenuItem;
import com.dalbelix.ddword.views.PopupMenu;

class UnknownWordPopupItemListener implements PopupMenu.OnMenuItemClickListener {
	final UnknownWordsAdapter adapter;
	
	UnknownWordPopupItemListener(UnknownWordsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onMenuItemClick(PopupMenuItem item) {
		switch (item.getId()) {
		case 0:
			adapter.deleteSelectedWord();
			break;
		case 1:
			adapter.showSelectedWordInfo();
			break;
		default:
			break;
		}
	}
}
