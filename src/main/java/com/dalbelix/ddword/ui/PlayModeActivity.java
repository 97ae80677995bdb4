/*
 * Runs a vocabulary "play" screen that shows one word at a time from a word source and can advance
 * through the words automatically on a timer. The source is chosen from the launching intent: a
 * book database, the unknown-word list or a review list. Setup posts a load step after onCreate
 * that opens the source and the helper stores, then shows the first word. Each word change goes
 * through loadCurrentWord, which redraws the views and re-arms the timed loop runnable on the
 * shared handler. Display mode, delay, repeat count and mute live in private preferences that are
 * read on create and resume and written on pause.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.util.DisplayUtils;
import com.dalbelix.util.PreferenceUtils;
import com.dalbelix.util.ShareUtils;
import com.dalbelix.util.StudyPlanUtil;
import com.dalbelix.util.ThemeUtil;
import com.dalbelix.util.ToastUtil;
import com.dalbelix.ddword.R;
import com.dalbelix.ddword.audio.WordAudioPlayer;
import com.dalbelix.ddword.db.BookDataProvider;
import com.dalbelix.ddword.db.ReviewWordsProvider;
import com.dalbelix.ddword.db.UnknownWordsProvider;
import com.dalbelix.ddword.db.UserNotesStore;
import com.dalbelix.ddword.db.WordProvider;
import com.dalbelix.ddword.model.WordItem;
import com.dalbelix.ddword.views.NumberPickerDialog;
import com.dalbelix.ddword.views.PopupMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Set;

public class PlayModeActivity extends TitleBarBaseActivity {

	/**
	 * Title passed to the share dialog by shareProgress.
	 */
	private static String shareTitle = "每天进步一点点-点点滴滴背单词";
	/**
	 * Initial values are placeholders; onCreate overwrites both with pixel sizes for 50dp and
	 * 100dp.
	 */
	int smallDistance = 80;
	int largeDistance = 50;
	RelativeLayout wordLayout;
	LinearLayout wordTextLayout;
	LinearLayout notesLayout;
	TextView notesTextView;
	TextView wordTextView;

	Button showWordButton;
	Button playButton;
	Button addUnknownButton;

	ScrollView detailScrollView;

	TextView phoneticView;
	TextView explainView;
	TextView exampleView;
	TextView wordGroupView;
	TextView relatedWordsView;
	TextView rootView;
	TextView analyzeView;
	TextView synonymsView;
	TextView antonymView;

	TextView explainTitleView;
	TextView exampleTitleView;
	TextView wordGroupTitleView;
	TextView relatedWordsTitleView;
	TextView rootTitleView;
	TextView analyzeTitleView;
	TextView synonymsTitleView;
	TextView antonymTitleView;

	Button showDetailButton;

	WordItem currentWord;
	/**
	 * Display mode: 0 hides the word and shows the details, 1 shows the word and hides the
	 * details, 2 shows both (see refreshWordView).
	 */
	int playMode = 1;
	WordAudioPlayer audioPlayer;
	UnknownWordsProvider unknownWordStore;
	UserNotesStore notesStore;

	private WordProvider wordSource;
	/**
	 * Selects the word provider in initPlayData: 0 book database, 1 unknown-word list, 2 review
	 * list; it also drives the title and the study-progress update in onPause.
	 */
	private int sourceType;
	private String bookDbName = null;
	/**
	 * Position the session opened at; bookPos starts here and moves with navigation, and their
	 * difference is the count used by shareProgress.
	 */
	private int bookStartPos = 0;
	private int bookId;
	private int wordsCount;
	boolean autoPlaying = false;

	/**
	 * Milliseconds between automatic steps; the preference default of 1000 replaces this initial
	 * value on create and resume.
	 */
	int playDelay = 3000;
	int playTimes = 1;
	boolean voicePlaying = false;
	/**
	 * Per-word counter and stage for the auto-play loop; loadCurrentWord resets both to 0 for each
	 * new word, and rescheduleAutoPlay sets the stage to 2.
	 */
	int repeatCount = 0;
	int autoPlayStage = 0;
	/**
	 * Created during construction on the main thread, so posted runnables run on the UI thread and
	 * may touch views.
	 */
	Handler handler = new Handler();
	int bookPos = 0;
	boolean muted = false;
	boolean simpleMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playmode);
		ImageView ivRightBtn = (ImageView) findViewById(R.id.tv_TitleBtnRightImage);
		ivRightBtn.setVisibility(View.VISIBLE);
		ivRightBtn
				.setOnClickListener(new ShowPopupMenuClickListener(this));
		// Converted here because pixel density is only known once the activity has a context.
		smallDistance = DisplayUtils.dpToPx(this, 50.0F);
		largeDistance = DisplayUtils.dpToPx(this, 100.0F);
		// Makes the hardware volume keys adjust the media stream used for word audio.
		getWindow().setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Intent intent = this.getIntent();
		Log.e("PlayModeActivity", intent.toString());
		sourceType = intent.getIntExtra("sourcetype", 0);
		bookDbName = intent.getStringExtra("dbname");
		bookStartPos = intent.getIntExtra("bookpos", 0);
		wordsCount = intent.getIntExtra("wordscount", 0);
		bookId = intent.getIntExtra("bookid", 0);
		Log.e("PlayModeActivity", "PlayModeActivity onCreate mStrDBName="
				+ bookDbName + " mSourceType=" + sourceType + " mOpenBookPos="
				+ bookStartPos + " mBookId=" + bookId);
		bindViews();
		SharedPreferences settings = getSharedPreferences(
				PlayModeActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		// playTimes is read only here; onResume reloads delay, mode and mute but keeps the
		// in-memory repeat count.
		playDelay = settings.getInt("playdelay", 1000);
		playTimes = settings.getInt("playtimes", 1);
		playMode = settings.getInt("playmode", 1);

		// Posting defers the load until after onCreate returns, so the views bound above exist
		// before the first word is drawn.
		new Handler().post(new PlayModeLoadRunnable(PlayModeActivity.this));
	}

	/**
	 * Builds the title-bar menu each time it opens so its labels show the current mute, mode,
	 * delay and repeat values; item ids 0 to 6 are interpreted by MenuItemSelectListener.
	 */
	public void showPopupMenu(View anchor) {
		PopupMenu popupMenu = new PopupMenu(this);
		popupMenu.setOnMenuItemClickListener(new MenuItemSelectListener(this));
		popupMenu.addItem(0, muted ? "语音(关)"
				: "语音(开)");
		String playModeText = "显示模式";
		switch (playMode) {
		case 0:
			playModeText = "显示模式(单词回想)";
			break;
		case 1:
			playModeText = "显示模式(词义回想)";
			break;
		case 2:
			playModeText = "显示模式(全显)";
			break;
		}
		popupMenu
				.addItem(4, playModeText);
		// Integer division truncates, so a delay of 1500 ms is labelled as 1 second.
		String playDelayText = getString(R.string.play_delay) + "("
				+ (playDelay / 1000) + "秒)";
		popupMenu.addItem(1, playDelayText);
		String playTimesText = getString(R.string.play_times) + "("
				+ playTimes + "次)";
		popupMenu.addItem(6,
				playTimesText);

		popupMenu.addItem(2, R.string.test_mode);
		popupMenu
				.addItem(3, R.string.browser_mode);
		popupMenu.addItem(5, R.string.setting);

		popupMenu.show(anchor);
	}

	/**
	 * Offers the three display modes; each row's listener receives the dialog so it can close it.
	 */
	protected void showModeDialog() {
		final Dialog dialog = new Dialog(this, R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_change_playmode);
		dialog.setCancelable(true);
		dialog.findViewById(R.id.layout_word_recall).setOnClickListener(
				new WordRecallModeListener(this, dialog));
		dialog.findViewById(R.id.layout_explain_recall).setOnClickListener(
				new ExplainRecallModeListener(this, dialog));
		dialog.findViewById(R.id.layout_fullshow).setOnClickListener(
				new FullShowModeListener(this, dialog));
		dialog.show();
	}

	/**
	 * Six fixed delay choices, each row wired to its own listener with the dialog passed in.
	 */
	protected void showDelayDialog() {
		final Dialog dialog = new Dialog(this, R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_change_playdelay);
		dialog.setCancelable(true);
		RelativeLayout layout = (RelativeLayout) dialog
				.findViewById(R.id.layout_1_seconds);
		layout.setOnClickListener(new IntervalDialog1sListener(this,
				dialog));
		layout = (RelativeLayout) dialog
				.findViewById(R.id.layout_2_seconds);
		layout.setOnClickListener(new IntervalDialog2sListener(this,
				dialog));
		layout = (RelativeLayout) dialog
				.findViewById(R.id.layout_3_seconds);
		layout.setOnClickListener(new IntervalDialog3sListener(this,
				dialog));
		layout = (RelativeLayout) dialog
				.findViewById(R.id.layout_5_seconds);
		layout.setOnClickListener(new IntervalDialog5sListener(this,
				dialog));

		layout = (RelativeLayout) dialog
				.findViewById(R.id.layout_8_seconds);
		layout.setOnClickListener(new IntervalDialog8sListener(this,
				dialog));
		layout = (RelativeLayout) dialog
				.findViewById(R.id.layout_10_seconds);
		layout.setOnClickListener(new IntervalDialog10sListener(this,
				dialog));
		dialog.show();
	}

	private NumberPickerDialog.OnValueSelectedListener playTimesListener = new PlayTimesPickerListener(this);

	/**
	 * Lets the user pick a repeat count between 1 and 100, starting at the current value; the dark
	 * dialog theme is used when nightMode is set.
	 */
	protected void showPlayTimesDialog() {

		int themeId = R.style.MyDialog_Light;
		if (nightMode) {
			themeId = R.style.MyDialog_Dark;
		}
		NumberPickerDialog dialog = new NumberPickerDialog(this, themeId,
				playTimesListener, playTimes);
		// With wrapping off, scrolling past 100 does not wrap back to 1.
		dialog.setWrapSelectorWheel(false);
		dialog.setMinValue(1);
		dialog.setMaxValue(100);
		dialog.setMessage("播放次数");
		dialog.setShowMessage(false);
		dialog.show();
	}

	/**
	 * Order matters: the provider must be open and positioned before loadCurrentWord reads the
	 * current word.
	 */
	final void initAndLoad() {
		initPlayData();
		loadCurrentWord();
	}

	@Override
	protected void onDestroy() {
		releaseResources();
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();

		// commit writes synchronously, so the values are stored before another screen reads them
		// in its own onResume.
		SharedPreferences settings = getSharedPreferences(
				PlayModeActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("playdelay", playDelay);
		editor.putInt("playtimes", playTimes);
		editor.putInt("playmode", playMode);
		editor.putBoolean("is_mute", muted);
		editor.commit();

		// Only book sessions report progress; the words done today are bookPos minus the last
		// saved book position, e.g. last position 40 and current 55 gives 15.
		if (sourceType == 0 && bookDbName != null
				&& !bookDbName.equalsIgnoreCase("")) {
			int lastBookPos = PreferenceUtils.getLastBookPos(PlayModeActivity.this);
			int wordCount = bookPos - lastBookPos;
			StudyPlanUtil.updateTodayStudy(this, bookId, bookPos, wordCount);
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences settings = getSharedPreferences(
				PlayModeActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		playDelay = settings.getInt("playdelay", 1000);
		playMode = settings.getInt("playmode", 1);
		muted = settings.getBoolean("is_mute", false);
		// Re-read on each resume so a change made in the settings screen applies when the user
		// returns.
		simpleMode = PreferenceUtils.getDisplaySimpleMode(this);
		MobclickAgent.onResume(this);
	}

	/**
	 * Stops the timer first so the loop runnable cannot fire against a released player or closed
	 * provider; all four releases share one try, so a throw from one skips those after it.
	 */
	private void releaseResources() {
		stopAutoPlay();
		Log.e("PlayModeActivity", "unInitData stopAutoPlay end");
		try {
			audioPlayer.release();
			wordSource.close();
			unknownWordStore.close();
			notesStore.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_playmode, menu);
		return true;
	}

	/**
	 * Mirrors the labels of the title-bar popup for the options menu, using the same mode and
	 * delay text rules.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem muteItem = menu.findItem(R.id.menu_mute);
		if (muted) {
			muteItem.setTitle("开启语音");
		} else {
			muteItem.setTitle("关闭语音");
		}
		String playModeText = "显示模式";
		switch (playMode) {
		case 0:
			playModeText = "显示模式(单词回想)";
			break;
		case 1:
			playModeText = "显示模式(词义回想)";
			break;
		case 2:
			playModeText = "显示模式(全显)";
			break;
		}
		menu.findItem(R.id.menu_play_mode).setTitle(playModeText);
		String playDelayText = getString(R.string.play_delay) + "("
				+ (playDelay / 1000) + "秒)";
		menu.findItem(R.id.menu_play_delay).setTitle(playDelayText);
		String playTimesText = getString(R.string.play_times) + "("
				+ playTimes + "次)";
		menu.findItem(R.id.menu_play_times).setTitle(playTimesText);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Always reports the item as handled, including ids not listed in the switch.
		super.onOptionsItemSelected(item);
		int id = item.getItemId();

		switch (id) {
		case R.id.menu_testmode:
			openTestMode();
			break;
		case R.id.menu_mute:
			toggleMute();
			break;
		case R.id.menu_browsemode:
			openBrowseMode();
			break;
		case R.id.menu_play_mode:
			showModeDialog();
			break;
		case R.id.menu_play_delay:
			showDelayDialog();
			break;
		case R.id.menu_play_times:
			showPlayTimesDialog();
			break;
		}
		return true;
	}

	/**
	 * Only flips the flag; the new value reaches preferences in onPause, and a toast appears only
	 * when sound is turned off.
	 */
	final void toggleMute() {
		muted = !muted;
		if (muted) {
			Toast.makeText(this, "已经关闭语音播放", 1000).show();
		}
	}

	/**
	 * Hands the current position, not the start position, to the test screen so it continues from
	 * the word now showing, then closes this screen.
	 */
	final void openTestMode() {
		Intent intent = new Intent(this, TestModeActivity.class);
		intent.putExtra("sourcetype", sourceType);
		intent.putExtra("dbname", bookDbName);
		intent.putExtra("bookpos", bookPos);
		intent.putExtra("bookid", bookId);
		intent.putExtra("wordscount", wordsCount);
		startActivity(intent);
		finish();
	}

	/**
	 * Same hand-off as openTestMode, but to the browse screen.
	 */
	final void openBrowseMode() {
		Intent intent = new Intent(this, BrowseModeActivity.class);
		intent.putExtra("sourcetype", sourceType);
		intent.putExtra("dbname", bookDbName);
		intent.putExtra("bookpos", bookPos);
		intent.putExtra("bookid", bookId);
		intent.putExtra("wordscount", wordsCount);
		startActivity(intent);
		finish();
	}

	final void openMore() {
		Intent intent = new Intent(this, MoreActivity.class);
		startActivity(intent);
	}

	/**
	 * Looks up every view and attaches click listeners; must run before any refresh, since
	 * refreshWordView writes to these fields.
	 */
	protected void bindViews() {
		wordLayout = (RelativeLayout) findViewById(R.id.layout_word);

		notesLayout = (LinearLayout) findViewById(R.id.layout_notes);
		// Both the notes area and its text open the notes editor through separate listeners.
		notesLayout.setOnClickListener(new PlayModeNotesLayoutClickListener(this));
		notesTextView = (TextView) findViewById(R.id.textview_notes);
		notesTextView.setOnClickListener(new PlayModeNotesTextClickListener(this));
		Button addNotesButton = (Button) findViewById(R.id.button_addnotes);
		addNotesButton.setOnClickListener(new PlayModeAddNotesClickListener(this));

		wordTextLayout = (LinearLayout) findViewById(R.id.layout_wordtext);
		wordTextView = (TextView) findViewById(R.id.textview_word);

		showWordButton = (Button) findViewById(R.id.button_showword);
		showWordButton.setOnClickListener(new ShowViewOnClickListener(this));

		Button playVoiceButton = (Button) findViewById(R.id.button_playvoice);
		playVoiceButton.setOnClickListener(new PlayModeVoiceClickListener(this));

		addUnknownButton = (Button) findViewById(R.id.button_addunknowword);
		addUnknownButton.setOnClickListener(new PlayModeUnknownWordClickListener(this));

		detailScrollView = (ScrollView) findViewById(R.id.scrollview_detail);
		phoneticView = (TextView) findViewById(R.id.textview_phonetic);
		// Loads the bundled font for phonetic symbols; this reads the asset each time bindViews
		// runs.
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"font/segoeui.ttf");
		phoneticView.setTypeface(typeface);
		explainView = (TextView) findViewById(R.id.textview_explain);
		exampleView = (TextView) findViewById(R.id.textview_example);
		wordGroupView = (TextView) findViewById(R.id.textview_wordgroup);
		relatedWordsView = (TextView) findViewById(R.id.textview_relatedwords);
		rootView = (TextView) findViewById(R.id.textview_root);
		analyzeView = (TextView) findViewById(R.id.textview_analyze);
		synonymsView = (TextView) findViewById(R.id.textview_synonyms);
		antonymView = (TextView) findViewById(R.id.textview_antonym);

		explainTitleView = (TextView) findViewById(R.id.textview_explain_title);
		exampleTitleView = (TextView) findViewById(R.id.textview_example_title);
		wordGroupTitleView = (TextView) findViewById(R.id.textview_wordgroup_title);
		relatedWordsTitleView = (TextView) findViewById(R.id.textview_relatedwords_title);
		rootTitleView = (TextView) findViewById(R.id.textview_root_title);
		analyzeTitleView = (TextView) findViewById(R.id.textview_analyze_title);
		synonymsTitleView = (TextView) findViewById(R.id.textview_synonyms_title);
		antonymTitleView = (TextView) findViewById(R.id.textview_antonym_title);

		showDetailButton = (Button) findViewById(R.id.button_showdetail);
		showDetailButton.setOnClickListener(new HideAndShowClickListener(this));

		Button previousButton = (Button) findViewById(R.id.button_previous);
		previousButton.setOnClickListener(new PreviousPageClickListener(this));

		Button nextButton = (Button) findViewById(R.id.button_next);
		nextButton.setOnClickListener(new NextPageClickListener(this));

		playButton = (Button) findViewById(R.id.button_play);
		playButton.setOnClickListener(new PlayToggleClickListener(this));

		// The same touch listener sits on the window's root view and on the scroll view so swipes
		// are seen over the details as well as elsewhere; long-clickable makes each view take the
		// full touch sequence.
		View vContent = getWindow().getDecorView();
		vContent.setOnTouchListener(touchListener);
		vContent.setLongClickable(true);
		detailScrollView.setOnTouchListener(touchListener);
		detailScrollView.setLongClickable(true);
		gestureDetector = new GestureDetector(gestureListener);
		// Long-press detection is off so a finger held in place does not turn into a long-press
		// event.
		gestureDetector.setIsLongpressEnabled(false);
	}

	View.OnTouchListener touchListener = new TouchDelegateListener(this);


	GestureDetector gestureDetector;

	GestureDetector.SimpleOnGestureListener gestureListener = new SwipeGestureListener(this);

	/**
	 * Only records stage 2 for the loop runnable to act on; it posts nothing itself.
	 */
	private void rescheduleAutoPlay() {
		Log.e("auto", "auto-rescheduleAutoPlay--");
		autoPlayStage = 2;
	}

	Runnable autoPlayRunnable = new PlayLoopRunnable(this);

	/**
	 * Removing pending posts first keeps at most one copy of the loop runnable queued; the first
	 * run waits playDelay ms.
	 */
	private void scheduleRepeatPlay() {
		Log.e("auto", "auto-rescheduleRepeatPlay--");
		handler.removeCallbacks(autoPlayRunnable);
		repeatCount = 0;
		handler.postDelayed(autoPlayRunnable, playDelay);
	}

	/**
	 * Posts the loop immediately, keeps the screen on while playing and switches the button to the
	 * pause icon.
	 */
	final void startAutoPlay() {
		setScreenWakeLock(true);
		handler.post(autoPlayRunnable);
		playButton.setBackgroundResource(R.drawable.selector_button_pause);
		autoPlaying = true;
	}

	final void stopAutoPlay() {
		Log.e("wake", "stopAutoPlay IN");
		handler.removeCallbacks(autoPlayRunnable);
		setScreenWakeLock(false);
		playButton.setBackgroundResource(R.drawable.selector_button_play);
		autoPlaying = false;
	}

	/**
	 * The keyguard-dismiss, show-when-locked and turn-screen-on flags are added on every call,
	 * whether holding or releasing; only the keep-screen-on flag is set or cleared.
	 */
	private void setScreenWakeLock(boolean hold) {
		Log.e("wake", (hold ? "hold" : " releas") + "ing wake lock");
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams localLayoutParams = window
					.getAttributes();
			localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
			localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
			localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
			if (hold)
				localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			else
				localLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			window.setAttributes(localLayoutParams);
		}
	}

	/**
	 * Redraws everything for currentWord: the layout for the mode, the unknown-word icon, notes,
	 * field texts, the visibility of each section and the title with position. Requires
	 * currentWord to be non-null.
	 */
	final void refreshWordView() {
		switch (playMode) {
		case 1:
			showExplainLayout();
			break;
		case 2:
			showFullLayout();
			break;
		case 0:
			showSimpleLayout();
			break;
		}

		if (currentWord.inWordBook) {
			addUnknownButton
					.setBackgroundResource(R.drawable.selector_button_remove);
		} else {
			addUnknownButton
					.setBackgroundResource(R.drawable.selector_button_add);
		}
		refreshNotes();

		wordTextView.setText(currentWord.word);
		phoneticView.setText(currentWord.phonetic);
		explainView.setText(currentWord.explain);
		if (currentWord.example != null) {
			int pos = currentWord.example.toLowerCase().indexOf(
					currentWord.word.toLowerCase());
			int endPos = pos + currentWord.word.length();
			if (pos >= 0) {
				int color = ThemeUtil.getThemeColor(this);
				SpannableString span = new SpannableString(currentWord.example);
				span.setSpan(new ForegroundColorSpan(color), pos, endPos,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				exampleView.setText(span);
			} else {
				exampleView.setText(currentWord.example);
			}
		}
		wordGroupView.setText(currentWord.wordGroup);
		relatedWordsView.setText(currentWord.relatedWords);
		rootView.setText(currentWord.root);
		analyzeView.setText(currentWord.analyze);
		synonymsView.setText(currentWord.synonyms);
		antonymView.setText(currentWord.antonym);

		// The meaning section hides only when empty; the display mode does not affect it.
		if (currentWord.explain == null || currentWord.explain.equalsIgnoreCase("")) {
			explainTitleView.setVisibility(View.GONE);
			explainView.setVisibility(View.GONE);
		} else {
			explainTitleView.setVisibility(View.VISIBLE);
			explainView.setVisibility(View.VISIBLE);
		}

		// In mode 0 the example is hidden, and the remaining sections are also hidden when the
		// simple-display preference is on; any section with null or empty text is always hidden.
		if (playMode == 0 || currentWord.example == null
				|| currentWord.example.equalsIgnoreCase("")) {
			exampleTitleView.setVisibility(View.GONE);
			exampleView.setVisibility(View.GONE);
		} else {
			exampleTitleView.setVisibility(View.VISIBLE);
			exampleView.setVisibility(View.VISIBLE);
		}
		if (playMode == 0 || simpleMode
				|| currentWord.wordGroup == null || currentWord.wordGroup.equalsIgnoreCase("")) {
			wordGroupTitleView.setVisibility(View.GONE);
			wordGroupView.setVisibility(View.GONE);
		} else {
			wordGroupTitleView.setVisibility(View.VISIBLE);
			wordGroupView.setVisibility(View.VISIBLE);
		}
		if (playMode == 0 || simpleMode
				|| currentWord.relatedWords == null
				|| currentWord.relatedWords.equalsIgnoreCase("")) {
			relatedWordsTitleView.setVisibility(View.GONE);
			relatedWordsView.setVisibility(View.GONE);
		} else {
			relatedWordsTitleView.setVisibility(View.VISIBLE);
			relatedWordsView.setVisibility(View.VISIBLE);
		}
		if (playMode == 0 || simpleMode
				|| currentWord.root == null || currentWord.root.equalsIgnoreCase("")) {
			rootTitleView.setVisibility(View.GONE);
			rootView.setVisibility(View.GONE);
		} else {
			rootTitleView.setVisibility(View.VISIBLE);
			rootView.setVisibility(View.VISIBLE);
		}
		if (playMode == 0 || simpleMode
				|| currentWord.analyze == null || currentWord.analyze.equalsIgnoreCase("")) {
			analyzeTitleView.setVisibility(View.GONE);
			analyzeView.setVisibility(View.GONE);
		} else {
			analyzeTitleView.setVisibility(View.VISIBLE);
			analyzeView.setVisibility(View.VISIBLE);
		}
		if (playMode == 0 || simpleMode
				|| currentWord.synonyms == null
				|| currentWord.synonyms.equalsIgnoreCase("")) {
			synonymsTitleView.setVisibility(View.GONE);
			synonymsView.setVisibility(View.GONE);
		} else {
			synonymsTitleView.setVisibility(View.VISIBLE);
			synonymsView.setVisibility(View.VISIBLE);
		}
		if (playMode == 0 || simpleMode
				|| currentWord.antonym == null
				|| currentWord.antonym.equalsIgnoreCase("")) {
			antonymTitleView.setVisibility(View.GONE);
			antonymView.setVisibility(View.GONE);
		} else {
			antonymTitleView.setVisibility(View.VISIBLE);
			antonymView.setVisibility(View.VISIBLE);
		}

		String title = "";
		String posInfo = "";
		switch (sourceType) {
		case 0:
			title = "第" + currentLessonNumber() + "课";
			// For book sessions, with 20 words per day and bookPos 45, the title shows lesson 3
			// and "(6/20)".
			int dayPos = (bookPos % PreferenceUtils.getPlanEveryDayWordCount(this)) + 1;
			posInfo = "(" + dayPos + "/"
					+ PreferenceUtils.getPlanEveryDayWordCount(this) + ")";
			break;
		case 1:
			title = "生词本";
			// Position is 1-based; the "(n/total)" suffix is left off when it would exceed the
			// provider's count.
			int pos = (bookPos + 1);
			if (pos <= wordSource.getCount()) {
				posInfo = "(" + pos + "/" + wordSource.getCount() + ")";
			}
			break;
		case 2:
			title = "生词复习";
			int reviewPos = (bookPos + 1);
			if (reviewPos <= wordSource.getCount()) {
				posInfo = "(" + reviewPos + "/" + wordSource.getCount() + ")";
			}
			break;
		}

		setTitle(title + posInfo);
	}

	@Override
	public void onUserInteraction() {
		if (autoPlaying) {
			rescheduleAutoPlay();
		}
		super.onUserInteraction();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("auto", "auto---onKeyDown event=" + event);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.e("auto", "auto---onTouchEvent event=" + event);
		return super.onTouchEvent(event);
	}

	/**
	 * 1-based lesson index from the daily plan size, e.g. 20 per day puts bookPos 0 to 19 in
	 * lesson 1 and 20 in lesson 2.
	 */
	private int currentLessonNumber() {
		return (bookPos / PreferenceUtils.getPlanEveryDayWordCount(this)) + 1;
	}

	private void showSimpleLayout() {
		wordLayout.setVisibility(View.INVISIBLE);
		showWordButton.setVisibility(View.VISIBLE);
		detailScrollView.setVisibility(View.VISIBLE);
		showDetailButton.setVisibility(View.INVISIBLE);
	}

	private void showExplainLayout() {
		detailScrollView.setVisibility(View.INVISIBLE);
		showDetailButton.setVisibility(View.VISIBLE);
		wordLayout.setVisibility(View.VISIBLE);
		showWordButton.setVisibility(View.INVISIBLE);
	}

	private void showFullLayout() {
		wordLayout.setVisibility(View.VISIBLE);
		showWordButton.setVisibility(View.INVISIBLE);
		detailScrollView.setVisibility(View.VISIBLE);
		showDetailButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Null or empty words count as not in the unknown-word list, so the store is only queried for
	 * real words.
	 */
	private boolean isWordInBook(String key) {
		if (key == null || key.equals("")) {
			return false;
		}
		return unknownWordStore.containsWord(key);
	}

	/**
	 * Words without text are ignored. Adding updates the flag and the icon directly instead of
	 * redrawing the page; removing goes through a confirmation dialog.
	 */
	final void toggleUnknownWord() {
		if (currentWord.word == null || currentWord.word.equalsIgnoreCase("")) {
			return;
		}
		if (currentWord.inWordBook) {
			confirmDeleteUnknownWord();
		} else {
			unknownWordStore.insertWord(currentWord);
			Toast.makeText(this, currentWord.word + "已加入生词本", Toast.LENGTH_SHORT)
					.show();
			currentWord.inWordBook = true;
			addUnknownButton
					.setBackgroundResource(R.drawable.selector_button_remove);
		}
	}

	public void confirmDeleteUnknownWord() {

		final Dialog dialog = new Dialog(this, R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_custom_layout);
		dialog.setCancelable(true);
		TextView titleView = (TextView) dialog.findViewById(R.id.tv_title);
		titleView.setText("删除确认");

		TextView messageView = (TextView) dialog.findViewById(R.id.tv_message);
		messageView.setText("确定从生词本删除" + currentWord.word + "?");

		Button button = (Button) dialog.findViewById(R.id.button_ok);

		View.OnClickListener listener = new DeleteWordDialogListener(this, dialog);
		button.setOnClickListener(listener);

		button = (Button) dialog.findViewById(R.id.button_cancel);
		listener = new DeleteWordDialogCancelListener(this, dialog);
		button.setOnClickListener(listener);

		dialog.show();
	}

	/**
	 * Any sourceType other than 0, 1 or 2 leaves wordSource unassigned. Open or skip failures are
	 * caught and logged, and bookPos is updated only after both succeed.
	 */
	private void initPlayData() {
		switch (sourceType) {
		case 0:
			wordSource = new BookDataProvider(this);
			break;
		case 1:
			wordSource = new UnknownWordsProvider(this);
			break;
		case 2:
			wordSource = new ReviewWordsProvider(this);
			break;
		}
		try {
			wordSource.open(bookDbName);
			wordSource.skipTo(bookStartPos);
			bookPos = bookStartPos;
		} catch (Exception e) {
			e.printStackTrace();
		}
		audioPlayer = new WordAudioPlayer(this);
		// A separate unknown-word store instance is used for membership checks and adds, apart
		// from wordSource even when the session itself reads the unknown-word list.
		unknownWordStore = new UnknownWordsProvider(this);
		notesStore = new UserNotesStore(this);
	}

	/**
	 * Speech is skipped when muted and in mode 0; otherwise the word is spoken after a 1000 ms
	 * delay.
	 */
	final void playWordAudio() {
		if (!muted && playMode != 0) {
			audioPlayer.playDelayed(currentWord.word, 1000L);
		} else {
			Log.d("PlayModeActivity", "playWordAudio  mIsMute=true return ");
		}
	}

	final void refreshNotes() {
		String text = notesStore.getNotes(currentWord.word);
		notesTextView.setText(text);
		// The notes area is shown only when the stored text is non-empty.
		if (text == null || text.equalsIgnoreCase("")) {
			notesLayout.setVisibility(View.GONE);
		} else {
			notesLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens an editor prefilled with the stored notes; saving and cancelling are handled by the
	 * button listeners.
	 */
	final void showNotesDialog() {
		final Dialog dialog = new Dialog(this, R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_wordnotes);
		dialog.setCancelable(true);

		EditText edit = (EditText) dialog.findViewById(R.id.edittext_notes);
		edit.setText(notesStore.getNotes(currentWord.word));

		Button button = (Button) dialog.findViewById(R.id.button_ok);
		button.setOnClickListener(new SaveTextDialogListener(this, edit, dialog));

		button = (Button) dialog.findViewById(R.id.button_cancel);
		button.setOnClickListener(new NotesDialogCancelListener(this, dialog));
		dialog.show();
	}

	/**
	 * Reads the word at the provider's current position, resets the per-word loop state, redraws,
	 * then restarts the timer. The timer is posted whether or not auto-play is on; any failure is
	 * caught and logged, leaving the old word on screen.
	 */
	final void loadCurrentWord() {
		try {
			currentWord = wordSource.getCurrentWord();
			currentWord.inWordBook = isWordInBook(currentWord.word);
			repeatCount = 0;
			autoPlayStage = 0;
			refreshWordView();
			scheduleRepeatPlay();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * At the first word it shows a toast and returns without changing anything; otherwise bookPos
	 * follows the provider back by one before the animation and reload.
	 */
	final void moveToPrevious() {
		try {
			if (!wordSource.moveToPrevious()) {
				Toast.makeText(this, "已经是第一页.", 1500).show();
				return;
			}
			bookPos--;
		} catch (Exception e) {
			e.printStackTrace();
		}

		switch (playMode) {
		case 0:
			// Despite its name, createExitAnimation slides the view in from the left, matching a
			// backward move.
			detailScrollView.startAnimation(createExitAnimation());
			break;
		case 1:
			wordTextLayout.startAnimation(createExitAnimation());
			break;
		case 2:
			detailScrollView.startAnimation(createExitAnimation());
			wordTextLayout.startAnimation(createExitAnimation());
			break;
		}
		detailScrollView.fullScroll(ScrollView.FOCUS_UP);
		loadCurrentWord();
	}

	/**
	 * Words studied this session, e.g. start 40 and current 54 gives 15.
	 */
	protected void shareProgress() {
		String shareContent = "我用点滴背单词完成了" + (bookPos + 1 - bookStartPos)
				+ "个单词学习。加油！";
		ShareUtils.showShareDialog(PlayModeActivity.this, true, shareTitle, shareContent);
	}

	/**
	 * Moves back to the start position and reloads only when the provider accepts the skip.
	 */
	protected void jumpToBookStart() {
		if (wordSource.skipTo(bookStartPos)) {
			bookPos = bookStartPos;
			loadCurrentWord();
		}

	}

	protected void goToMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Shown when moveToNext runs out of words; the three choices share, restart from the start
	 * position, or return home.
	 */
	private void showStudyCompleteDialog() {
		final Dialog dialog = new Dialog(this, R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_study_complete);
		dialog.setCancelable(true);
		View layout = dialog.findViewById(R.id.layout_share);
		layout.setOnClickListener(new StudyCompleteShareListener(this, dialog));
		layout = dialog.findViewById(R.id.layout_study_again);
		layout.setOnClickListener(new StudyAgainListener(this, dialog));
		layout = dialog.findViewById(R.id.layout_return_home);
		layout.setOnClickListener(new ReturnHomeListener(this, dialog));
		dialog.show();
	}

	/**
	 * Returns false and shows the completion dialog at the end of the source. For book sessions,
	 * when the next position starts a new lesson a toast names it, e.g. 20 per day and bookPos 19
	 * gives lesson 2, computed before bookPos is incremented.
	 */
	final boolean moveToNext() {
		try {
			if (!wordSource.moveToNext()) {
				showStudyCompleteDialog();
				return false;
			} else if (sourceType == 0
					&& ((bookPos + 1) % PreferenceUtils.getPlanEveryDayWordCount(this)) == 0) {
				int lessonNumber = currentLessonNumber() + 1;
				ToastUtil.showToast(getApplicationContext(), 
						"开始第" + lessonNumber + "课学习");
			}
			bookPos++;
		} catch (Exception e) {
			e.printStackTrace();
		}

		switch (playMode) {
		case 0:
			detailScrollView.startAnimation(createEnterAnimation());
			break;
		case 1:
			wordTextLayout.startAnimation(createEnterAnimation());
			break;
		case 2:
			detailScrollView.startAnimation(createEnterAnimation());
			wordTextLayout.startAnimation(createEnterAnimation());
			break;
		}
		detailScrollView.fullScroll(ScrollView.FOCUS_UP);
		loadCurrentWord();
		return true;
	}

	/**
	 * Slides the view from one parent width to the right into place over 500 ms, speeding up as it
	 * goes.
	 */
	protected Animation createEnterAnimation() {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(500);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	/**
	 * Mirror of createEnterAnimation, starting one parent width to the left.
	 */
	protected Animation createExitAnimation() {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(500);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	/**
	 * Logs any result extras, then forwards the result to the share library's single-sign-on
	 * handler for that request code, if one exists, so a login started from the share dialog can
	 * finish.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String resultStr = "null";
		try {
			Bundle bundle = data.getExtras();
			Set<String> keys = bundle.keySet();
			if (keys.size() > 0) {
				resultStr = "result size:" + keys.size();
			}
			for (String key : keys) {
				Log.d("TestData", "Result:" + key + "   "
						+ bundle.get(key).toString());
			}
		} catch (Exception e) {
		}
		Log.d("TestData", "onActivityResult   " + requestCode + "   "
				+ resultCode + "   " + resultStr);
		UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.dalbelix.ddword.share",
				RequestType.SOCIAL).getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
