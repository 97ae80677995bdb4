/*
 * Gives list screens a custom title bar. setContentView requests the custom-title feature, sets
 * the layout, installs view_title_bar, records density and looks up the left, title and right
 * views once. The left button gets a back listener and a label taken from the intent.
 * onBackPressed finishes with a slide transition, and before Eclair onKeyDown routes the back key
 * to it.
 */
package com.dalbelix.ddword.ui;

import java.lang.reflect.Method;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.ddword.R;

// 自定义标题栏
public class BaseListActivity extends ThemedListActivity {
	protected View.OnClickListener backClickListener = new BackClickListener(this);
	
	protected TextView leftButton;
	protected ImageView rightImage;
	protected TextView rightText;
	protected TextView titleView;
	protected float density;

	protected ViewGroup titleBar;
	private void initTitleBar(Intent intent) {
		FrameLayout contentLayout = (FrameLayout) this
				.findViewById(android.R.id.content);
		contentLayout.setForeground(getResources().getDrawable(R.drawable.ic_titlebar_shadow));
		// leftButton also acts as the done flag, so repeated setContentView calls skip the lookups
		// and listener setup.
		if (leftButton == null) {
			titleBar = (ViewGroup) this.findViewById(R.id.layout_title_bar);
			setLayerType(titleBar);
			initLeftButton();
			initTitleView();
			initRightButton();
			applyLeftButtonText(intent);
		}
	}
	
	@Override
	public void onBackPressed() {
		if (!isFinishing())
			finish();
		// Skipped on Donut and earlier, which lack overridePendingTransition.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT)
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before Eclair the platform never calls onBackPressed, so the first back-key press
		// (repeat count 0) calls it here; the event still goes on to super.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& (event.getRepeatCount() == 0)) {
				this.onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// Switches the view to a software layer through reflection
	public static void setLayerType(View view) {
		if (view == null) {
			return;
		}
		// On API 10 getMethod finds no setLayerType and throws; any exception is printed and
		// ignored.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			try {
				Method method = view.getClass().getMethod("setLayerType",
						int.class, Paint.class);
				method.invoke(view, View.LAYER_TYPE_SOFTWARE, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public  View initTitleView() {
		this.titleView = (TextView) this.findViewById(R.id.tv_TitleName);
		return this.titleView;
	}

	public View initLeftButton() {
		this.leftButton = (TextView) this.findViewById(R.id.tv_TitleBtnLeft);
		this.leftButton.setOnClickListener(backClickListener);
		return this.leftButton;
	}

	public View initRightButton() {
		this.rightText = (TextView) this
				.findViewById(R.id.tv_TitleBtnRightText);
		this.rightImage = (ImageView) this
				.findViewById(R.id.tv_TitleBtnRightImage);
		return this.rightText;
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// requestWindowFeature must come before super.setContentView, and setFeatureInt after it,
		// for the custom title to take effect.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.setContentView(layoutResID);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.view_title_bar);
		density = getResources().getDisplayMetrics().density;
		initTitleBar(getIntent());
	}
	
	protected void applyLeftButtonText(Intent intent) {
		// Needs intent extras, otherwise the layout's text stays. A missing leftViewText key falls
		// back to the back string.
		if ((leftButton != null) && (leftButton instanceof TextView)
				&& (intent != null) && (intent.getExtras() != null)) {
			String text = intent.getExtras().getString(
					"leftViewText");
			if (text == null) {
				text = getString(R.string.back);
			}
			leftButton.setText(text);
		}
	}
	
	@Override
	public void setTitle(int titleId) {
		this.setTitle(getString(titleId));
	}

	@Override
	public void setTitle(CharSequence title) {
		// A title set before the title bar is initialized is dropped, since titleView is still
		// null.
		if (titleView != null) {
			if (titleView instanceof TextView) {
				titleView.setText(title);
			}
		}
	}

}
