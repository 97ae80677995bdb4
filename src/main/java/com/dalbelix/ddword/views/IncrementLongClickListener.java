/*
 * A long press sets the incrementing flag and starts the picker's repeat loop. Returning false
 * leaves the long press unconsumed.
 */
package com.dalbelix.ddword.views;

import android.view.View;

class IncrementLongClickListener implements View.OnLongClickListener {
	final MyNumberPicker picker;

	IncrementLongClickListener(MyNumberPicker picker) {
		this.picker = picker;
	}
	
	@Override
	public boolean onLongClick(View v) {
		picker.isIncrementing = true;
		picker.handler.post(picker.new RepeatRunnable());
		return false;
	}
}
