/*
 * An expandable-list activity with the same custom title bar as the fragment-based base.
 * setContentView(int) requests FEATURE_CUSTOM_TITLE, sets the content, places view_title_bar in
 * the title slot, caches density and then binds the bar's views once. The left view calls
 * onBackPressed through SecondTitleBarBackClickListener, which finishes the activity with a
 * slide-out transition. setTitle targets the bar's name view, so it has no effect until
 * setContentView has run.
 */
package com.dalbelix.ddword.ui;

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

public class TitleBarSecondActivity extends BaseExpandableListActivity {

	protected ViewGroup titleBar;
	protected TextView titleName;
	protected TextView leftButton;
	protected ImageView rightImage;
	protected TextView rightText;

	protected float density;

	/**
	 * This is set during field initialisation, so a subclass can swap it before setContentView,
	 * when initLeftButton reads it.
	 */
	protected View.OnClickListener leftClickListener = new SecondTitleBarBackClickListener(this);

	private void initTitleBar(Intent intent) {
		
		FrameLayout windowContentLayout = (FrameLayout) findViewById(android.R.id.content);
		// The shadow foreground is reapplied each time, before the already-bound check below.
		windowContentLayout.setForeground(getResources().getDrawable(
				R.drawable.ic_titlebar_shadow));
		
		// A non-null leftButton means the bar is already bound, so later calls keep the original
		// views and listeners.
		if (leftButton != null)
			return;

		titleBar = (ViewGroup) findViewById(R.id.layout_title_bar);
		
		setLayerType(titleBar);

		initLeftButton();

		initTitleName();

		initRightButton();

		applyLeftText(intent);

	}

	@Override
	public void onBackPressed() {
		if (!isFinishing()) {
			finish();
		}
		// overridePendingTransition exists from API 5, which is why the check is strictly above
		// DONUT (API 4).
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.DONUT)
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before API 5 there is no onBackPressed dispatch, so a first, non-repeated BACK key press
		// triggers it here, and the super call still runs afterwards.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& event.getRepeatCount() == 0) {
				onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void setLayerType(View view) {
		if (view == null)
			return;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			// setLayerType is called by reflection to select a software layer
			try {
				Class<?> cls = view.getClass();
				cls.getMethod(
						"setLayerType",
						new Class[] { Integer.TYPE, Paint.class })
						.invoke(view, new Object[] { Integer.valueOf(View.LAYER_TYPE_SOFTWARE),
								null });
			} catch (Exception e) {
				// Lookup or call failures are only printed, and the title bar keeps its current
				// layer type.
				e.printStackTrace();
			}
		}
	}

	public View initTitleName() {
		titleName = (TextView) findViewById(R.id.tv_TitleName);
		return titleName;
	}

	public View initLeftButton() {
		leftButton = (TextView) findViewById(R.id.tv_TitleBtnLeft);
		// The listener in the field at this moment is bound; a later reassignment of
		// leftClickListener does not change the button.
		leftButton.setOnClickListener(leftClickListener);

		return leftButton;
	}

	public View initRightButton() {
		rightText = (TextView) findViewById(R.id.tv_TitleBtnRightText);
		rightImage = (ImageView) findViewById(R.id.tv_TitleBtnRightImage);
		return rightText;
	}

	@Override
	public void setContentView(int layoutResID) {
		// Android requires the window feature request before any content is set, and setFeatureInt
		// only after it, so these three calls must stay in this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.setContentView(layoutResID);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.view_title_bar);

		density = getResources().getDisplayMetrics().density;
		initTitleBar(getIntent());
	}

	protected void applyLeftText(Intent intent) {
		if (leftButton != null) {
			// With no extras the layout's own text remains, and extras lacking leftViewText fall
			// back to the back string resource.
			if (intent != null && intent.getExtras() != null) {
				String text = intent.getExtras().getString("leftViewText");
				leftButton.setText(text == null ? getString(R.string.back) : text);
			}
		}
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getString(titleId));
	}

	@Override
	public void setTitle(CharSequence title) {
		// If the bar is not yet bound the title is dropped, and super is never called, so the
		// window title stays unchanged.
		if (titleName != null)
			titleName.setText(title);
	}

}
