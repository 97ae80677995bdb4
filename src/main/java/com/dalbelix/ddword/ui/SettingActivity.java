/*
 * Implements a settings screen in which each boolean preference has a row layout and a CheckBox,
 * each given its own listener in initViews. onResume reloads every checkbox and the study-order
 * label from PreferenceUtils. The toggle methods flip a checkbox's state. Study order and theme
 * color are picked from dialogs instead of checkboxes. A different study order passes through a
 * confirmation dialog whose OK listener receives the chosen value, and saveStudyOrder stores it
 * and resets today's study. A new theme color is stored, and then the activity restarts.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelix.ddword.R;
import com.dalbelix.util.PreferenceUtils;
import com.dalbelix.util.StudyPlanUtil;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends TitleBarBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		this.setTitle(R.string.setting);

		// The extra defaults to false. When it is true, the slide-in animation is skipped. The
		// animation is applied only above API level 4 (DONUT).
		Boolean is_restart = getIntent().getBooleanExtra("is_restart", false);
		if (!is_restart && Build.VERSION.SDK_INT>Build.VERSION_CODES.DONUT)
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

		initViews();
	}

	@Override
	public void onBackPressed() {
		// The guard keeps finish from running again while the activity is already finishing.
		// super.onBackPressed is never called, so this method alone closes the screen.
		if(!isFinishing()){
			finish();
		}

		// The reverse slide is requested after finish so that it replaces the default exit
		// transition.
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.DONUT)
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Settings are reloaded on every resume rather than once in onCreate, so values stored
		// while the screen was hidden, or before a restart, show up when it returns.
		loadSettings();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * These fields are assigned in initViews and read by the load and toggle methods, so those
	 * methods depend on onCreate having built the views first.
	 */
	CheckBox autoUpdateCheckBox;
	CheckBox studyNotifyCheckBox;
	CheckBox addUnknownBookCheckBox;
	CheckBox removeUnknownBookCheckBox;
	CheckBox autoShowNextCheckBox;
	CheckBox simpleModeCheckBox;
	TextView studyOrderTextView;
	/**
	 * Each boolean preference gets a click listener on its row and a check listener on its
	 * CheckBox. Study order and theme color get only a row listener, because they open dialogs.
	 */
	private void initViews(){
		LinearLayout layoutAutoUpdate = (LinearLayout)findViewById(R.id.layout_auto_update);
		layoutAutoUpdate.setOnClickListener(new SettingAutoUpdateClickListener(this));
		autoUpdateCheckBox = (CheckBox)findViewById(R.id.checkBox_auto_update);
		autoUpdateCheckBox.setOnCheckedChangeListener(new SettingAutoUpdateCheckListener(this));

		LinearLayout layoutStudyNotify = (LinearLayout)findViewById(R.id.layout_study_notify);
		layoutStudyNotify.setOnClickListener(new SettingStudyNotifyClickListener(this));
		studyNotifyCheckBox = (CheckBox)findViewById(R.id.checkBox_study_notify);
		studyNotifyCheckBox.setOnCheckedChangeListener(new SettingStudyNotifyCheckListener(this));

		LinearLayout layoutAddUnknownBook = (LinearLayout)findViewById(R.id.layout_auto_addunknowbook);
		layoutAddUnknownBook.setOnClickListener(new SettingAddUnknownBookClickListener(this));
		addUnknownBookCheckBox = (CheckBox)findViewById(R.id.checkBox_auto_addunknowbook);
		addUnknownBookCheckBox.setOnCheckedChangeListener(new SettingAddUnknownBookCheckListener(this));

		LinearLayout layoutRemoveUnknownBook = (LinearLayout)findViewById(R.id.layout_auto_removeunknowbook);
		layoutRemoveUnknownBook.setOnClickListener(new SettingRemoveUnknownBookClickListener(this));
		removeUnknownBookCheckBox = (CheckBox)findViewById(R.id.checkBox_auto_removeunknowbook);
		removeUnknownBookCheckBox.setOnCheckedChangeListener(new SettingRemoveUnknownBookCheckListener(this));

		LinearLayout layoutAutoShowNext = (LinearLayout)findViewById(R.id.layout_auto_show_next);
		layoutAutoShowNext.setOnClickListener(new SettingAutoShowNextClickListener(this));
		autoShowNextCheckBox = (CheckBox) findViewById(R.id.checkBox_auto_show_next);
		autoShowNextCheckBox
				.setOnCheckedChangeListener(new SettingAutoShowNextCheckListener(this));

		LinearLayout layoutSimpleDisplayMode = (LinearLayout)findViewById(R.id.layout_display_simple_mode);
		layoutSimpleDisplayMode.setOnClickListener(new SettingSimpleModeClickListener(this));
		simpleModeCheckBox = (CheckBox)findViewById(R.id.checkBox_display_simple_mode);
		simpleModeCheckBox.setOnCheckedChangeListener(new SettingSimpleModeCheckListener(this));

		View layoutStudyOrder = findViewById(R.id.layout_study_order);
		layoutStudyOrder.setOnClickListener(new SettingStudyOrderClickListener(this));
		studyOrderTextView = (TextView)findViewById(R.id.tv_study_order);

		LinearLayout layoutChangeThemeColor = (LinearLayout)findViewById(R.id.layout_change_themecolor);
		layoutChangeThemeColor.setOnClickListener(new SettingThemeColorClickListener(this));
	}

	private void loadSimpleMode() {
		boolean simple_mode = PreferenceUtils.getDisplaySimpleMode(this);
		simpleModeCheckBox.setChecked(simple_mode);
	}

	private void loadAutoShowNext() {
		boolean auto_show_next = PreferenceUtils.getAutoShowNext(this);
		autoShowNextCheckBox.setChecked(auto_show_next);
	}

	/**
	 * setChecked fires a checkbox's OnCheckedChangeListener whenever the stored value differs from
	 * the box's current state, so the check listeners can also run during loading.
	 */
	private void loadSettings() {
		loadAutoUpdate();
		loadStudyNotify();
		loadAddUnknownBook();
		loadRemoveUnknownBook();
		loadAutoShowNext();
		loadSimpleMode();
		loadStudyOrder();
	}
	private void loadAutoUpdate() {
		boolean autoupdate = PreferenceUtils.getAutoUpdate(this);
		autoUpdateCheckBox.setChecked(autoupdate);
	}
	private void loadStudyNotify() {
		boolean saved_value = PreferenceUtils.getStudyNotify(this);
		studyNotifyCheckBox.setChecked(saved_value);
	}

	private void loadAddUnknownBook() {
		boolean saved_value = PreferenceUtils.getAutoAddUnknownBook(this);
		addUnknownBookCheckBox.setChecked(saved_value);
	}

	private void loadRemoveUnknownBook() {
		boolean saved_value = PreferenceUtils.getAutoRemoveUnknownBook(this);
		removeUnknownBookCheckBox.setChecked(saved_value);
	}
	private void loadStudyOrder(){
		int study_order = PreferenceUtils.getStudyOrder(this);
		String text = null;
		// The values 0, 1 and 2 each map to a fixed label. Any other stored value leaves text
		// null.
		switch(study_order){
		case 0:
			text = "课文顺序";
			break;
		case 1:
			text = "字母顺序";
			break;
		case 2:
			text = "随机顺序";
			break;
		}
		studyOrderTextView.setText(text);
	}

	/**
	 * Each of the three option rows gets a listener that holds both this activity and the dialog.
	 */
	final void showStudyOrderDialog(){
		final Dialog dialog = new Dialog(this, R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_change_studyorder);
		dialog.setCancelable(true);
		
		View layoutBookOrder = dialog.findViewById(R.id.layout_book_order);
		layoutBookOrder.setOnClickListener(new SettingBookOrderClickListener(this,dialog));
		
		View layoutAlphabeticOrder = dialog.findViewById(R.id.layout_alphabetic_order);
		layoutAlphabeticOrder.setOnClickListener(new SettingAlphabeticOrderClickListener(this,dialog));
		View layoutRandomOrder = dialog.findViewById(R.id.layout_random_order);
		layoutRandomOrder.setOnClickListener(new SettingRandomOrderClickListener(this,dialog));
		
		dialog.show();
	}
	final void showThemeColorDialog(){
		final Dialog dialog = new Dialog(this, R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_change_themecolor);
		dialog.setCancelable(true);
		
		RelativeLayout layoutGreen = (RelativeLayout) dialog.findViewById(R.id.layout_green);
		layoutGreen.setOnClickListener(new ThemeGreenClickListener(this,dialog));
		
		RelativeLayout layoutBlue = (RelativeLayout) dialog.findViewById(R.id.layout_blue);
		layoutBlue.setOnClickListener(new ThemeBlueClickListener(this,dialog));
		
		RelativeLayout layoutOrange = (RelativeLayout) dialog.findViewById(R.id.layout_orange);
		layoutOrange.setOnClickListener(new ThemeOrangeClickListener(this,dialog));
		
		dialog.show();
	}

	/**
	 * Negating the current state always changes it, so setChecked here always fires the box's
	 * check listener. The other toggle methods below work the same way.
	 */
	protected void toggleSimpleMode() {
		boolean simple_mode = !simpleModeCheckBox.isChecked();
		simpleModeCheckBox.setChecked(simple_mode);
	}

	protected void toggleAutoShowNext() {
		boolean auto_show_next = !autoShowNextCheckBox.isChecked();
		autoShowNextCheckBox.setChecked(auto_show_next);
	}

	// Saves the chosen theme color and restarts the activity when it differs from the current one
	void changeThemeColor(String themecolor) {
		// The comparison ignores case, so a stored color that differs from the new one only in
		// letter case counts as unchanged, and neither a save nor a restart happens.
		if (!PreferenceUtils.getThemeColor(this).equalsIgnoreCase(themecolor)) {
			PreferenceUtils.setThemeColor(this, themecolor);
			restart();
		}
	}

	protected void toggleStudyNotify() {
		boolean saved_value = !studyNotifyCheckBox.isChecked();
		studyNotifyCheckBox.setChecked(saved_value);
	}
	
	protected void toggleAutoUpdate() {
		boolean saved_value = !autoUpdateCheckBox.isChecked();
		autoUpdateCheckBox.setChecked(saved_value);
	}

	protected void toggleAddUnknownBook() {
		boolean saved_value = !addUnknownBookCheckBox.isChecked();
		addUnknownBookCheckBox.setChecked(saved_value);
	}
	protected void toggleRemoveUnknownBook() {
		boolean saved_value = !removeUnknownBookCheckBox.isChecked();
		removeUnknownBookCheckBox.setChecked(saved_value);
	}


	/**
	 * Picking the order that is already stored does nothing. On this path only a different value
	 * reaches the confirmation dialog.
	 */
	final void applyStudyOrder(final int value){
		int study_order = PreferenceUtils.getStudyOrder(this);
		if(study_order != value){
			showStudyOrderConfirm(value);
		}
	}


	/**
	 * The value is persisted first, so loadStudyOrder reads the new value back and the label
	 * matches the saved setting before today's study is reset.
	 */
	final void saveStudyOrder(int value) {
		PreferenceUtils.setStudyOrder(this, value);
		loadStudyOrder();
		StudyPlanUtil.resetTodayStudy(this);
	}


	/**
	 * The OK listener is given value, the order to apply, along with the dialog. The cancel button
	 * gets a separate listener.
	 */
	private void showStudyOrderConfirm(final int value) {
		final Dialog dialog = new Dialog(this, R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_custom_layout);
		dialog.setCancelable(true);
		
		TextView title = (TextView)dialog.findViewById(R.id.tv_title);
		title.setText("确认");
		
		TextView message = (TextView)dialog.findViewById(R.id.tv_message);
		message.setText("修改单词学习顺序，会重新设置学习进度，是否确认修改?");
		
		Button ok = (Button)dialog.findViewById(R.id.button_ok);
		ok.setOnClickListener(new SettingChoiceListener(this,value,dialog));
		
		Button cancel = (Button)dialog.findViewById(R.id.button_cancel);
		cancel.setOnClickListener(new DismissDialogListener(this,dialog));
		
		dialog.show();
	}

}
