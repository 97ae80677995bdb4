package com.dalbelix.ddword.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Releasing the finger, or a cancelled touch, clears the flag, which ends the repeat loop on its
 * next run. Returning false leaves other touch handling intact.
 */
class IncrementTouchListener implements View.OnTouchListener {
	final MyNumberPicker picker;

	IncrementTouchListener(MyNumberPicker picker) {
		this.picker = picker;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (picker.isIncrementing) picker.isIncrementing = false;
		}
		return false;
	}
}
