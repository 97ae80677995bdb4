/*
 * Derives study-plan figures from values kept through PreferenceUtils: finish dates, remaining
 * words and days, ahead-or-behind status and today's count. It also writes today's progress back.
 * Dates are stored and compared as yyyy.MM.dd strings: resetTodayStudy and updateTodayStudy write
 * today's date, getTodayStudyCount compares against it, and getRemainDays parses the completion
 * date that resetTodayStudy stores through getPlanEndDateString. Day counts are whole days,
 * rounded up when words are divided by a daily rate and truncated when taken from a time
 * difference.
 */
package com.dalbelix.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StudyPlanUtil {
	
	/**
	 * 获取计划结束日期
	 * @param context
	 * @param nDailyPlanWordCount
	 */
	public static Date getPlanEndDate(Context context,int nDailyPlanWordCount)
	{
		int nBookWordCount=PreferenceUtils.getBookWordCount(context);
		
		Calendar calendar = Calendar.getInstance();
		// A non-positive daily rate or book size returns the current date-time, so there is never
		// a zero or negative divisor.
		if(nDailyPlanWordCount<=0||nBookWordCount<=0)
		{
			return calendar.getTime();
		}
		
		// Rounds up so a partial last day still counts. For example, 1000 words at 30 a day gives
		// ceil(33.3) = 34 days added to now, keeping the current time of day.
		int nDays=(int) Math.ceil(nBookWordCount/(double)nDailyPlanWordCount);
		calendar.getTime();
		calendar.add(Calendar.DATE, nDays);
		
		return calendar.getTime();
	}

	/**
	 * 获取将要学习的单词总量
	 * @param context
	 */
	public static int getRemainWordCount(Context context)
	{
		int nBookWordCount =PreferenceUtils.getBookWordCount(context);
		int nLearnedCount=PreferenceUtils.getLastBookPos(context);
		
		// Goes negative if the stored position exceeds the stored book size; the result is not
		// clamped.
		return  nBookWordCount-nLearnedCount;
	}
	
	/**
	 * 按每日计划量计算学完所需的天数
	 * @param context
	 */
	public static int getPlanDayCount(Context context)
	{
		int nBookWordCount=PreferenceUtils.getBookWordCount(context);
		
		int nDailyCount =PreferenceUtils.getPlanEveryDayWordCount(context);
		
		// With a daily count of 0 the double division yields Infinity for a positive book size,
		// and the int cast turns that into Integer.MAX_VALUE.
		return (int) Math.ceil(nBookWordCount/(double)nDailyCount);
	}
	
	/**
	 * 获取学习任务状态
	 * @param context
	 */
	public static int getPlanStatus(Context context)
	{
		int nRealRemainWordCount=getRemainWordCount(context);
		int nRemainDays=getRemainDays(context);
		// Words the plan can still cover before the stored completion date.
		int nPlanRemainWordCount=PreferenceUtils.getPlanEveryDayWordCount(context)*nRemainDays;
		
		Logger.log("StudyPlanUtil","plan--getPlanStatus nRealRemainWordCount="+nRealRemainWordCount+", nRemainDays="+nRemainDays+", nPlanRemainWordCount"+nPlanRemainWordCount);
		// Positive means the plan has room to spare and negative means falling behind. For
		// example, 50 a day over 10 days gives 500, and with 600 words left this returns -100.
		return nPlanRemainWordCount-nRealRemainWordCount;
	}
	
	public static int getRemainDays(Context context)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		Date dateNow =Calendar.getInstance().getTime();
        
        // Used only as a fallback: it is replaced by the parsed stored completion date unless
        // parsing throws ParseException.
        Date dateEndDate =getPlanEndDate(context,PreferenceUtils.getPlanEveryDayWordCount(context));
        
        String strDateEnd=PreferenceUtils.getPlanCompleteDate(context);
        try {
			dateEndDate =format.parse(strDateEnd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        
        // The parsed date is at midnight, now carries a time of day, and the division truncates
        // toward zero. At 15:00 on the 10th with an end of the 12th the gap is 33 hours, giving 1;
        // an end date of today gives 0.
        long nDays= (dateEndDate.getTime()-dateNow.getTime())/(24*60*60*1000);
        
        return (int) nDays;
	}
	/**
	 * 根据日期获取日期
	 * @param nYear
	 * @param nMonth
	 * @param nDay
	 */
	public static Date getDate(int nYear,int nMonth,int nDay)
	{
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, so an nMonth of 0 is January. The time-of-day fields
		// keep the current time.
		calendar.set(nYear, nMonth, nDay);
		
		return calendar.getTime();
	}
	
	/**
	 * 获取今日学习的单词个数
	 * @param context
	 */
	public static int getTodayStudyCount(Context context)
	{
		int nTodayStudyCount=0;
		String strLastStudyDate=PreferenceUtils.getLastStudyDate(context);
		if(!TextUtils.isEmpty(strLastStudyDate))
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");  
			String strNow = format.format(Calendar.getInstance().getTime());  
			// The stored count applies only if the last study date is today. A count from an
			// earlier day reads as 0 but is not cleared here.
			if(strNow.equalsIgnoreCase(strLastStudyDate))
			{
				nTodayStudyCount=PreferenceUtils.getTodayWordCount(context);
			}
		}
		
		return nTodayStudyCount;
	}
	
	public static void resetTodayStudy(Context context)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");  
		String strNow = format.format(Calendar.getInstance().getTime());  
		PreferenceUtils.setLastStudyDate(context, strNow);
		// Starts over from the first word. The completion date is recomputed from today using the
		// full book size, because getPlanEndDate does not use the position.
		PreferenceUtils.setLastBookPos(context, 0);
		PreferenceUtils.setTodayWordCount(context, 0);
		
		PreferenceUtils.setPlanCompleteDate(context,getPlanEndDateString(context,PreferenceUtils.getPlanEveryDayWordCount(context)));
	}
	
	/**
	 * 更新今日学习次数
	 * 约定：只能增加伙着重置，不应该做赋值操作。
	 * @param context
	 * @param pos
	 * @param nCount
	 */
	public static void updateTodayStudy(Context context,int nBookId,int pos,int nCount)
	{
		Logger.log("StudyPlanUtil","updateTodayStudy IN nBookId="+nBookId+",  nCount="+nCount);
		String strDateLastStudy=PreferenceUtils.getLastStudyDate(context);
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");  
		String strNow = format.format(Calendar.getInstance().getTime());  
		// The first update on a new day, or the first ever, zeroes today's count before anything
		// is added, so counts never carry over from one day to the next.
		if(TextUtils.isEmpty(strDateLastStudy)||!strNow.equalsIgnoreCase(strDateLastStudy))
		{
			PreferenceUtils.setLastStudyDate(context, strNow);
			PreferenceUtils.setTodayWordCount(context, 0);
		}
		
		PreferenceUtils.setLastStudyDate(context, strNow);
		PreferenceUtils.setBookId(context, nBookId);
		PreferenceUtils.setLastBookPos(context, pos);
		// Only positive counts are added; zero or a negative count leaves today's count unchanged,
		// but the date, book id and position are still written.
		if(nCount>0)
			PreferenceUtils.setTodayWordCount(context, PreferenceUtils.getTodayWordCount(context)+nCount);
	}
	public static int getDailyWordCountUntil(Context context,int nYear,int nMonth,int nDay)
	{
		Calendar calBegin =Calendar.getInstance();
		Calendar calEnd =Calendar.getInstance();
		int nCount=0;
		
		// The month is zero-based, as in getDate.
		calEnd.set(nYear, nMonth, nDay);
		
		// Truncated whole days from now to the target; a target less than a day away gives 0, and
		// then the whole book is returned as the daily count. The count rounds up, so the book is
		// finished by the target date.
		int nDaysLeft= (int) ((calEnd.getTimeInMillis()-calBegin.getTimeInMillis())/1000/60/60/24);
		
		int nBookCount=PreferenceUtils.getBookWordCount(context);
		// A target in the past gives a negative day count and so a result of zero or below. For
		// example, 300 words over -3 days gives -100.
		if(nDaysLeft!=0)
			nCount=(int) Math.ceil(nBookCount/(double)nDaysLeft);
		else
			nCount=nBookCount;
		return nCount;
	}
	/**
	 * 获取预计完成日期的字符串
	 * @param context
	 * @param nDailyPlanWordCount
	 */
	public static String getPlanEndDateString(Context context,int nDailyPlanWordCount)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");  
		// Uses the same yyyy.MM.dd pattern that getRemainDays parses, so the stored string reads
		// back as midnight of that day.
		return format.format(getPlanEndDate(context,nDailyPlanWordCount));
	}
	
	public static String formatDate(Date date)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");  
		
		return format.format(date);
	}
}
