/*
 * Application subclass that stores itself in a static field when created, so other code can reach
 * a Context through getInstance, and asks for garbage collection when the system reports low
 * memory.
 */
package com.dalbelix.ddword;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

public class DDWordApplication extends Application {
	static Context instance = null;
	public static boolean debugMode = false;
	public static boolean enabled = true;
	
	private List<Activity> activities = new LinkedList<Activity>();
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static Context getInstance() {		
		return instance;
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
}
