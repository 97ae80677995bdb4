/*
 * When a plan end date is picked, recomputes the daily word count needed to finish by that date
 * and writes the count and date into MoreActivity's fields and labels. Only the formatted end date
 * is saved to preferences; the count is not stored by this listener.
 */
package com.dalbelix.ddword.ui;

import net.simonvt.datepicker.DatePicker;

import com.dalbelix.ddword.views.DatePickerDialog;
import com.dalbelix.util.PreferenceUtils;
import com.dalbelix.util.StudyPlanUtil;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {
	final MoreActivity activity;
	
	DatePickerListener(final MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.everydayWordCount = StudyPlanUtil
				.getDailyWordCountUntil(activity, year, monthOfYear,
						dayOfMonth);
		String countString = activity.everydayWordCount + "个";
		activity.everydayCountText.setText(countString);
		activity.planDate = StudyPlanUtil.getDate(year,
				monthOfYear, dayOfMonth);
		String planEndDateString = StudyPlanUtil.formatDate(activity.planDate);
		activity.planDateText.setText(planEndDateString);

		PreferenceUtils.setPlanCompleteDate(activity, planEndDateString);
	}
}
