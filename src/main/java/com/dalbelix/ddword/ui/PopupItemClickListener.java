package com.dalbelix.ddword.ui;

import com.dalbelix.lib.widget.popup.PopupMenu;

/**
 * Maps popup action ids to adapter actions. Unknown ids do nothing.
 */
class PopupItemClickListener implements PopupMenu.OnItemClickListener {
	final UnknownWordsAdapter adapter;
	
	PopupItemClickListener(UnknownWordsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(PopupMenu source, int pos, int actionId) {
		switch (actionId) {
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
