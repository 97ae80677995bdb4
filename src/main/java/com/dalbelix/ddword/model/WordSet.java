/*
 * Named set of BookData items; items stays null until assigned, and getItems returns it as it is.
 */
package com.dalbelix.ddword.model;

import java.util.ArrayList;

public class WordSet {
	
	public String name;
	
	public  ArrayList<BookData> items;
	
	public  ArrayList<BookData> getItems(){
	    return items;	
	}
		
	public String getName(){
		return name;
	}
	
}
