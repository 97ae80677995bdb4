/*
 * Shows a date picker with its own title, message, OK and cancel views, and reports the chosen
 * date to a listener. Each date change re-initialises the picker, retitles the dialog with that
 * date and works out how many words a day are needed to finish, by that date, the word count read
 * from preferences. The constructor only stores the initial date. The views exist only after
 * onCreate, so title and message updates and listener calls rely on it having run.
 */
package com.dalbelix.ddword.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.dalbelix.ddword.R;

import java.util.Calendar;

import net.simonvt.datepicker.DatePicker;

public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

	public interface OnDateSetListener {

		void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}

	private final Calendar calendar;
	private final OnDateSetListener listener;
	private DatePicker datePicker;
	private TextView titleView;
	private TextView messageView;

	/**
	 * Initial date only, with the month zero-based as in Calendar. These fields are never updated
	 * after construction, so onCreate always starts the picker from them and later reads come from
	 * datePicker.
	 */
	private int year;
	private int month;
	private int dayOfMonth;

	/**
	 * True while the title shows a date. It lets the calendar-view branch of updateTitle set the
	 * fixed title once per switch instead of on every change.
	 */
	private boolean titleUpdated = true;

	public DatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		super(context, theme);
		this.listener = listener;
		this.calendar = Calendar.getInstance();

		this.year = year;
		this.month = monthOfYear;
		this.dayOfMonth = dayOfMonth;

		// The positive button routes to onClick, which notifies the listener in the same way the
		// layout's OK view does.
		setButton(BUTTON_POSITIVE, getContext().getText(R.string.date_time_done), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		notifyListener();
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Re-initialising passes this dialog again as the listener, so BoundedDatePickerDialog can
		// move the shown date to a bound by calling here with that bound's values.
		datePicker.init(year, monthOfYear, dayOfMonth, this);
		updateTitle(year, monthOfYear, dayOfMonth);
		updateMessage(year, monthOfYear, dayOfMonth);
	}

	/**
	 * Package-private so DatePickerOkListener can call it. It reads the date from the picker, not
	 * from the fields, so the listener gets the latest choice.
	 */
	final void notifyListener() {
		if (listener != null) {
			datePicker.clearFocus();
			listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		}
	}

	/**
	 * Whole days from now until the date, truncated toward zero. A result of 0 is raised to 1 to
	 * avoid dividing by zero. The count rounds up; e.g. 3000 words over 30 days gives 100 and 500
	 * words over 3 days gives 167.
	 */
	private int wordsPerDayUntil(int year, int monthOfYear, int dayOfMonth) {
		Calendar now = Calendar.getInstance();
		Calendar target = Calendar.getInstance();
		target.set(year, monthOfYear, dayOfMonth);
		// Both calendars carry the current time of day, so the difference is whole days plus the
		// few milliseconds between the two getInstance calls. A date 30 days ahead gives 30, and
		// today gives 0.
		long days = (target.getTimeInMillis() - now.getTimeInMillis()) / 1000 / 60 / 60 / 24;
		if (days == 0) days = 1;
		
		// Read on every call, so a changed count shows on the next date change.
		int wordCount = com.dalbelix.util.PreferenceUtils.getBookWordCount(getContext());
		
		return (int) Math.ceil(wordCount / (double) days);
	}

	private void updateMessage(int year, int monthOfYear, int dayOfMonth) {
		
		
		// The label before the number is 8 characters long, which the span below skips; one
		// character follows the number.
		String s = "每日学习单词数:" + wordsPerDayUntil(year, monthOfYear, dayOfMonth) + "个";
		SpannableString spannableString = new SpannableString(s);
		int color = getContext().getResources().getColor(R.color.theme_green);

		TypedValue colorValue = new TypedValue();
		// A theme colour attribute that resolves to a colour int overrides the green from
		// resources; anything else keeps green.
		getContext().getTheme().resolveAttribute(R.attr.theme_color, colorValue, true);
		if (colorValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && colorValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
		    color = colorValue.data;
		}
		
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);

		// Runs from index 8 up to, but not including, the last character, so only the number is
		// coloured; a count of 100 colours exactly its three digits.
		spannableString.setSpan(colorSpan, 8, s.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		messageView.setText(spannableString);
	}

	private void updateTitle(int year, int monthOfYear, int dayOfMonth) {
		if (!datePicker.getCalendarViewShown()) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			// calendar is reused across calls and only its year, month and day are set, so the
			// time of day stays as it was at construction.
			setTitle("计划完成时间:" + DateUtils.formatDateTime(getContext(), calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY
					| DateUtils.FORMAT_ABBREV_MONTH));
			titleUpdated = true;
		} else {
			if (titleUpdated) {
				titleUpdated = false;
				setTitle(R.string.date_picker_dialog_title);
			}
		}
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		// These keys must match onRestoreInstanceState; the month is zero-based as in Calendar.
		state.putInt("year", datePicker.getYear());
		state.putInt("month", datePicker.getMonth());
		state.putInt("day", datePicker.getDayOfMonth());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int year = savedInstanceState.getInt("year");
		int month = savedInstanceState.getInt("month");
		int day = savedInstanceState.getInt("day");
		// Relies on datePicker already having been set by onCreate.
		datePicker.init(year, month, day, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must provide datePicker, button_ok, button_cancel, tv_msg and tv_title.
		// datePicker is looked up before updateTitle, which reads its calendar-view state.
		setContentView(R.layout.dialog_date_picker);
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		datePicker.init(year, month, dayOfMonth, this);
		
		findViewById(R.id.button_ok).setOnClickListener(new DatePickerOkListener(this));
		findViewById(R.id.button_cancel).setOnClickListener(new DatePickerCancelListener(this));
		messageView = (TextView) findViewById(R.id.tv_msg);
		// titleView is set before updateTitle so that the overridden setTitle also writes the date
		// into it.
		titleView = (TextView) findViewById(R.id.tv_title);
		updateMessage(year, month, dayOfMonth);
		updateTitle(year, month, dayOfMonth);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Before the dialog shows there is no title view yet; onCreate then fills it.
		if (titleView != null)
			titleView.setText(title);
	}
}
