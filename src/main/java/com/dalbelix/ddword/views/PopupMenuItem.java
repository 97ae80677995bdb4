/*
 * Holds an item's numeric id and display title, both set by PopupMenu after construction.
 */
package com.dalbelix.ddword.views;

public class PopupMenuItem {
	private int id;
	private String title; 
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return title;
	}
}
