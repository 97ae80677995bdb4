package com.dalbelix.ddword.ui;

import com.dalbelix.widget.popup.menu.PopupMenu;

/**
 * Routes the menu item id to the action on the adapter's selected book; id 0 deletes and id 1
 * downloads audio.
 */
class PopupMenuItemListener implements PopupMenu.OnItemClickListener {
	final LocalWordBookAdapter adapter;

	PopupMenuItemListener(LocalWordBookAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(PopupMenu sherlockPopupMenu, int position, int itemId) {
		switch (itemId) {
		case 0:
			adapter.confirmDeleteBook(adapter.selectedBook);
			break;
		case 1:
			adapter.checkNetworkAndDownload(adapter.selectedBook);
			break;
		}
	}
}
