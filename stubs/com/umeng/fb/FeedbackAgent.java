// Stand-in for the umeng feedback SDK class com.umeng.fb.FeedbackAgent.
// There is no feedback server: sync() does nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}
}
