package com.dalbelix.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	
	private static ToastUtil instance=null;
	
	public static void showToast(Context context,String content) {
		// Toast durations are taken as LENGTH_SHORT or LENGTH_LONG; 1500 is passed as the duration
		// as it stands.
		Toast toast = Toast.makeText(context, content, 1500);
		
		toast.show();
	}
}
