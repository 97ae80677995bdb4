/*
 * Shows the settings menu: the current book title, the daily word count and the planned completion
 * date, with the last two editable through picker dialogs. Each menu row gets its own listener
 * class built with this activity. onResume reloads everydayWordCount and planDate from preferences
 * and onPause writes both back, so values held in the fields are saved whenever the screen leaves
 * the foreground. The date picker's allowed range is computed once in onCreate. onActivityResult
 * logs any result extras and passes the result to the social SSO handler that matches the request
 * code.
 */
package com.dalbelix.ddword.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.ddword.R;
import com.dalbelix.ddword.views.BoundedDatePickerDialog;
import com.dalbelix.ddword.views.DatePickerDialog;
import com.dalbelix.ddword.views.NumberPickerDialog;
import com.dalbelix.util.Logger;
import com.dalbelix.util.PreferenceUtils;
import com.dalbelix.util.ShareUtils;
import com.dalbelix.util.StudyPlanUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

public class MoreActivity extends TitleBarBaseActivity
{
    /**
     * Loaded by refreshViews and saved by onPause; also the starting value of the number picker
     * dialog.
     */
    int everydayWordCount;
	Date planDate;

    /**
     * Lower and upper limits for the completion date picker, set once in onCreate and not
     * recomputed afterwards.
     */
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    
    TextView planDateText;
    TextView everydayCountText;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		
		Intent data = getIntent();
		// When launched with is_restart true, the slide-in transition is skipped.
		Boolean isRestart = data.getBooleanExtra("is_restart", false);
		if (!isRestart){
			// overridePendingTransition exists only from API level 5, hence the check against
			// DONUT (level 4).
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT)
			{
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		}
        
		bindViews();
		
		// The end date at 200 words per day becomes the picker's lower limit and the end date at 1
		// word per day its upper limit.
		Date startDate = StudyPlanUtil.getPlanEndDate(MoreActivity.this, 200);
		startCalendar.setTime(startDate);
		Date endDate = StudyPlanUtil.getPlanEndDate(MoreActivity.this, 1);
        endCalendar.setTime(endDate);
	}
	
	private void bindViews()
	{
		LinearLayout layout_wordbook_manager = (LinearLayout)findViewById(R.id.layout_study_wordbook);
		layout_wordbook_manager.setOnClickListener(new MoreWordBookClickListener(MoreActivity.this));
		
		LinearLayout layout_plan_date = (LinearLayout)findViewById(R.id.layout_study_plan);
		layout_plan_date.setOnClickListener(new MorePlanDateClickListener(this ));
		
		LinearLayout layout_plan_everyday = (LinearLayout)findViewById(R.id.layout_everyday_wordnum);
		layout_plan_everyday.setOnClickListener(new MoreEverydayCountClickListener(this));
		
		LinearLayout layout_night_mode = (LinearLayout)findViewById(R.id.layout_night_mode);
		layout_night_mode.setOnClickListener(new MoreNightModeClickListener(this));
		
		LinearLayout layout_setting = (LinearLayout)findViewById(R.id.layout_setting);
		layout_setting.setOnClickListener(new MoreSettingsClickListener(MoreActivity.this));
		
		LinearLayout layout_app_recommention = (LinearLayout)findViewById(R.id.layout_app_recommention);
		layout_app_recommention.setOnClickListener(new MoreAppRecommendClickListener(this));
		
		
		View layout_about = findViewById(R.id.layout_about);
		layout_about.setOnClickListener(new MoreAboutClickListener(MoreActivity.this));
		
		LinearLayout layout_share = (LinearLayout)findViewById(R.id.layout_share);
		layout_share.setOnClickListener(new MoreShareClickListener(this));
		
		LinearLayout layout_ask_comment = (LinearLayout)findViewById(R.id.layout_ask_comment);
		layout_ask_comment.setOnClickListener(new MoreMarketClickListener(this));
		
		// wordbookTitle is declared further down, beside refreshViews.
		wordbookTitle = (TextView)findViewById(R.id.tv_wordbook_title);
		planDateText = (TextView)findViewById(R.id.tv_plan_date);
		everydayCountText = (TextView)findViewById(R.id.tv_everyday_wordcount);
		
	}
	
	final void openMarket()
	{
		// 평판
      	Uri uri = Uri.parse("market://details?id=" + getPackageName());
        // The market URI names this app's package; the intent is shown through a chooser and
        // started in a new task.
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(it, "软件评价"));
	}

	protected void shareApp(){
		ShareUtils.shareApp(MoreActivity.this, true);
	}
	
	protected void openAppRecommendation()
	{
		Intent intent = new Intent(this, AppRecommentionActivity.class);
    	startActivity(intent);
	}
	
	protected void openAbout(){
    	Intent intent = new Intent(MoreActivity.this, AboutActivity.class);
		startActivity(intent);
	}
	
	final void showEverydayCountDialog()
	{
		// nightMode is inherited from BaseFragmentActivity.
		final int style	= nightMode ? R.style.MyDialog_Dark : R.style.MyDialog_Light;
	    // The dialog opens at the current daily count and reports the choice to
	    // everydayCountListener.
	    new NumberPickerDialog(MoreActivity.this, style, everydayCountListener, everydayWordCount).show();
		
	}
	
	final void showPlanDateDialog()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.get(calendar.YEAR);
		// planDate is set by refreshViews during onResume, before this row can be tapped.
		calendar.setTime(planDate);
		final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based and is passed to the picker that way, with the bounds from
        // onCreate.
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final int style	= nightMode ? R.style.MyDialog_Dark : R.style.MyDialog_Light;
	    BoundedDatePickerDialog pickerDialog = new BoundedDatePickerDialog(MoreActivity.this, style, planDateListener, year, month, day, startCalendar, endCalendar);
	    pickerDialog.show();
	}

	
	final void openWordBookManager()
	{
		// 단어장관리
		Intent intent = new Intent(MoreActivity.this, WordBookManagerActivity.class);
		startActivity(intent);
	}
	
	final void openSettings()
	{
		// 설정
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
	}
	
	final void toggleNightMode()
	{
		// The new value is the inverse of the stored flag rather than of the field, and is saved
		// before restart() so the rebuilt screen reads it.
		nightMode = !PreferenceUtils.getNightMode(MoreActivity.this);
		PreferenceUtils.setNightMode(MoreActivity.this, nightMode);
		restart();
	}

	
	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is not called: the activity finishes itself and plays the reverse of
		// the slide-in from onCreate.
		if (!isFinishing())
		{
			finish();
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT)
		{
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		refreshViews();
		
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// The date is saved as text through StudyPlanUtil.formatDate, and refreshViews parses it
		// with "yyyy.MM.dd", so the two formats must agree.
		PreferenceUtils.setPlanEveryDayWordCount(MoreActivity.this, everydayWordCount);
		PreferenceUtils.setPlanCompleteDate(MoreActivity.this, StudyPlanUtil.formatDate(planDate));
		
		MobclickAgent.onPause(this);
	}
	
	private TextView wordbookTitle;
	private void refreshViews()
	{
		String bookTitle = PreferenceUtils.getBookTitle(MoreActivity.this);
		wordbookTitle.setText(bookTitle);
		
		everydayWordCount = PreferenceUtils.getPlanEveryDayWordCount(MoreActivity.this);
		String strFormatWordCount = everydayWordCount + "个";
		everydayCountText.setText(strFormatWordCount);
		
		String strPlanDate = PreferenceUtils.getPlanCompleteDate(this);
		// The stored date must use the "yyyy.MM.dd" format. On a parse failure planDate is the
		// end date at the daily count, but the raw string is still displayed.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
		try {
			planDate = dateFormat.parse(strPlanDate);
		} catch (ParseException e) {
			e.printStackTrace();
			planDate = StudyPlanUtil.getPlanEndDate(this, everydayWordCount);
		}
		planDateText.setText(strPlanDate);
		
	}
	 
	/**
	 * Both dialog listeners are built at construction with this activity, so they exist before any
	 * dialog is shown.
	 */
	private DatePickerDialog.OnDateSetListener planDateListener = new DatePickerListener(this);
	
	private NumberPickerDialog.OnValueSelectedListener everydayCountListener = new NumberPickerListener(this);
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {  
		super.onActivityResult(requestCode, resultCode, data); 
		
        String result		= "null";
        // A null Intent, missing extras or a null extra value throws; the exception is swallowed,
        // logging stops and result stays "null".
        try{
        	final Bundle ext	= data.getExtras();
	        final Set<String> keys	= ext.keySet();
	        if( keys.size() > 0){
	        	result	= "result size:" + keys.size();
	        }
	        for( String key : keys){
	        	Logger.debug("TestData", "Result:" +key +"   " + ext.get(key).toString());
	        }
        } catch(Exception ex){}
        
		Logger.debug("TestData", "onActivityResult   "+requestCode+"   "+resultCode + "   " + result);

        // Only a request code that belongs to a social SSO flow has a handler; all other results
        // end after logging.
        final UMSocialService socialService		= UMServiceFactory.getUMSocialService("com.dalbelix.ddword.share", RequestType.SOCIAL);
        final UMSsoHandler sso			= socialService.getConfig().getSsoHandler(requestCode);
        if( sso != null ){
        	sso.authorizeCallBack(requestCode, resultCode, data);
        }
	}  
	
}
