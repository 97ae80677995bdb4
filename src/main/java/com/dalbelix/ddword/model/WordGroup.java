/*
 * Titled group of Word items; getWords creates the list on its first call, so callers can add to
 * it without a null check.
 */
package com.dalbelix.ddword.model;

import java.util.ArrayList;

public class WordGroup {
	
	private String title;
	private ArrayList<Word> words;
	
	public ArrayList<Word> getWords() {
		if (this.words == null) {
			this.words = new ArrayList<Word>();
		}
		return this.words;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	

}
