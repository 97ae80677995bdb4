/*
 * Passes the tapped item to the menu's listener when one is set, then always closes the popup. The
 * item is found at the same position in the menu's items list.
 */
package com.dalbelix.ddword.views;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final PopupMenu menu;

	PopupItemClickListener(PopupMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (menu.listener != null) {
			menu.listener.onMenuItemClick(menu.items.get(position));
		}
		menu.popupWindow.dismiss();
	}
}
