/*
 * Shows a screen that recommends another app, with a download row and a more-apps button. On API
 * levels above DONUT it slides in from the right when opened and out to the right when Back is
 * pressed. openRepeatorDownload opens a fixed store page in a viewer and prints any failure.
 */
package com.dalbelix.ddword.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalbelix.ddword.R;

public class AppRecommentionActivity extends TitleBarBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_recommention);
		setTitle(R.string.app_recommention);

		// overridePendingTransition is only called on API levels after DONUT, both here and in
		// onBackPressed.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.DONUT) {
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}

		View relativeLayout = findViewById(R.id.layout_download_diandi_repeator);
		relativeLayout.setOnClickListener(new AppRecommendDownloadClickListener(
				this));

		Button more_app = (Button) findViewById(R.id.btn_more_app);
		more_app.setOnClickListener(new AppRecommendMoreAppsClickListener(this));
	}

	@Override
	public void onBackPressed() {

		// finish is called first so that the reverse animation set below applies to this closing
		// transition.
		if (!isFinishing())
			finish();

		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.DONUT) {
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
	}

	final void openRepeatorDownload() {
		Uri uri = Uri
				.parse("http://www.wandoujia.com/apps/com.dalbelix.ddrepeator");
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
