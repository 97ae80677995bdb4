package com.dalbelix.ddword.views;

import android.content.Context;

import java.util.Calendar;

import net.simonvt.datepicker.DatePicker;

/**
 * Date dialog that keeps the selection between optional minDate and maxDate; a null bound is not
 * enforced.
 */
public class BoundedDatePickerDialog extends DatePickerDialog {
	private Context context;
	private Calendar minDate;
	private Calendar maxDate;

	public BoundedDatePickerDialog(Context context, int theme, 
	        OnDateSetListener callBack, int year, int monthOfYear, 
	        int dayOfMonth, Calendar minDate, Calendar maxDate) {
	    super(context, theme, callBack, year, monthOfYear, dayOfMonth);
	    this.context = context;
	    this.minDate = minDate;
	    this.maxDate = maxDate;
	}

	private boolean isAfterMax(Calendar date) {
	    return date.after(this.maxDate);
	}

	private boolean isBeforeMin(Calendar date) {
	    return date.before(this.minDate);
	}

	 /**
	  * Out-of-range dates are snapped to the violated bound before they reach the superclass,
	  * which sets the picker and updates the title and message.
	  */
	 @Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	    Calendar date = Calendar.getInstance();
	    date.set(year, monthOfYear, dayOfMonth);

	    // Out-of-range dates are replaced by the bound they cross
	    if (minDate != null && this.isBeforeMin(date))
	    	super.onDateChanged(view, minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH));
	    else if (maxDate != null && this.isAfterMax(date))
	    	super.onDateChanged(view, maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH));
	    else
	        super.onDateChanged(view, year, monthOfYear, dayOfMonth);
	}
}
