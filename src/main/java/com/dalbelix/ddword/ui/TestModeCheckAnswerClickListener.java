/*
 * Passes the clicked view's id to TestModeActivity.checkAnswer, so one instance can serve several
 * answer views that the activity tells apart by id.
 */
package com.dalbelix.ddword.ui;

import android.util.Log;
import android.view.View;

class TestModeCheckAnswerClickListener implements View.OnClickListener {

	final TestModeActivity activity;
	
	TestModeCheckAnswerClickListener(final TestModeActivity owner) {
		activity = owner;
	}

	public void onClick(View v) {
		Log.e("TestModeActivity", "fling---onClick checkAnswer IN");
		activity.checkAnswer(v.getId());
	}
}
