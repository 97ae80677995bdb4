package com.dalbelix.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	
	private static ToastUtil instance=null;
	
	public static void showToast(Context context,String content) {
		// Toast durations are taken as LENGTH_SHORT or LENGTH_LONG, not as milliseconds.
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
}
