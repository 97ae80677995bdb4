/*
 * Stores the app's settings and study progress in one private SharedPreferences file. Each named
 * getter and setter maps one fixed key to the generic getBoolean, putBoolean, getInt, putInt,
 * getString or putString, which open the file by name on every call. Setters write synchronously
 * with commit. The key strings are the names under which values are saved, so changing one makes
 * earlier saved values unreachable.
 */
package com.dalbelix.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	
	public static int getAppStartTimes(Context ctx){
		return getInt(ctx, "app_start_times", 0);
	}
	
	public static void setAppStartTimes(Context ctx, int startTimes){
		putInt(ctx, "app_start_times", startTimes);
	}
	
	/**
	 * Returns -1 when no book id has been stored; the last-position methods build their key from
	 * this value.
	 */
	public static int getBookId(Context ctx){
		return getInt(ctx, "bookid", -1);
	}
	
	public static void setBookId(Context ctx, int bookId){
		putInt(ctx, "bookid", bookId);
	}
	
	public static int getBookWordCount(Context ctx){
		return getInt(ctx, "book_word_count", 0);
	}
	
	public static void setBookWordCount(Context ctx, int wordCount){
		putInt(ctx, "book_word_count", wordCount);
	}
	
	/**
	 * Falls back to test.db when no database name is stored.
	 */
	public static String getBookDbName(Context ctx){
		return getString(ctx, "book_dbname", "test.db");
	}
	
	public static void setBookDbName(Context ctx, String dbName){
		putString(ctx, "book_dbname", dbName);
	}
	
	/**
	 * Both title methods log through Logger under the tag title before accessing the file.
	 */
	public static String getBookTitle(Context ctx){
		Logger.debug("title", "getBookTitle IN");
		return getString(ctx, "book_title", "Example");
	}
	
	public static void setBookTitle(Context ctx, String strTitle){
		Logger.debug("title", "setBookTitle IN strTitle=" + strTitle);
		putString(ctx, "book_title", strTitle);
	}
	
	/**
	 * Never returns less than 1: a stored 0 or -3 reads as 1, and an empty store gives 10.
	 */
	public static int getPlanEveryDayWordCount(Context ctx){
		int wordCount = getInt(ctx, "plan_every_day_word_count", 10);
		if(wordCount <= 0)
			wordCount = 1;
		return wordCount;
	}
	
	/**
	 * Clamps the same way before storing, so -5 is saved as 1.
	 */
	public static void setPlanEveryDayWordCount(Context ctx, int wordCount){
		if(wordCount <= 0)
			wordCount = 1;
		putInt(ctx, "plan_every_day_word_count", wordCount);
	}
	
	public static String getPlanCompleteDate(Context ctx){
		// StudyPlanUtil computes the default end date on every call, even when a stored date is
		// returned, because Java evaluates the argument first.
		return getString(ctx, "plan_complete_date", StudyPlanUtil.getPlanEndDateString(ctx, 10));
	}
	
	public static void setPlanCompleteDate(Context ctx, String planDate){
		putString(ctx, "plan_complete_date", planDate);
	}

	public static void setTodayWordCount(Context ctx, int nCount)
	{
		putInt(ctx, "today_word_count", nCount);
	}
	public static int getTodayWordCount(Context ctx)
	{
		return getInt(ctx, "today_word_count", 0);
	}
	
	public static void setLastBookPos(Context ctx, int nLastPos){
		// The position is stored per book: with book id 7 the key is last_book_pos_7, and with no
		// book stored it is last_book_pos_-1.
		putInt(ctx, "last_book_pos_"+Integer.toString(getBookId(ctx)), nLastPos);
	}
	
	public static int getLastBookPos(Context ctx){
		return getInt(ctx, "last_book_pos_"+Integer.toString(getBookId(ctx)), 0);
	}
	
	/**
	 * Reads the position of any given book without consulting the stored current book id.
	 */
	public static int getLastBookPos(Context ctx, int bookId){
		return getInt(ctx, "last_book_pos_"+Integer.toString(bookId), 0);
	}
	
	public static String getLastStudyDate(Context ctx)
	{
		// Returns an empty string until a date has been stored.
		return getString(ctx, "last_study_date", "");
	}
	
	public static void setLastStudyDate(Context ctx, String dateString)
	{
		putString(ctx, "last_study_date", dateString);
	}
	
	/**
	 * Boolean values are boxed; passing null to a Boolean setter throws NullPointerException when
	 * putBoolean unboxes it.
	 */
	public static Boolean getNightMode(Context ctx){
		return getBoolean(ctx, "is_night_mode", false);
	}
	
	public static void setNightMode(Context ctx, Boolean isNightMode){
		putBoolean(ctx, "is_night_mode", isNightMode);
	}
	
	public static Boolean getAutoUpdate(Context ctx){
		return getBoolean(ctx, "is_auto_update", true);
	}
	
	public static void setAutoUpdate(Context ctx, Boolean autoUpdate){
		putBoolean(ctx, "is_auto_update", autoUpdate);
	}
	
	public static Boolean getStudyNotify(Context ctx){
		return getBoolean(ctx, "is_study_notify", true);
	}
	
	public static void setStudyNotify(Context ctx, Boolean studyNotify){
		putBoolean(ctx, "is_study_notify", studyNotify);
	}
	
	public static Boolean getAutoAddUnknownBook(Context ctx){
		return getBoolean(ctx, "is_auto_add_unkownbook", true);
	}
	
	public static void setAutoAddUnknownBook(Context ctx, Boolean autoAdd){
		putBoolean(ctx, "is_auto_add_unkownbook", autoAdd);
	}
	
	public static Boolean getAutoRemoveUnknownBook(Context ctx){
		return getBoolean(ctx, "is_auto_remove_unkownbook", true);
	}
	
	public static void setAutoRemoveUnknownBook(Context ctx, Boolean autoRemove){
		putBoolean(ctx, "is_auto_remove_unkownbook", autoRemove);
	}
	
	public static Boolean getAutoShowNext(Context ctx){
		return getBoolean(ctx, "is_auto_show_next", true);
	}
	
	public static void setAutoShowNext(Context ctx, Boolean autoShow){
		putBoolean(ctx, "is_auto_show_next", autoShow);
	}
	
	/**
	 * Both study orders default to 0.
	 */
	public static void setStudyOrder(Context ctx, int nOrder){
		putInt(ctx, "study_order", nOrder);
	}
	
	public static int getStudyOrder(Context ctx){
		return getInt(ctx, "study_order", 0);
	}
	
	public static void setUnknownStudyOrder(Context ctx, int nOrder){
		putInt(ctx, "unknow_study_order", nOrder);
	}
	
	public static int getUnknownStudyOrder(Context ctx){
		return getInt(ctx, "unknow_study_order", 0);
	}
	
	public static Boolean getDisplaySimpleMode(Context ctx){
		return getBoolean(ctx, "is_display_simple_mode", false);
	}
	
	public static void setDisplaySimpleMode(Context ctx, Boolean isSimpleMode){
		putBoolean(ctx, "is_display_simple_mode", isSimpleMode);
	}
	
	/**
	 * Defaults to green when no theme has been chosen.
	 */
	public static String getThemeColor(Context ctx){
		return getString(ctx, "theme_color", "green");
	}
	
	public static void setThemeColor(Context ctx, String themeColor){
		putString(ctx, "theme_color", themeColor);
	}
	
	public static Boolean getHideMainGuide(Context ctx){
		return getBoolean(ctx, "is_hide_main_guide", false);
	}
	
	public static void setHideMainGuide(Context ctx, Boolean isHide){
		putBoolean(ctx, "is_hide_main_guide", isHide);
	}
	
	public static Boolean getHasShowAudioDownloadTip(Context ctx){
		return getBoolean(ctx, "is_has_show_audio_download_tip", false);
	}
	
	public static void setHasShowAudioDownloadTip(Context ctx, Boolean hasShown){
		putBoolean(ctx, "is_has_show_audio_download_tip", hasShown);
	}

	public static Boolean getBoolean(Context ctx, String key, Boolean defValue){
		// The file is opened by name on each call; Android returns the same in-memory instance for
		// the same name within a process.
		SharedPreferences settings = ctx.getSharedPreferences("ddword_preferenceutil", Context.MODE_PRIVATE);
		return settings.getBoolean(key, defValue);
	}
	
	public static void putBoolean(Context ctx, String key, Boolean value){
		SharedPreferences settings = ctx.getSharedPreferences("ddword_preferenceutil", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		// commit writes to disk before returning, blocking the calling thread; its success flag is
		// not checked.
		editor.commit();
	}
	
	public static int getInt(Context ctx, String key, int defValue){
		SharedPreferences settings = ctx.getSharedPreferences("ddword_preferenceutil", Context.MODE_PRIVATE);
		// If the key holds a value of another type, getInt throws ClassCastException instead of
		// returning the default.
		return settings.getInt(key, defValue);
	}
	
	public static void putInt(Context ctx, String key, int value){
		SharedPreferences settings = ctx.getSharedPreferences("ddword_preferenceutil", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static String getString(Context ctx, String key, String defValue){
		SharedPreferences settings = ctx.getSharedPreferences("ddword_preferenceutil", Context.MODE_PRIVATE);
		return settings.getString(key, defValue);
	}
	
	public static void putString(Context ctx, String key, String value){
		SharedPreferences settings = ctx.getSharedPreferences("ddword_preferenceutil", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
