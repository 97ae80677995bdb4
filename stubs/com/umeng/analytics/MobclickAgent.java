// Stand-in for the umeng analytics SDK class com.umeng.analytics.MobclickAgent.
// Nothing is recorded or sent: the calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
