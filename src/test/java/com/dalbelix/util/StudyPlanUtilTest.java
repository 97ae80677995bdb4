package com.dalbelix.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StudyPlanUtilTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void planEndDateRoundsPartialDayUp() {
		PreferenceUtils.setBookWordCount(ctx, 25);
		PreferenceUtils.setPlanEveryDayWordCount(ctx, 10);
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DATE, 3);
		assertEquals(StudyPlanUtil.formatDate(end.getTime()), StudyPlanUtil.getPlanEndDateString(ctx, 10));
		assertEquals(3, StudyPlanUtil.getDailyWordCount(ctx));
	}

	@Test
	public void todayStudyAddsUpAndResets() {
		StudyPlanUtil.updateTodayStudy(ctx, 1, 10, 10);
		StudyPlanUtil.updateTodayStudy(ctx, 1, 15, 5);
		assertEquals(15, StudyPlanUtil.getTodayStudyCount(ctx));
		assertEquals(15, PreferenceUtils.getLastBookPos(ctx));
		StudyPlanUtil.resetTodayStudy(ctx);
		assertEquals(0, StudyPlanUtil.getTodayStudyCount(ctx));
	}
}
