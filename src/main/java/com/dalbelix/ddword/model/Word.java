/*
 * Holds one word with its phonetic, explanation, example and extra text fields, a last-review time
 * in milliseconds, and a checked flag.
 */
package com.dalbelix.ddword.model;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

public class Word {
	public int id;
	public String word;
	public String phonetic;
	public String explain;
	public String example;
	public String synonyms;
	public String antonym;
	public String wordGroup;
	public String root;
	public String analyze;
	public String relatedWords;
	public long recentDate;
	public  boolean checked;
	
	public int getId() {
		return this.id ;
	}
	
	public boolean isChecked(){
		return checked;
	}
	
	public void setChecked(boolean checked){
		this.checked = checked;
	}
	
	public String getWord() {
		return this.word;
	}

	public String getExplain() {
		return this.explain;
	}
	
	/**
	 * Converts recentDate, in milliseconds since the epoch, to a year-month-day string with
	 * hyphens in the device's time zone.
	 */
	public String formatRecentDate(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(recentDate));
		String format = "yyyy-MM-dd";
		return DateFormat.format(format, calendar).toString();
	}

}
