// Stand-in for the SimonVT date picker net.simonvt.datepicker.DatePicker (android-datepicker):
// android.widget.DatePicker does the work; this adds the listener type that reports this class.
package net.simonvt.datepicker;

import android.content.Context;
import android.util.AttributeSet;

public class DatePicker extends android.widget.DatePicker {

	public interface OnDateChangedListener {

		void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(int year, int monthOfYear, int dayOfMonth, final OnDateChangedListener listener) {
		super.init(year, monthOfYear, dayOfMonth, listener == null ? null
				: new android.widget.DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						listener.onDateChanged(DatePicker.this, year, monthOfYear, dayOfMonth);
					}
				});
	}
}
