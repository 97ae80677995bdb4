/*
 * Closes the popup on a touch outside its window and consumes that event; other touches pass on
 * unconsumed.
 */
package com.dalbelix.ddword.views;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final PopupMenu menu;

	PopupTouchListener(PopupMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			menu.popupWindow.dismiss();
			
			return true;
		}
		return false;
	}
}
