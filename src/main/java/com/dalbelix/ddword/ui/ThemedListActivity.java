/*
 * Base class for plain list screens. It chooses a style from the night-mode and colour preferences
 * before creation and logs each lifecycle callback under the subclass's name. It recreates itself
 * on resume when the preferred style has changed. nightMode is updated as a side effect of each
 * style lookup, so subclasses read it after onCreate or onResume.
 */
package com.dalbelix.ddword.ui;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.dalbelix.util.Logger;
import com.dalbelix.util.PreferenceUtils;
import com.dalbelix.ddword.R;

public class ThemedListActivity extends ListActivity {
	/**
	 * Style applied at creation; the reference onResume uses to detect a preference change.
	 */
	private int themeResource;
	protected boolean nightMode;

	private void logLifecycle(String event) {
		Logger.verbose(getClass().getSimpleName(), "[BaseActivity Lifecycle] " + event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		logLifecycle("onCreate");
		// The style is applied before super.onCreate so that views created later are built with
		// it.
		applyTheme();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		logLifecycle("onResume IN");
		super.onResume();
		// A differing style id means the preferences changed since creation, and the screen is
		// relaunched to pick up the new style.
		if (isThemeChanged()) {
			restart();
		}
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		logLifecycle("onCreateView");
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		logLifecycle("onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		logLifecycle("onPause");
	}

	@Override
	protected void onStart() {
		logLifecycle("onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		logLifecycle("onStop");
		super.onStop();
	}

	private final boolean isThemeChanged() {
		return getThemeResource() != themeResource;
	}

	private final void applyTheme() {
		themeResource = getThemeResource();
		Logger.debug("BaseActivity", "setTheme mCurrentThemeResource=" + themeResource);
		setTheme(themeResource);
	}

	/**
	 * Night mode maps to the Dark styles and day mode to the Light styles, keyed by colour without
	 * regard to case. Colours other than green, blue or orange give AppTheme_Light in both modes;
	 * for example, day mode with "orange" gives AppTheme_Light_Orange.
	 */
	protected int getThemeResource() {
		nightMode = PreferenceUtils.getNightMode(this);
		String strThemeColor = PreferenceUtils.getThemeColor(this);
		Logger.debug("BaseActivity", "getThemeResource mIsNightModule=" + nightMode + ", strThemeColor=" + strThemeColor);
		int nThemeResource = R.style.AppTheme_Light;
		if (nightMode) {
			if (strThemeColor.equalsIgnoreCase("green")) {
				nThemeResource = R.style.AppTheme_Dark_Green;
			} else if (strThemeColor.equalsIgnoreCase("blue")) {
				nThemeResource = R.style.AppTheme_Dark_Blue;
			} else if (strThemeColor.equalsIgnoreCase("orange")) {
				nThemeResource = R.style.AppTheme_Dark_Orange;
			}
		} else {
			if (strThemeColor.equalsIgnoreCase("green")) {
				nThemeResource = R.style.AppTheme_Light_Green;
			} else if (strThemeColor.equalsIgnoreCase("blue")) {
				nThemeResource = R.style.AppTheme_Light_Blue;
			} else if (strThemeColor.equalsIgnoreCase("orange")) {
				nThemeResource = R.style.AppTheme_Light_Orange;
			}
		}
		return nThemeResource;
	}

	public void restart() {
		Logger.debug("BaseActivity", "restart IN");
		restartActivity(this);
	}

	/**
	 * The activity is finished and relaunched with its own intent, with a fade transition; the new
	 * instance applies the style in its onCreate.
	 */
	private void restartActivity(Activity activity) {
		Logger.debug("BaseActivity", "restartActivity IN");
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		activity.finish();
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		activity.startActivity(activity.getIntent());
	}
}
