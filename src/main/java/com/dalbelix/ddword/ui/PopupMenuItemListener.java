/*
 * Routes book menu picks by item id. Id 0 asks to delete and id 1 runs the network check for an
 * audio download, both on the adapter's selected book; any other id is ignored.
 */
package com.dalbelix.ddword.ui;

import com.dalbelix.ddword.views.PopupMenuItem;
import com.dalbelix.ddword.views.PopupMenu;

class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	final LocalWordBookAdapter adapter;

	PopupMenuItemListener(LocalWordBookAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onMenuItemClick(PopupMenuItem item) {
		switch (item.getId()) {
		case 0:
			adapter.confirmDeleteBook(adapter.selectedBook);
			break;
		case 1:
			adapter.checkNetworkAndDownload(adapter.selectedBook);
			break;
		}
	}
}
