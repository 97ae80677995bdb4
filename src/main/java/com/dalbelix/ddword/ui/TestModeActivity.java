/*
 * Runs a four-option vocabulary quiz over words from a lesson book, the unknown-word list or a
 * review list, picked by the "sourcetype" intent extra. onCreate reads the extras and the saved
 * quiz mode, binds the views, and posts initData. initData opens the matching provider at the
 * start position. From then on, updateData reads the provider's current word and refreshView
 * rebuilds the screen around it, while checkAnswer scores a tap and may add the word to the
 * unknown-word book or lower its degree there. The provider cursor and the position field move
 * together on next, previous and restart, and onPause saves the quiz mode and the lesson progress.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.util.DisplayUtils;
import com.dalbelix.util.PreferenceUtils;
import com.dalbelix.util.ShareUtils;
import com.dalbelix.util.StudyPlanUtil;
import com.dalbelix.util.ThemeUtil;
import com.dalbelix.util.ToastUtil;
import com.dalbelix.ddword.DDWordApplication;
import com.dalbelix.ddword.R;
import com.dalbelix.ddword.audio.WordAudioPlayer;
import com.dalbelix.ddword.db.BookDataProvider;
import com.dalbelix.ddword.db.ReviewWordsProvider;
import com.dalbelix.ddword.db.TestDataProvider;
import com.dalbelix.ddword.db.UnknownWordsProvider;
import com.dalbelix.ddword.db.UserNotesStore;
import com.dalbelix.ddword.db.WordProvider;
import com.dalbelix.ddword.model.WordItem;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.Set;

public class TestModeActivity extends TitleBarBaseActivity {

	private static String shareTitle = "每天进步一点点-点点滴滴背单词";
	
	private static final String TAG = "TestModeActivity";
	private static final String SHARED_PREF_FILENAME = "TestModeActivity";

	private WordProvider dataProvider;
	private TestDataProvider explainProvider;
	private WordAudioPlayer voicePlayer;
	
	TextView questionView; // 题目
	TextView phoneticView; // 音标
	RadioGroup optionGroup; // 选项组
	RadioButton optionA; // 选项A
	RadioButton optionB;
	RadioButton optionC;
	RadioButton optionD;

	RadioButton answerButton;// 标志正确答案是哪个按钮,有四个Button分别为"正确答案","选项B,C,D"之中的任一个正确答案
	TextView rightCountView; // 正确的个数
	TextView wrongCountView; // 错误的个数
	TextView rateView; // 正确率

	GestureDetector gestureDetector;
	UnknownWordsProvider unknownWordDb;
	UserNotesStore notesDb;
	Button addUnknownButton; // 添加或移除生词
	int sourceType; // 0为课程，1为生词本，2为生词复习
	WordItem currentWord; // 当前单词
	LinearLayout notesLayout;
	TextView notesView;
	Button playVoiceButton;
	ScrollView answerScrollView;

	/**
	 * Both fling thresholds are replaced in onCreate by density-scaled values, so these initial
	 * pixel numbers are never used for gestures.
	 */
	int flingMinDistance = 60; // 滑动的最小距离
	int flingMaxDistance = 50; // 滑动的最大垂直允许误差
	String dbName = null;
	int totalCount = 0; // 总共测试的单词数目
	int rightCount = 0; // 回答正确的数目
	int wrongCount = 0; // 回答错误的数目
	/**
	 * Only assigned here; nothing in this class reads it.
	 */
	double maxRate = 100; // 最好成绩,默认为100%
	/**
	 * Once true, checkAnswer ignores further taps. Only updateData sets it back to false, when a
	 * new word is shown.
	 */
	boolean answered = false; // 标志是否回答了某个问题，true为已经回答，false为没有回答
	int testMode = 0; // 0为单词测试模式，1为释义测试模式
	/**
	 * Index where this session began, taken from the "bookpos" extra. restartLesson and
	 * shareProgress measure from it.
	 */
	private int startPosition = 0; // 课本的起始位置
	/**
	 * Index of the provider's current word. It must change in step with every moveToNext,
	 * moveToPrevious and skipTo call, because the title, lesson toasts, progress saving and the
	 * extras passed to other modes all read it.
	 */
	int position = 0; // 当前单词的位置
	private int wordsCount = 0; // 本课的单词数；
	private int bookId = 0;

	/**
	 * Listeners are built from this activity and call back into its package-visible methods. They
	 * exist before bindViews runs, so bindViews can attach them.
	 */
	View.OnClickListener clickListener = new TestModeCheckAnswerClickListener(this);
	View.OnTouchListener touchListener = new TestModeTouchListener(this);
	GestureDetector.SimpleOnGestureListener gestureListener = new TestModeGestureListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Volume keys then control the media stream used for word pronunciation, not the ringer.
		getWindow().setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.activity_testmode);
		ImageView menuRightView = (ImageView) this.findViewById(R.id.tv_TitleBtnRightImage);
		menuRightView.setVisibility(View.VISIBLE);
		menuRightView.setOnClickListener(new TestModePopupMenuClickListener(this));

		// Re-derived from dp so swipe detection feels the same on any screen density.
		flingMinDistance = DisplayUtils.dpToPx(this, 50);
		flingMaxDistance = DisplayUtils.dpToPx(this, 100);
		Log.v(TAG, "fling-- mFlingMinDistance=" + flingMinDistance
				+ ",  mFlingMaxVertical=" + flingMaxDistance);

		Intent intent = getIntent();
		sourceType = intent.getIntExtra("sourcetype", 0);
		dbName = intent.getStringExtra("dbname");
		startPosition = intent.getIntExtra("bookpos", 0);
		wordsCount = intent.getIntExtra("wordscount", 0);
		bookId = intent.getIntExtra("bookid", 0);

		Log.e(TAG, TAG + " onCreate mStrDBName=" + dbName
				+ " mSourceType=" + sourceType + " mBookId=" + bookId);

		SharedPreferences sp = this.getSharedPreferences(SHARED_PREF_FILENAME,
				MODE_PRIVATE);
		// Restores the last quiz mode that onPause saved under the same key, defaulting to word
		// mode (0).
		testMode = sp.getInt("testmode", 0);

		bindViews();
		// Defers opening the providers and loading the first word until after onCreate returns,
		// still on the main thread. Until it runs, currentWord and the providers are null.
		new Handler().post(new TestModeInitDataRunnable(this));
	}

	public void showPopupMenu(View anchor) {
		com.dalbelix.ddword.views.PopupMenu popupMenu = new com.dalbelix.ddword.views.PopupMenu(this);
		popupMenu.setOnMenuItemClickListener(new TestModeMenuItemListener(this));
		// Only the mode that is not active is offered. Item ids 0 and 1 match testMode values, and
		// 2–4 pick play, browse and settings in TestModeMenuItemListener.
		if (testMode == 0) {
			popupMenu.addItem(1, R.string.explain_test_mode);
		} else {
			popupMenu.addItem(0, R.string.word_test_mode);
		}

		popupMenu.addItem(2, R.string.play_mode);
		popupMenu.addItem(3, R.string.browser_mode);
		popupMenu.addItem(4, R.string.setting);
		popupMenu.show(anchor);
	}

	/**
	 * Order matters here: updateData reads from dataProvider and the notes and unknown-word
	 * stores, which initProviders creates.
	 */
	final void initData() {
		initProviders();
		updateData();
	}

	@Override
	protected void onDestroy() {
		releaseResources();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences sp = this.getSharedPreferences(SHARED_PREF_FILENAME,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Persisted on every pause so the next quiz opens in the same mode.
		editor.putInt("testmode", testMode); // 记录下最近的测试模式
		editor.commit();
		
		// Progress is only recorded for lesson books (source 0) with a named database.
		if (sourceType == 0 && dbName != null && !dbName.equalsIgnoreCase("")) {
			int nBookPos = PreferenceUtils.getLastBookPos(this);
			// 记录学习的进度以及更新今日背诵的个数
			int newWords = this.position - nBookPos;
			StudyPlanUtil.updateTodayStudy(this, bookId, this.position, newWords);
		}
		MobclickAgent.onPause(this);
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void releaseResources() {
		try {
			voicePlayer.release();
			dataProvider.close();
			unknownWordDb.close();
			notesDb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.activity_testmode, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		MenuItem itemWordTest = menu.findItem(R.id.menu_wordtest);
		MenuItem itemExplainTest = menu.findItem(R.id.menu_explaintest);
		// Mirrors showPopupMenu: only the switch to the other mode is shown.
		if (testMode == 0) {
			itemWordTest.setVisible(false);
			itemExplainTest.setVisible(true);
		} else {
			itemWordTest.setVisible(true);
			itemExplainTest.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.menu_playmode:
			openPlayMode();
			break;
		case R.id.menu_browsemode:
			openBrowseMode();
			break;
		case R.id.menu_wordtest:
			setWordTestMode();
			break;
		case R.id.menu_explaintest:
			setExplainTestMode();
			break;
		}
		return true;
	}

	final void setWordTestMode() {
		testMode = 0;
		// Rebuilds the question and options for the same word under the new mode, with a fresh
		// random answer slot.
		refreshView();
	}

	final void setExplainTestMode() {
		testMode = 1;
		refreshView();
	}

	final void openPlayMode() {
		Intent intent = new Intent(this, PlayModeActivity.class);
		intent.putExtra("sourcetype", sourceType);
		intent.putExtra("dbname", dbName);
		// Passes the current position, not startPosition, so the next screen opens at the word
		// being quizzed.
		intent.putExtra("bookpos", position);
		intent.putExtra("wordscount", wordsCount);
		intent.putExtra("bookid", bookId);
		startActivity(intent); // 启动播放模式

		// Finishing replaces this screen instead of stacking it under the new mode.
		finish();
	}

	final void openBrowseMode() {
		Intent intent = new Intent(TestModeActivity.this,
				BrowseModeActivity.class);
		intent.putExtra("sourcetype", sourceType);
		intent.putExtra("dbname", dbName);
		intent.putExtra("bookpos", position);
		intent.putExtra("wordscount", wordsCount);
		intent.putExtra("bookid", bookId);
		startActivity(intent); // 启动浏览模式

		finish();
	}

	final void openMoreActivity() {
		Intent intent = new Intent(TestModeActivity.this, MoreActivity.class);
		startActivity(intent); // 启动更多设置模式
	}

	protected void bindViews() {
		questionView = (TextView) findViewById(R.id.textview_question);
		phoneticView = (TextView) findViewById(R.id.textview_phonetic);

		notesLayout = (LinearLayout) findViewById(R.id.layout_notes);
		notesLayout.setOnClickListener(new TestModeNotesLayoutClickListener(this));

		notesView = (TextView) findViewById(R.id.textview_notes);
		notesView.setOnClickListener(new TestModeNotesTextClickListener(this));
		
		answerScrollView = (ScrollView) findViewById(R.id.scrollview_answer);

		optionGroup = (RadioGroup) findViewById(R.id.radioGroup_option);
		// Starts with no option checked; answers are detected by click listeners rather than the
		// group's checked state.
		optionGroup.clearCheck();

		optionA = (RadioButton) findViewById(R.id.radio_optionA);
		optionB = (RadioButton) findViewById(R.id.radio_optionB);
		optionC = (RadioButton) findViewById(R.id.radio_optionC);
		optionD = (RadioButton) findViewById(R.id.radio_optionD);

		optionA.setOnClickListener(clickListener);
		optionB.setOnClickListener(clickListener);
		optionC.setOnClickListener(clickListener);
		optionD.setOnClickListener(clickListener);

		findViewById(R.id.button_next).setOnClickListener(
				new TestModeNextClickListener(this));
		findViewById(R.id.button_previous).setOnClickListener(
				new TestModePreviousClickListener(this));
		
		addUnknownButton = (Button) findViewById(R.id.button_addunknowword);
		addUnknownButton.setOnClickListener(new TestModeUnknownWordClickListener(
				this));

		playVoiceButton = (Button) findViewById(R.id.button_playvoice);
		playVoiceButton.setOnClickListener(new TestModePlayVoiceClickListener(this));

		findViewById(R.id.button_addnotes).setOnClickListener(
				new TestModeAddNotesClickListener(this));

		rightCountView = (TextView) findViewById(R.id.textView_right);
		wrongCountView = (TextView) findViewById(R.id.textView_wrong);
		rateView = (TextView) findViewById(R.id.textView_rightrate);

		rightCountView.setText("正确:0");
		wrongCountView.setText("错误:0");
		rateView.setText("正确率:0");

		// The scroll view and each option share one touch listener, so swipes are seen wherever
		// the finger lands.
		answerScrollView.setOnTouchListener(touchListener);
		optionA.setOnTouchListener(touchListener);
		optionB.setOnTouchListener(touchListener);
		optionC.setOnTouchListener(touchListener);
		optionD.setOnTouchListener(touchListener);

		gestureDetector = new GestureDetector(gestureListener);
		// Long-press is off so that a held finger does not suppress fling detection.
		gestureDetector.setIsLongpressEnabled(false);
	}

	final void disableOptions() {
		optionA.setEnabled(false);
		optionB.setEnabled(false);
		optionC.setEnabled(false);
		optionD.setEnabled(false);
	}

	private void enableOptions() {
		optionA.setEnabled(true);
		optionB.setEnabled(true);
		optionC.setEnabled(true);
		optionD.setEnabled(true);
	}

	/**
	 * Advances to the next word after one second, only when the auto-next preference is on.
	 * checkAnswer calls this only after a correct answer.
	 */
	public void scheduleAutoNext() {
		if (PreferenceUtils.getAutoShowNext(this)) {
			new Handler().postDelayed(new TestModeNextWordRunnable(this), 1000);
		}
	}

	/**
	 * Scores one answer per word. The id is the tapped option, and answerButton is the correct one
	 * chosen by the current mode view. A wrong choice is marked red with the wrong icon, and the
	 * correct option is always marked green afterwards.
	 */
	public void checkAnswer(int id) {
		if (answered) {
			Log.e(TAG, "checkAnswer have answered");
			return;
		}
		// Set before the validity checks, so even a rejected call blocks further answers to this
		// word until updateData resets it.
		answered = true;
		if (answerButton == null || id == -1) {
			Log.e(TAG, "checkAnswer mRadio_Answer==null");
			return;
		}
		totalCount++;
		RadioButton rb = (RadioButton) findViewById(id);
		if (id == answerButton.getId()) {
			rightCount++;
			if (PreferenceUtils.getAutoRemoveUnknownBook(this)) {
				// A correct answer may lower the word's degree in the unknown-word book or remove
				// it; see removeFromUnknownIfMastered.
				removeFromUnknownIfMastered();
			}
			scheduleAutoNext();
		} else {
			rb.setTextColor(Color.RED);
			rb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_wrong, 0, 0, 0);
			wrongCount++;
			if (PreferenceUtils.getAutoAddUnknownBook(this)) {
				// A wrong answer may add the word to the unknown-word book, or touch it if it is
				// already there.
				addToUnknownBook();
			}
		}
		answerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_right, 0, 0, 0);
		answerButton.setTextColor(getResources().getColor(R.color.color_right_green));

		String strRight = "正确:" + rightCount;
		int rightColor = getResources().getColor(R.color.color_right_green);
		SpannableString ssRightCount = new SpannableString(strRight);
		// Offset 3 skips the three-character "正确:" prefix, so only the count is colored.
		ssRightCount.setSpan(new ForegroundColorSpan(rightColor), 3,
				strRight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		rightCountView.setText(ssRightCount);

		String strWrong = "错误:" + wrongCount;
		int wrongColor = getResources().getColor(R.color.color_wrong_red);
		SpannableString ssWrongCount = new SpannableString(strWrong);
		ssWrongCount.setSpan(new ForegroundColorSpan(wrongColor), 3,
				strWrong.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		wrongCountView.setText(ssWrongCount);

		// Percent over answered questions. For example, 3 right out of 4 gives 75.0, shown as
		// "正确率:75.0%".
		double nRightRate = (double) rightCount / totalCount * 100.0;
		Log.e(TAG, "mRight=" + rightCount + "mTotalCount=" + totalCount + "nRightRate=" + nRightRate);
		DecimalFormat format = new DecimalFormat("#.0");
		rateView.setText("正确率:" + format.format(nRightRate) + "%");
	}

	private void initProviders() {
		// Picks the word source; each provider is opened with the same dbName.
		switch (sourceType) {// 0为课程，1为生词本，2为生词复习
		case 0:
			dataProvider = new BookDataProvider(TestModeActivity.this);
			break;
		case 1:
			dataProvider = new UnknownWordsProvider(TestModeActivity.this);
			break;
		case 2:
			dataProvider = new ReviewWordsProvider(TestModeActivity.this);
			break;
		}

		// If open fails, a toast says so and the screen stays empty; explainProvider, voicePlayer,
		// unknownWordDb and notesDb are still created, so its buttons keep working.
		try {
			boolean isOpened = dataProvider.open(dbName);
			if (!isOpened) {
				Toast.makeText(TestModeActivity.this, "打开课本失败",
						1000).show();
			}
			// Positions the cursor even when open reported failure; any exception here is logged
			// and setup continues.
			dataProvider.skipTo(startPosition);
			position = startPosition;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Supplies the distractor explanations and words for the options, keyed by the same
		// database name.
		explainProvider = new TestDataProvider(TestModeActivity.this, dbName);
		voicePlayer = new WordAudioPlayer(this);
		unknownWordDb = new UnknownWordsProvider(TestModeActivity.this);
		notesDb = new UserNotesStore(TestModeActivity.this);

	}

	final void showPreviousWord() {
		try {
			// position changes only when the provider actually moved, which keeps the two aligned
			// at the first word.
			if (dataProvider.moveToPrevious()) {
				position--;
				updateData();
				answerScrollView.startAnimation(createEnterFromLeftAnimation());
				questionView.startAnimation(createEnterFromLeftAnimation());
				// All three views slide in from the left, matching a backward move.
				phoneticView.startAnimation(createEnterFromLeftAnimation());
			} else {
				Toast.makeText(this, "已经是第一页.", 1000).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showNextWord() {
		try {
			if (dataProvider.moveToNext()) {
				// Tested before the increment: when the next index starts a new daily block, the
				// toast names that lesson. With 20 words a day and position 19, (19+1)%20 is 0,
				// getLessonNumber() is 1, and the toast reads "开始第2课学习".
				if (sourceType == 0 && (position +  1) % PreferenceUtils.getPlanEveryDayWordCount(this) == 0) {
					int lessonNumber = getLessonNumber() + 1;
					ToastUtil.showToast(getApplicationContext(), "开始第" + lessonNumber + "课学习");
				}
				position++;
				updateData();
				answerScrollView.startAnimation(createEnterFromRightAnimation());
				questionView.startAnimation(createEnterFromRightAnimation());
				phoneticView.startAnimation(createEnterFromRightAnimation());
			} else {
				// No further word, so the completion dialog offers share, restart or home.
				showStudyCompleteDialog();	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the provider's current word and redraws. If the word is null, it returns before
	 * refreshView, leaving answered and the option states unchanged.
	 */
	private void updateData() {
		currentWord = dataProvider.getCurrentWord();
		if (currentWord.word == null) {
			Log.e(TAG, "updateData mCurWordData.strWord == null return");
			return;
		}
		// Looked up on every load so the add/remove button reflects the database, not a stale
		// flag.
		currentWord.inWordBook = hasWord(currentWord.word);
		refreshView();
		// Reset after refreshView so options accept a new answer only once the new question is
		// laid out.
		answered = false; // 更新选项状态
		enableOptions();
	}
	
	private int getLessonNumber() {
		// 1-based lesson index from 0-based position. With 20 words per day, positions 0–19 are
		// lesson 1 and 20–39 are lesson 2.
		return (position / PreferenceUtils.getPlanEveryDayWordCount(this)) + 1;
	}

	/**
	 * Clears the right/wrong icons and colors that checkAnswer applied, using the theme's text
	 * color.
	 */
	private void resetOptionViews() {
		int textColor = ThemeUtil.getTextColor(this);
		optionA.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_off, 0, 0, 0);
		optionA.setTextColor(textColor);
		optionB.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_off, 0, 0, 0);
		optionB.setTextColor(textColor);
		optionC.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_off, 0, 0, 0);
		optionC.setTextColor(textColor);
		optionD.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_off, 0, 0, 0);
		optionD.setTextColor(textColor);
		optionGroup.clearCheck();
	}

	/**
	 * Shared by word loads and mode switches. It does not touch answered or the enabled state of
	 * the options.
	 */
	private void refreshView() {
		resetOptionViews();

		if (testMode == 0) {
			updateWordModeView();
		} else {
			updateExplainModeView();
		}
		if (currentWord.inWordBook) {
			addUnknownButton
					.setBackgroundResource(R.drawable.selector_button_remove);
		} else {
			addUnknownButton
					.setBackgroundResource(R.drawable.selector_button_add);
		}
		String strLessonTips = "";
		String strProgress = "";
		switch (sourceType) { // 0为课程，1为生词本，2为生词复习
		case 0:
			// With 20 words per day and position 25, this gives "第2课" and the progress "(6/20)".
			int nLessonCount = (position / PreferenceUtils.getPlanEveryDayWordCount(this)) + 1;
			strLessonTips = "第" + nLessonCount + "课";
			strProgress = "("
					+ ((position % PreferenceUtils.getPlanEveryDayWordCount(this)) + 1) + "/" 
					+ PreferenceUtils.getPlanEveryDayWordCount(this) + ")";
			break;
		case 1:
			strLessonTips = "生词本";
			int nProgress = position + 1;
			// Progress is shown only while the 1-based index is within the list size; otherwise
			// the title has the label alone.
			if (nProgress <= dataProvider.getCount())
				strProgress = "(" + (nProgress) + "/" + dataProvider.getCount()	+ ")";
			break;
		case 2:
			strLessonTips = "生词复习";
			int reviewProgress = position + 1;
			if (reviewProgress <= dataProvider.getCount())
				strProgress = "(" + (reviewProgress ) + "/" + dataProvider.getCount() + ")";
			break;
		}

		setTitle(strLessonTips + strProgress);
		updateNotesView();
	}

	final void updateNotesView() {
		String strNotes = notesDb.getNotes(currentWord.word);
		notesView.setText(strNotes);
		// Hides the notes area when the word has no notes, whether null or empty.
		if (strNotes == null || strNotes.equalsIgnoreCase("")) {
			notesLayout.setVisibility(View.GONE);
		} else {
			notesLayout.setVisibility(View.VISIBLE);
		}
	}

	final void showNotesDialog() {
		final Dialog ad = new Dialog(this, R.style.NoTitleDialog);
		ad.setContentView(R.layout.dialog_wordnotes);
		ad.setCancelable(true);

		final EditText editText = (EditText) ad
				.findViewById(R.id.edittext_notes);
		// The editor opens pre-filled with any saved notes; the save listener receives the editor
		// and the dialog.
		String strNotes = notesDb.getNotes(currentWord.word);
		editText.setText(strNotes);
		Button buttonYes = (Button) ad.findViewById(R.id.button_ok);
		buttonYes.setOnClickListener(new TestModeSaveNotesClickListener(this, editText, ad));
		Button buttonNo = (Button) ad.findViewById(R.id.button_cancel);
		buttonNo.setOnClickListener(new TestModeDialogDismissListener(this, ad));
		ad.show();
	}

	/**
	 * Returns the text before the first newline. For example, "n. apple\nv. ..." gives "n. apple".
	 * A string with no newline, or one starting with a newline, comes back whole.
	 */
	private String firstLine(String in) {
		int lineEndIndex = in.indexOf("\n");
		if (lineEndIndex > 0)
			return in.substring(0, lineEndIndex);
		else
			return in;
	}

	private void updateWordModeView() {
		playVoiceButton.setVisibility(View.VISIBLE);
		questionView.setText(currentWord.word);
		phoneticView.setVisibility(View.VISIBLE);
		phoneticView.setText(currentWord.phonetic);

		// Needs at least three entries, since indexes 0–2 fill the wrong options. If the list is
		// null or empty, the options and answerButton keep their previous values.
		ArrayList<String> explainArray = explainProvider.getExplains(currentWord.word, currentWord.explain);
		if (explainArray != null && explainArray.size() != 0) {
			Random random = new Random();
			// The correct explanation goes to the drawn slot, and the three distractors fill the
			// other slots in a fixed pattern. answerButton records the correct slot for
			// checkAnswer.
			int nRandomAnswer = random.nextInt(4); // 产生0~3的随机数，0表示单词A为正确答案，1表示单词B为正确答案......
			switch (nRandomAnswer) {
			case 0:
				optionA.setText(firstLine(currentWord.explain));
				optionB.setText(firstLine(explainArray.get(0)));
				optionC.setText(firstLine(explainArray.get(1)));
				optionD.setText(firstLine(explainArray.get(2)));
				answerButton = optionA;
				break;
			case 1:
				optionA.setText(firstLine(explainArray.get(0)));
				optionB.setText(firstLine(currentWord.explain));
				optionC.setText(firstLine(explainArray.get(1)));
				optionD.setText(firstLine(explainArray.get(2)));
				answerButton = optionB;
				break;
			case 2:
				optionA.setText(firstLine(explainArray.get(1)));
				optionB.setText(firstLine(explainArray.get(0)));
				optionC.setText(firstLine(currentWord.explain));
				optionD.setText(firstLine(explainArray.get(2)));
				answerButton = optionC;
				break;
			case 3:
				optionA.setText(firstLine(explainArray.get(2)));
				optionB.setText(firstLine(explainArray.get(0)));
				optionC.setText(firstLine(explainArray.get(1)));
				optionD.setText(firstLine(currentWord.explain));
				answerButton = optionD;
				break;
			default:
				Log.e(TAG, "nRandomAnswer error nRandomAnswer=" + nRandomAnswer);
				break;
			}
		} else {
			Log.e(TAG, "updateWordModeView mTestDataProvider.getExplains Error");
		}
	}

	/**
	 * Reverse of word mode: the explanation is the question and the options are words.
	 * Pronunciation and phonetic are hidden because they would reveal the answer.
	 */
	private void updateExplainModeView() {
		playVoiceButton.setVisibility(View.GONE);
		questionView.setText(currentWord.explain);
		phoneticView.setVisibility(View.GONE);
		phoneticView.setText(currentWord.phonetic);

		// Same three-distractor requirement as word mode, with indexes 0–2 used as the wrong
		// words.
		ArrayList<String> wordArray = explainProvider.getWords(currentWord.word);
		if (wordArray != null && wordArray.size() != 0) {
			Random random = new Random();
			int nRandomAnswer = random.nextInt(4); // 产生0~3的随机数，0表示单词A为正确答案，1表示单词B为正确答案......
			switch (nRandomAnswer) {
			case 0:
				optionA.setText(currentWord.word);
				optionB.setText(wordArray.get(0));
				optionC.setText(wordArray.get(1));
				optionD.setText(wordArray.get(2));
				answerButton = optionA;
				break;
			case 1:
				optionA.setText(wordArray.get(0));
				optionB.setText(currentWord.word);
				optionC.setText(wordArray.get(1));
				optionD.setText(wordArray.get(2));
				answerButton = optionB;
				break;
			case 2:
				optionA.setText(wordArray.get(1));
				optionB.setText(wordArray.get(0));
				optionC.setText(currentWord.word);
				optionD.setText(wordArray.get(2));
				answerButton = optionC;
				break;
			case 3:
				optionA.setText(wordArray.get(2));
				optionB.setText(wordArray.get(0));
				optionC.setText(wordArray.get(1));
				optionD.setText(currentWord.word);
				answerButton = optionD;
				break;
			default:
				Log.e(TAG, "nRandomAnswer error nRandomAnswer=" + nRandomAnswer);
				break;
			}
		} else {
			Log.e(TAG, "updateExplainModeView mTestDataProvider.getWords Error");
		}
	}

	final void toggleUnknownWord() {
		// Removing asks for confirmation, while adding happens at once.
		if (currentWord.inWordBook) {
			showDeleteConfirmDialog();
		} else {
			addToUnknownBook();
		}
	}

	private boolean hasWord(String word) {
		// An empty or null word is treated as absent without querying the database.
		if (word == null || word.equals("")) {
			return false;
		}
		return unknownWordDb.containsWord(word);
	}

	public void showDeleteConfirmDialog() {
		final Dialog ad = new Dialog(this, R.style.NoTitleDialog);
		ad.setContentView(R.layout.dialog_custom_layout);
		ad.setCancelable(true);

		TextView titleView = (TextView) ad.findViewById(R.id.tv_title);
		titleView.setText("删除确认");
		TextView textView = (TextView) ad.findViewById(R.id.tv_message);
		// The message names the current word, so the dialog must be built while that word is
		// shown.
		String strWordsTips = "确定从生词本删除" + currentWord.word + "?";
		textView.setText(strWordsTips);

		Button buttonYes = (Button) ad.findViewById(R.id.button_ok);
		buttonYes.setOnClickListener(new TestModeDeleteWordClickListener(this, ad));

		Button buttonNo = (Button) ad.findViewById(R.id.button_cancel);
		buttonNo.setOnClickListener(new TestModeCancelClickListener(this, ad));
		ad.show();
	}

	private void addToUnknownBook() {
		// A word already in the book is touched instead of inserted again. Only a new insert shows
		// the toast and switches the button to "remove".
		if (currentWord.inWordBook) {
			unknownWordDb.touchWord(currentWord.word);
		} else {
			unknownWordDb.insertWord(currentWord);
			Toast.makeText(this,
					currentWord.word + "已加入生词本", Toast.LENGTH_SHORT).show();
			currentWord.inWordBook = true;
			addUnknownButton.setBackgroundResource(R.drawable.selector_button_remove);
		}
	}

	/*
	 * 生词降度: 如果存在生词, 则减一后设置, 如果次数不大于1, 则删除该单词
	 */
	private void removeFromUnknownIfMastered() {
		if (currentWord.inWordBook) {
			int nDegree = unknownWordDb.getDegree(currentWord.word);
			Log.e(TAG, "checkAndDeleteWordFromUnknow nDegree="
					+ nDegree + ",strWord=" + currentWord.word);
			// Counts down the word's degree one correct answer at a time. For example, degree 3
			// becomes 2, and degree 1 or less deletes the word and switches the button back to
			// "add".
			if (nDegree > 1) { // 生词度减一
				unknownWordDb.setDegree(currentWord.word, nDegree - 1);
			} else {
				unknownWordDb.deleteByWord(currentWord.word);
				Toast.makeText(this,
						currentWord.word + "已从生词本删除", 500).show();
				currentWord.inWordBook = false;
				addUnknownButton.setBackgroundResource(R.drawable.selector_button_add);
			}
		}
	}

	final void playVoice() {
		// Only warns when the word needs TTS and the application flag is off; playback is still
		// attempted.
		if (voicePlayer.isTtsNeeded(currentWord.word) && !DDWordApplication.enabled) {
			Toast.makeText(this, "语音数据不存在,请先下载语音包", 2000).show();
		}
		voicePlayer.play(currentWord.word);
	}

	protected Animation createEnterFromRightAnimation() {
		// Starts one full parent width to the right and slides to its place over 500 ms, speeding
		// up as it goes.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(500);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	protected Animation createEnterFromLeftAnimation() {
		// Mirror of the right-entry animation, starting one parent width to the left.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(500);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	protected void shareProgress() {
		// Counts words from the session start through the current one, inclusive. Starting at 40
		// and now at 54 gives 15.
		String shareMsg = "我用点滴背单词完成了" + (position + 1 - startPosition) + "个单词学习。加油！";
		ShareUtils.showShareDialog(this, true, shareTitle, shareMsg);
	}

	protected void restartLesson() {
		// Moves the provider and position back together before reloading, keeping them aligned.
		dataProvider.skipTo(startPosition);
		position = startPosition;
		updateData();
	}

	protected void goToMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Shown when moveToNext finds no further word. Each row's listener also receives the dialog so
	 * it can dismiss it.
	 */
	private void showStudyCompleteDialog() {
		final Dialog ad = new Dialog(this, R.style.NoTitleDialog);
		ad.setContentView(R.layout.dialog_study_complete);
		ad.setCancelable(true);

		View layoutShare = ad.findViewById(R.id.layout_share);
		layoutShare.setOnClickListener(new TestModeShareClickListener(this, ad));

		View layoutStudyAgain = ad.findViewById(R.id.layout_study_again);
		layoutStudyAgain.setOnClickListener(new TestModeStudyAgainClickListener(this, ad));

		View layoutReturnHome = ad.findViewById(R.id.layout_return_home);
		layoutReturnHome.setOnClickListener(new TestModeReturnHomeClickListener(this, ad));
		ad.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Extras are only logged; a null intent or empty extras ends up in the empty catch, and
		// the result is still forwarded below.
		String resultValue = "null";
		try {
			Bundle extras = data.getExtras();
			Set<String> keys = extras.keySet();
			if (keys.size() > 0) {
				resultValue = "result size:" + keys.size();
			}
			for (String key : keys) {
				Log.d("TestData", "Result:" + key + "   " + extras.get(key).toString());
			}
		} catch (Exception e) {
		}
		
		Log.d("TestData", "onActivityResult   " + requestCode + "   " + resultCode + "   " + resultValue);
		
	    UMSocialService controller = UMServiceFactory.getUMSocialService("com.dalbelix.ddword.share", RequestType.SOCIAL);
	    // The social SDK returns an SSO handler only for its own request codes; other results are
	    // ignored here.
	    UMSsoHandler ssoHandler = controller.getConfig().getSsoHandler(requestCode) ;
	    if(ssoHandler != null){
	       ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	    }
	}
	
}
