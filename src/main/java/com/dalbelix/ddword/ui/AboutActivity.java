/*
 * Shows the about screen and hands each tappable view a listener constructed with this activity.
 * The package-private final methods open the feedback conversation, start an update check, or
 * launch the Weibo page, the Weixin package or the home page. The version line is built by
 * formatting a string resource with the package's version name.
 */
package com.dalbelix.ddword.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.ddword.R;
import com.dalbelix.umeng.ConversationActivity;
import com.umeng.update.UmengUpdateAgent;

public class AboutActivity extends TitleBarBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitle(R.string.about);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initViews() {

		TextView viewSinaWeibo = (TextView) findViewById(R.id.tv_sina_weibo);
		viewSinaWeibo.setOnClickListener(new AboutWeiboClickListener(this));

		TextView viewWeixinPublic = (TextView) findViewById(R.id.tv_weixin_public);
		viewWeixinPublic.setOnClickListener(new AboutWeixinClickListener(this));

		// app_name_version is a format string, and getVersionName fills its placeholder.
		String strAppVersion = getString(R.string.app_name_version);
		strAppVersion = String.format(strAppVersion, getVersionName());
		TextView viewAppVersion = (TextView) findViewById(R.id.tv_app_version);
		viewAppVersion.setText(strAppVersion);

		TextView viewHomeUrl = (TextView) findViewById(R.id.tv_home_url);
		viewHomeUrl.setOnClickListener(new AboutHomeUrlClickListener(this));

		LinearLayout viewCheckupdate = (LinearLayout) findViewById(R.id.layout_checkupdate);
		viewCheckupdate.setOnClickListener(new AboutCheckUpdateClickListener(this));

		LinearLayout viewFeedback = (LinearLayout) findViewById(R.id.layout_feedback);
		viewFeedback.setOnClickListener(new AboutFeedbackClickListener(this));
	}

	final void openConversation() {
		Intent intent = new Intent(AboutActivity.this,
				ConversationActivity.class);
		startActivity(intent);
	}

	/**
	 * The settings are applied before forceUpdate, so the check may run on any network. The
	 * library's own popup is turned off, and results go to UpdateResponseListener instead.
	 */
	final void checkUpdate() {
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
		UmengUpdateAgent.forceUpdate(this);
	}

	/**
	 * Wraps the view intent in a chooser. Any exception from startActivity is printed and not
	 * rethrown, so the screen stays open.
	 */
	final void openSinaWeibo() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("sinaweibo://userinfo/?uid=1234567890"));
			String title = "\u5173\u6ce8\u84dd\u5c71\u5b98\u65b9\u5fae\u535a";
			startActivity(Intent.createChooser(intent, title));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the Weixin package with a view intent; failure to resolve it is caught and printed.
	 */
	final void openWeixin() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setPackage("com.tencent.mm");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The address comes from the home_url string resource and opens in whatever app handles a view
	 * intent.
	 */
	final void openHomeUrl() {
		Uri uri = Uri.parse(getString(R.string.home_url));
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * Returns an empty string when the package lookup fails, so the version line then shows no
	 * version.
	 */
	private String getVersionName() {
		String versionName = "";
		try {
			versionName = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
