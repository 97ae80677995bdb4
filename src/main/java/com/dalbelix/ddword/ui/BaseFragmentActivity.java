/*
 * Base class for fragment-hosting screens. It applies a style chosen from the night-mode and
 * colour preferences before creation, and logs lifecycle callbacks, including fragment attachment,
 * under the subclass's name. On resume it recreates the activity when the preferred style no
 * longer matches the one applied. A restart tags the relaunch intent with an is_restart extra that
 * subclasses can read. nightMode is refreshed by each style lookup, so it reflects the latest
 * check.
 */
package com.dalbelix.ddword.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.dalbelix.util.Logger;
import com.dalbelix.util.PreferenceUtils;
import com.dalbelix.ddword.R;

public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Style id set in onCreate; onResume compares a fresh lookup against it to decide on a
	 * restart.
	 */
	private int themeResource;
	protected boolean nightMode;

	private void logLifecycle(String event) {
		Logger.verbose(getClass().getSimpleName(), "[BaseActivity Lifecycle] " + event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		logLifecycle("onCreate");
		// setTheme must come before super.onCreate so that any views inflated afterwards pick up
		// the style.
		applyTheme();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		logLifecycle("onResume IN");
		super.onResume();
		// A style that differs from the one applied at creation, because the preferences changed
		// meanwhile, triggers finish-and-relaunch.
		if (isThemeChanged()) {
			restart();
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		logLifecycle("onAttachFragment");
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
	 * Returns a Dark style in night mode and a Light style otherwise, matching green, blue or
	 * orange regardless of case. An unmatched colour yields AppTheme_Light even in night mode; for
	 * example "GREEN" with night mode off gives AppTheme_Light_Green, and "purple" gives
	 * AppTheme_Light.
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

	private void restartActivity(Activity activity) {
		Logger.debug("BaseActivity", "restartActivity IN");
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		activity.finish();
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// The extra is written into the intent this instance was started with, so the relaunched
		// activity sees is_restart=true. Because the same intent is reused, the flag stays set on
		// every later restart.
		Intent intent = activity.getIntent();
		intent.putExtra("is_restart", true);
		Logger.debug("test", "restart--restartActivity putExtra=");
		activity.startActivity(intent);
	}
}
