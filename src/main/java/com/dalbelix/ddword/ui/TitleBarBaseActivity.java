/*
 * A base activity that puts a custom title bar around any layout set through setContentView(int).
 * It requests FEATURE_CUSTOM_TITLE, sets the content, places view_title_bar in the title slot and
 * caches screen density, then binds the bar's views. The left view goes back through
 * TitleBarBackClickListener, and setTitle writes into the bar's name view. Subclasses must call
 * setContentView(int) before the protected view fields hold anything.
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

public class TitleBarBaseActivity extends BaseFragmentActivity {

	protected ViewGroup titleBar;
	protected TextView titleName;
	protected TextView leftButton;
	protected ImageView rightImage;
	protected TextView rightText;

	protected float density;

	/**
	 * This is set during field initialisation. A subclass can replace it before setContentView,
	 * because initLeftButton reads it only once.
	 */
	protected View.OnClickListener leftClickListener = new TitleBarBackClickListener(this);

	private void initTitleBar(Intent intent) {
		
		FrameLayout windowContentLayout = (FrameLayout) findViewById(android.R.id.content);
		// The shadow foreground is applied on every call, even when the title views are already
		// bound.
		windowContentLayout.setForeground(getResources().getDrawable(
				R.drawable.ic_titlebar_shadow));
		
		// leftButton works as the already-initialised marker, so a repeat call keeps the views
		// bound the first time.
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
		// The slide transition follows finish and runs only above API 4, since
		// overridePendingTransition first appears in API 5.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.DONUT)
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below API 5 the framework has no onBackPressed dispatch, so the first, non-repeated BACK
		// press is routed here by hand, and the super call still follows.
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
				// Any failure in the lookup or the call is only printed, and the view keeps its
				// current layer type.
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
		// The button gets whatever listener leftClickListener holds at this moment; assigning the
		// field later does not reach it.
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
		// The feature must be requested before super.setContentView and set with setFeatureInt
		// after it, because Android rejects feature requests once content exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.setContentView(layoutResID);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.view_title_bar);

		density = getResources().getDisplayMetrics().density;
		initTitleBar(getIntent());
	}

	protected void applyLeftText(Intent intent) {
		if (leftButton != null) {
			// With no extras, the layout's text stays. With extras but no leftViewText, the back
			// string resource is shown.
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
		// A title set before the bar is bound is dropped, and the window's own title is never
		// changed.
		if (titleName != null)
			titleName.setText(title);
	}

}
