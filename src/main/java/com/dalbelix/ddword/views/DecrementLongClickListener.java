/*
 * A long press sets the decrementing flag and starts the picker's repeat loop. Returning false
 * leaves the long press unconsumed.
 */
package com.dalbelix.ddword.views;

import android.view.View;

class DecrementLongClickListener implements View.OnLongClickListener {
	final MyNumberPicker picker;

	DecrementLongClickListener(MyNumberPicker picker) {
		this.picker = picker;
	}
	
	@Override
	public boolean onLongClick(View v) {
		picker.isDecrementing = true;
		picker.handler.post(picker.new RepeatRunnable());
		return false;
	}
}
