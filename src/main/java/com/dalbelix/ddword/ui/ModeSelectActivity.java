/*
 * Lets the user pick a lesson and one of three study modes for a word source, then opens the
 * chosen mode screen with a computed start position and finishes itself. onCreate reads book id,
 * source type, database name and word count from the launching Intent and restores the last mode
 * from private preferences; onDestroy saves it again. onResume reloads the book record and last
 * position, sets the lesson picker, and decides whether to show the audio download row and a
 * one-time download prompt. Audio downloads go through checkNetworkAndDownload and then
 * startDownload, which registers a completion listener on the shared DownloadManager that onPause
 * clears.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.ddword.R;
import com.dalbelix.ddword.download.DownloadManager;
import com.dalbelix.ddword.model.BookData;
import com.dalbelix.ddword.provider.WordBookInfoHelper;
import com.dalbelix.ddword.views.MyNumberPicker;
import com.dalbelix.util.NetworkUtils;
import com.dalbelix.util.PreferenceUtils;
import com.dalbelix.util.StudyPlanUtil;
import com.dalbelix.util.ThemeUtil;

public class ModeSelectActivity extends TitleBarBaseActivity
{
	private int bookId;
	private int sourceType;
	private String dbName;
	/**
	 * Stored under key "selectmode" in the "ModeSelectActivity" preferences: loaded in onCreate
	 * and written back in onDestroy.
	 */
	int selectMode = 0;
	private int wordsCount = 0;
	
	TextView downloadBookText;
	/**
	 * Word index last reached in this book, reloaded on every onResume; calcBookPos compares it
	 * with the picker to decide whether to resume exactly there.
	 */
	private int lastBookPos = 0;
	MyNumberPicker coursePicker;
	View downloadAudioLayout;
	/**
	 * Looked up by database name in onResume and may be null, which shouldShowDownload treats as
	 * "no download offered".
	 */
	BookData bookData;

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modeselect);
		
		Intent intent = getIntent();
		bookId = intent.getIntExtra("bookid", 0);
		sourceType = intent.getIntExtra("sourcetype", 0);
		dbName = intent.getStringExtra("dbname");
		wordsCount = intent.getIntExtra("wordscount", 0);
		
		Log.e("ModeSelectActivity", "onCreate mStrDBName="+dbName+" mSourceType="+sourceType);
		
		SharedPreferences sp = getSharedPreferences("ModeSelectActivity", Context.MODE_PRIVATE);		
        selectMode = sp.getInt("selectmode", 0);
        
        String title = "";
        // Source type 0 is a word book titled from preferences, 1 and 2 get fixed titles, and any
        // other value leaves the title empty.
        switch (sourceType)
        {
			case 0:
				title = getBookTitle();
				break;

			case 1:
				title = "生词本";
				break;
				
			case 2:
				title = "生词复习";
				break;
        }
        setTitle(title);
        
		// Must run before onResume, which uses coursePicker and downloadAudioLayout.
		initViews();
	}
    
    private String getBookTitle(){
		return PreferenceUtils.getBookTitle(ModeSelectActivity.this);
    }
	    
	@Override
	protected void onDestroy()
	{
		SharedPreferences sp = getSharedPreferences("ModeSelectActivity", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("selectmode", selectMode);
		// commit writes synchronously, so the mode is on disk before the activity is destroyed.
		editor.commit();	   	    
				
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		lastBookPos = PreferenceUtils.getLastBookPos(this, bookId);
		
		bookData	= WordBookInfoHelper.getByDbName(ModeSelectActivity.this, dbName);
		
		Log.e("ModeSelectActivity", "ModeSelectActivity  onResume mBookId="+bookId+" mLastBookPos="+lastBookPos);
		// Lessons are 1-based and need a non-zero daily count: with 20 words per day and
		// lastBookPos 45, 45 / 20 + 1 = lesson 3.
		int savedLesson = lastBookPos / PreferenceUtils.getPlanEveryDayWordCount(ModeSelectActivity.this) + 1;
		coursePicker.setValue(savedLesson);
		
		updateDownloadVisibility();
		
		// The tip appears at most once, and only when the download conditions hold; the flag is
		// set only after showing, so a resume without WiFi leaves the tip pending.
		if( !PreferenceUtils.getHasShowAudioDownloadTip(ModeSelectActivity.this)){
			if( this.shouldShowDownload() ){
				showDownloadDialog( bookData );
				PreferenceUtils.setHasShowAudioDownloadTip(ModeSelectActivity.this, Boolean.valueOf(true));
			}
		}
	}
	
	private void updateDownloadVisibility(){
		if( this.shouldShowDownload() ){
			downloadAudioLayout.setVisibility(View.VISIBLE);
		} else {
			downloadAudioLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * True only when the book record exists, has no audio yet and WiFi is connected.
	 */
	private boolean shouldShowDownload(){
		Boolean wifiConnected = NetworkUtils.isWifiConnected(ModeSelectActivity.this);
		return (bookData != null && ! bookData.hasAudio && wifiConnected);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Detaches the completion listener that startDownload registered on the shared
		// DownloadManager.
		DownloadManager.getInstance().clearListener();
	}
	 
	
	private void initViews()
	{
		RelativeLayout bookLayout = (RelativeLayout)findViewById(R.id.relativeLayout_book);

		if (sourceType == 0)
		{
		    // Integer division drops a partial lesson: 105 words at 20 per day shows 5 lessons.
		    int nPlanDayCount = wordsCount / PreferenceUtils.getPlanEveryDayWordCount(this);
			String strFormatWordCount = "共" + wordsCount + "个单词,";
			String strFormatPlanDayCount = "分为" + nPlanDayCount + "课";
			String strTotal = strFormatWordCount + strFormatPlanDayCount;
			final int theme_color	= ThemeUtil.getThemeColor(ModeSelectActivity.this);

			final SpannableString styledText = new SpannableString(strTotal);
			// Spans colour only the two numbers. The text starts with one character, so the word
			// count begins at index 1: for 105 the span is [1, 4). The lesson number starts two
			// characters after the first part: "共105个单词," has length 8, so "5" spans [10, 11).
			final int countStart = 1;
			final int countEnd = countStart + Integer.toString(wordsCount).length();
			styledText.setSpan(new ForegroundColorSpan(theme_color), countStart, countEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			final int lessonStart = strFormatWordCount.length() + 2;
			final int lessonEnd = lessonStart + Integer.toString(nPlanDayCount).length();
			styledText.setSpan(new ForegroundColorSpan(theme_color), lessonStart, lessonEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			TextView textView_bookinfo = (TextView)findViewById(R.id.textview_bookinfo);
			textView_bookinfo.setText(styledText);

			bookLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			bookLayout.setVisibility(View.INVISIBLE);
		}
		
		coursePicker = (MyNumberPicker)findViewById(R.id.numberpicker_course);
		// The picker's upper bound comes from StudyPlanUtil.getPlanDayCount, not from
		// nPlanDayCount shown above.
		int nMaxPlanDay = StudyPlanUtil.getPlanDayCount(this);
		
		coursePicker.setMaxValue(nMaxPlanDay);		
		
		//화면선택
		LinearLayout layout_play_mode = (LinearLayout)findViewById(R.id.layout_play_mode);
		layout_play_mode.setOnClickListener(new ModeSelectPlayClickListener(ModeSelectActivity.this));
		LinearLayout layout_browser_mode = (LinearLayout)findViewById(R.id.layout_browser_mode);
		layout_browser_mode.setOnClickListener(new ModeSelectBrowseClickListener(ModeSelectActivity.this));

		LinearLayout layout_test_mode = (LinearLayout)findViewById(R.id.layout_test_mode);
		layout_test_mode.setOnClickListener(new ModeSelectTestClickListener(ModeSelectActivity.this));
		
		
		// The download row's visibility is set later by updateDownloadVisibility in onResume.
		downloadAudioLayout	= findViewById(R.id.layout_download_audio);
		downloadBookText	= (TextView) findViewById(R.id.tv_download_book);
		downloadBookText.setOnClickListener(new ModeSelectDownloadAudioClickListener(this));
	}
	
	protected void downloadAudio(){
		// Uses the book record loaded in the latest onResume.
		checkNetworkAndDownload(bookData);
	}
	
	private void showDownloadDialog(final BookData book){
		// Confirm and cancel listeners each get the dialog so they can dismiss it; the confirm
		// listener also gets the book to download.
		final Dialog dialog = new Dialog(ModeSelectActivity.this, R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_custom_layout);
		dialog.setCancelable(true);

		((TextView)dialog.findViewById(R.id.tv_title)).setText("下载真人语音包");
		((TextView)dialog.findViewById(R.id.tv_message)).setText("当前词库没有真人语音包，软件将使用机器发音。是否开始下载真人语音包?");
	    Button btnConfirm = (Button)dialog.findViewById(R.id.button_ok);
	    btnConfirm.setOnClickListener(new ModeSelectBookConfirmListener(this, book, dialog));
	    Button btnCancel = (Button)dialog.findViewById(R.id.button_cancel);
	    btnCancel.setOnClickListener(new ModeSelectDismissListener(this, dialog));
	    dialog.show();
    }
	
	final void checkNetworkAndDownload(final BookData book){
		// Three outcomes in order: no network gives a toast and stops, a non-WiFi network asks
		// before using mobile data, and WiFi starts the download at once.
		if( !NetworkUtils.isNetworkAvailable(this)){
			Toast.makeText(ModeSelectActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
			return;
		}
				
		if( !NetworkUtils.isWifiConnected(ModeSelectActivity.this) ){	 
			// prompt 3G 

			final Dialog dialog = new Dialog(ModeSelectActivity.this, R.style.NoTitleDialog);
			dialog.setContentView(R.layout.dialog_custom_layout);
			dialog.setCancelable(true);

			((TextView)dialog.findViewById(R.id.tv_title)).setText("WiFi网络不可用");
			((TextView)dialog.findViewById(R.id.tv_message)).setText("当前WiFi网络不可用， 是否确认通过移动网络下载?");
		    Button btnConfirm = (Button)dialog.findViewById(R.id.button_ok);
		    btnConfirm.setOnClickListener(new MobileAudioDownloadConfirmListener(ModeSelectActivity.this, book, dialog));
		    Button btnCancel = (Button)dialog.findViewById(R.id.button_cancel);
		    btnCancel.setOnClickListener(new DialogDismissListener(ModeSelectActivity.this, dialog));
		    dialog.show();
			
		} else {
			startDownload(book);
		}
	}
		
	final void startDownload(BookData book){
		Log.v("ModeSelectActivity", "doDownload audio of bookData="+book.name);
		// Queues the audio URL with a display name of the book name plus " 语音包", then shows an
		// in-progress label.
		DownloadManager.getInstance().addTask(book.audioUrl,book.name +" 语音包",1, book);
		downloadBookText.setText("下载语音包...");
		
		// The listener is registered after the task is queued and stays until onPause clears it.
		DownloadManager.getInstance().setListener(new DownloadCompleteListener(ModeSelectActivity.this, book));
	}
		
	private int calcBookPos(){
		// Sources 1 and 2 always start at position 0 and ignore the picker.
		if (sourceType == 1 || sourceType == 2)
		{
			return 0;
		}		
		
		int savedLesson = lastBookPos / PreferenceUtils.getPlanEveryDayWordCount(ModeSelectActivity.this) + 1;
		int nNewBookPos = 0;
		// If the picker still shows the saved lesson, the exact saved position is kept (e.g. 45);
		// otherwise the chosen lesson starts at its first word, so lesson 2 at 20 per day gives (2
		// - 1) * 20 = 20.
		if (coursePicker.getValue() == savedLesson)
		{
			nNewBookPos = lastBookPos;
		}
		else 
		{
			nNewBookPos = (coursePicker.getValue() - 1) * PreferenceUtils.getPlanEveryDayWordCount(ModeSelectActivity.this);
		}
		Log.e("pos", "pos nNewBookPos="+nNewBookPos);
		return nNewBookPos;
	}
	
	/**
	 * Each mode launcher passes the same five extras, with the start position from calcBookPos,
	 * and calls finish so Back does not return to this screen.
	 */
	final void startPlayMode()
	{
		Intent intent = new Intent(this, PlayModeActivity.class);
		intent.putExtra("sourcetype", sourceType);
		intent.putExtra("dbname", dbName);
		intent.putExtra("bookpos", calcBookPos());
		intent.putExtra("wordscount", wordsCount);
		intent.putExtra("bookid", bookId);
		startActivity(intent);
		finish();
	}

	final void startBrowseMode()
	{
		Intent intent = new Intent(this, BrowseModeActivity.class);
		intent.putExtra("sourcetype", sourceType);
		intent.putExtra("dbname", dbName);
		intent.putExtra("bookpos", calcBookPos());
		intent.putExtra("bookid", bookId);
		intent.putExtra("wordscount", wordsCount);
		startActivity(intent);
		finish();
	}
	
	final void startTestMode()
	{
		Intent intent = new Intent(this, TestModeActivity.class);
		intent.putExtra("sourcetype", sourceType);
		intent.putExtra("dbname", dbName);
		intent.putExtra("bookpos", calcBookPos());
		intent.putExtra("bookid", bookId);
		intent.putExtra("wordscount", wordsCount);
		startActivity(intent);
		finish();
	}
}
