/*
 * Lists one page of words from a source picked by intent extras. The user can page forward and
 * back, toggle explanations, open a detail dialog for a word, and switch to other study modes at
 * the current position. WordListAdapter holds the paging state: after each load, getWordIndex is
 * the index just past the shown page and getCount is that page's size. The title, the paging
 * guards and the saved progress are computed from these two values. The explanation toggle is
 * saved to SharedPreferences in onPause and restored in onResume, and for the book source onPause
 * also records today's study progress.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.util.PreferenceUtils;
import com.dalbelix.util.StudyPlanUtil;
import com.dalbelix.ddword.R;
import com.dalbelix.ddword.db.UserNotesStore;
import com.dalbelix.ddword.model.WordItem;
import com.dalbelix.ddword.views.PopupMenu;
import com.umeng.analytics.MobclickAgent;

/**
 * Every handler here uses wordAdapter, so all of them depend on onCreate having run first.
 */
public class BrowseModeActivity extends BaseListActivity {
    private Button previousButton;
    private Button nextButton;

    private final String TAG = "BrowserModeActivity";
    /**
     * Source of the words: 0 is a book titled by lesson number, 1 and 2 get fixed titles, and any
     * other value leaves the title empty. Only source 0 updates the title while paging and records
     * progress on pause.
     */
    int sourceType;
    /**
     * Stays null when the launching intent has no dbname extra; onPause records progress only when
     * it is neither null nor empty.
     */
    String dbName = null;
    /**
     * Total words in the source. showNextPage treats an index at or past it as the last page, so
     * the default of 0 makes every next-page tap show the last-page toast.
     */
    int wordsCount = 0;
    int bookId = 0;
    Button showDetailButton;

    WordListAdapter wordAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the hardware volume keys adjust the media stream, rather than the ringer, while
        // this screen is in front.
        getWindow().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_browsemode);
        ImageView popupMenuButton = (ImageView) findViewById(R.id.tv_TitleBtnRightImage);
        popupMenuButton.setVisibility(View.VISIBLE);
        popupMenuButton.setOnClickListener(new PopupMenuListener(this));

        Intent iData = getIntent();
        // Absent extras default to 0, so an intent without them opens source 0 at position 0.
        sourceType = iData.getIntExtra("sourcetype", 0);
        dbName = iData.getStringExtra("dbname");
        int bookPos = iData.getIntExtra("bookpos", 0);
        wordsCount = iData.getIntExtra("wordscount", 0);
        bookId = iData.getIntExtra("bookid", 0);
        // The adapter gets the source and the start position bookpos, and keeps the paging index
        // from here on.
        wordAdapter = new WordListAdapter(this, bookId, sourceType, dbName, bookPos);

        setListAdapter(wordAdapter);

        // Assigns showDetailButton, which onResume dereferences, so it has to run here in onCreate
        // before the first resume.
        initButtons();
        // Words are loaded before the title is built, because getPageNumber reads the index that
        // loadWords leaves behind, less the words it loaded.
        wordAdapter.loadWords();

        String title = "";
        switch (sourceType) {
        case 0:
            title = "第" + getPageNumber() + "课";
            break;
        case 1:
            title = "生词本";
            break;
        case 2:
            title = "生词复习";
            break;
        default:
            break;
        }

        setTitle(title);

    }

    @Override
    protected void onDestroy() {
        // Lets the adapter release what it holds before the activity goes away.
        wordAdapter.releaseResources();
        super.onDestroy();
    }

    // 弹出菜单
    public void showPopupMenu(View view) {
        // A new menu is built on each call; the numeric ids passed to addItem identify the entries
        // for the click listener set here.
        PopupMenu popupMenu = new PopupMenu(this);
        popupMenu.setOnMenuItemClickListener(new BrowseModeMenuItemListener(this));
        popupMenu.addItem(1, R.string.browser_all);
        popupMenu.addItem(2, R.string.play_mode);
        popupMenu.addItem(3, R.string.test_mode);
        popupMenu.addItem(4, R.string.setting);

        popupMenu.show(view);
    }

    /**
     * Wires the detail toggle, the paging buttons and list item clicks to listener objects, each
     * of which receives this activity.
     */
    private void initButtons() {
        showDetailButton = (Button) this.findViewById(R.id.button_showdetail);
        showDetailButton.setOnClickListener(new BrowseModeExplainToggleListener(this));

        // 上一页、下一页按键的事件
        previousButton = (Button) this.findViewById(R.id.button_previous);
        previousButton.setOnClickListener(new BrowseModePreviousPageListener(this));

        nextButton = (Button) this.findViewById(R.id.button_next);
        nextButton.setOnClickListener(new BrowseModeNextPageListener(this));

        getListView().setOnItemClickListener(new BrowseModeItemClickListener(this));

    }

    // 将第几页显示出来
    private int getPageNumber() {
        // Page number is the index of the page's first word divided by the daily plan size, plus
        // one. For example, index 20 with 10 words a day gives 20 / 10 + 1 = 3. The plan size must
        // be positive, because integer division by zero throws ArithmeticException.
        int nIndex = wordAdapter.getWordIndex() - wordAdapter.getCount();
        int nEvery = PreferenceUtils.getPlanEveryDayWordCount(this);
        return nIndex / nEvery + 1;
    }

    /**
     * Slides the list from one full parent width to the right back to its normal place over 500
     * ms, speeding up as it goes, so the next page appears to come in from the right.
     */
    protected Animation createNextPageAnimation() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * Mirror of the next-page animation: the list starts one parent width to the left, so the
     * earlier page appears to come in from the left.
     */
    protected Animation createPreviousPageAnimation() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    final void showPreviousPage() {
        // The page that starts at the source's first word is the first page, so no earlier batch
        // is loaded.
        if (wordAdapter.getWordIndex() <= wordAdapter.getCount()) {
            Toast.makeText(this, "已经是第一页", 2000).show();
        } else {
            // The slide is started before the batch is swapped, so the new words are what slide
            // into place.
            getListView().startAnimation(createPreviousPageAnimation());

            // Moves the adapter back one batch; notifyDataSetChanged then tells the list to redraw
            // its rows from the new data.
            wordAdapter.loadPreviousBatch();
            wordAdapter.notifyDataSetChanged();

            // Only the book source is titled by lesson; the other sources keep their title.
            if (sourceType == 0)
                setTitle("第" + getPageNumber() + "课");
            // Scrolls to the top so each page opens at its first word.
            getListView().setSelection(0);
        }
    }

    final void showNextPage() {
        // For example, with 30 words and 10 per page, the index is 30 after the third load, and 30
        // >= 30, so the last-page toast is shown and nothing loads.
        if (wordAdapter.getWordIndex() >= wordsCount) {
            Toast.makeText(this, "已经是最后一页", 2000).show();
        } else {
            getListView().startAnimation(createNextPageAnimation());
            // loadWords continues from the adapter's current index, so calling it again after the
            // call in onCreate moves to the following batch.
            wordAdapter.loadWords();
            wordAdapter.notifyDataSetChanged();

            // Only the book source is titled by lesson; the other sources keep their title.
            if (sourceType == 0)
                setTitle("第" + getPageNumber() + "课");
            getListView().setSelection(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The file name and the showdetail key must match what onResume reads; commit writes
        // synchronously.
        SharedPreferences sp = getSharedPreferences("BrowserModeActivity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("showdetail", wordAdapter.isExplainVisible());
        editor.commit();
        // save lastbookpos
        if ((sourceType == 0) && (dbName != null)
                && (!dbName.equalsIgnoreCase(""))) {
            int pos = wordAdapter.getWordIndex();
            // Words covered since the last saved book position: for example, index 50 with a saved
            // position of 30 gives 20.
            int studyCount = pos - PreferenceUtils.getLastBookPos(this);
            StudyPlanUtil.updateTodayStudy(this, bookId, pos, studyCount);
        }
        // Pairs with MobclickAgent.onResume in onResume for Umeng session tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 读取显示详情开关的状态
        SharedPreferences sp = getSharedPreferences("BrowserModeActivity", Context.MODE_PRIVATE);
        // Defaults to true, so explanations are shown until the user first turns them off.
        boolean bExplainVisible = sp.getBoolean("showdetail", true);
        if (bExplainVisible) {
            // The button names the action its next tap performs: hide while explanations are
            // shown, show while they are hidden.
            showDetailButton.setText("隐藏释义");

        } else {
            showDetailButton.setText("显示释义");
        }
        wordAdapter.setExplainVisible(bExplainVisible);

        // Redraws the rows so the restored visibility applies to the current page.
        wordAdapter.notifyDataSetChanged();

        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_browsemode, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base result is ignored and true is returned, so the selection counts as handled even
        // for ids not matched below.
        super.onOptionsItemSelected(item);
        // Handle item selection
        switch (item.getItemId()) {
        case R.id.menu_browseall:
            startBrowseAll();
            break;
        case R.id.menu_playmode:
            startPlayMode();
            break;
        case R.id.menu_testmode:
            startTestMode();
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Forwards the same extras keys this activity reads in onCreate, with bookpos set to the index
     * just past the current page, then finishes so back does not return here.
     */
    final void startTestMode() {
        Intent iData = new Intent(this, TestModeActivity.class);
        iData.putExtra("sourcetype", sourceType);
        iData.putExtra("dbname", dbName);
        iData.putExtra("bookpos", wordAdapter.getWordIndex());
        iData.putExtra("bookid", bookId);
        iData.putExtra("wordscount", wordsCount);
        startActivity(iData);
        finish();
    }

    /**
     * Same hand-over as startTestMode, but to the play mode.
     */
    final void startPlayMode() {
        Intent iData = new Intent(this, PlayModeActivity.class);
        iData.putExtra("sourcetype", sourceType);
        iData.putExtra("dbname", dbName);
        iData.putExtra("bookpos", wordAdapter.getWordIndex());
        iData.putExtra("bookid", bookId);
        iData.putExtra("wordscount", wordsCount);
        startActivity(iData);
        finish();
    }

    /**
     * Same extras as the mode switches but without finish, so back returns to this page.
     */
    final void startBrowseAll() {
        Intent iData = new Intent(this, BrowseAllActivity.class);
        iData.putExtra("sourcetype", sourceType);
        iData.putExtra("dbname", dbName);
        iData.putExtra("bookpos", wordAdapter.getWordIndex());
        iData.putExtra("bookid", bookId);
        iData.putExtra("wordscount", wordsCount);
        startActivity(iData);
    }

    final void startMoreActivity() {
        startActivity(new Intent(this, MoreActivity.class));

    }

    // 供列表点击监听器调用
    static void showWordDetailDialog(BrowseModeActivity activity, WordItem wordItem) {
        activity.showWordDetail(wordItem);
    }

    /**
     * Builds a fresh dialog on each call; the user's notes for the word are read from a
     * UserNotesStore that is opened and closed within this call.
     */
    private void showWordDetail(WordItem wordItem) {
        final Dialog dialog = new Dialog(this, R.style.NoTitleDialog);
        dialog.setContentView(R.layout.dialog_wordinfo);
        dialog.setCancelable(true);

        Button button = (Button) dialog.findViewById(R.id.button_cancel);
        button.setOnClickListener(new BrowseModeDialogDismissListener(this, dialog));

        UserNotesStore userNotesDb = new UserNotesStore(this);
        String strNotes = userNotesDb.getNotes(wordItem.word);
        userNotesDb.close();
        LinearLayout lNotesLayout = (LinearLayout) dialog.findViewById(R.id.layout_notes);

        // The notes section is hidden when the notes are null or empty; the text is set either
        // way.
        if (strNotes != null && !strNotes.equalsIgnoreCase("")) {
            lNotesLayout.setVisibility(View.VISIBLE);
        } else {
            lNotesLayout.setVisibility(View.GONE);
        }

        TextView textViewNotes = (TextView) dialog.findViewById(R.id.textview_notes);
        textViewNotes.setText(strNotes);

        TextView textViewWord = (TextView) dialog.findViewById(R.id.textview_word);
        textViewWord.setText(wordItem.word);

        TextView textViewPhonetic = (TextView) dialog.findViewById(R.id.textview_phonetic);
        // Phonetic symbols are drawn with a font loaded from the app's assets each time the dialog
        // opens.
        Typeface typeFace = Typeface.createFromAsset(this.getAssets(), "font/segoeui.ttf");
        textViewPhonetic.setTypeface(typeFace);
        textViewPhonetic.setText(wordItem.phonetic);

        TextView textViewExplain = (TextView) dialog.findViewById(R.id.textview_explain);
        TextView textViewExample = (TextView) dialog.findViewById(R.id.textview_example);
        TextView textViewWordGroup = (TextView) dialog.findViewById(R.id.textview_wordgroup);
        TextView textViewRelatedwords = (TextView) dialog.findViewById(R.id.textview_relatedwords);
        TextView textViewRoot = (TextView) dialog.findViewById(R.id.textview_root);
        TextView textViewAnalyze = (TextView) dialog.findViewById(R.id.textview_analyze);
        TextView textViewSynonyms = (TextView) dialog.findViewById(R.id.textview_synonyms);
        TextView textViewAntonym = (TextView) dialog.findViewById(R.id.textview_antonym);
        TextView textViewExplainTitle = (TextView) dialog
                .findViewById(R.id.textview_explain_title);
        TextView textViewExampleTitle = (TextView) dialog
                .findViewById(R.id.textview_example_title);
        TextView textViewWordGroupTitle = (TextView) dialog
                .findViewById(R.id.textview_wordgroup_title);
        TextView textViewRelatedwordsTitle = (TextView) dialog
                .findViewById(R.id.textview_relatedwords_title);
        TextView textViewRootTitle = (TextView) dialog.findViewById(R.id.textview_root_title);
        TextView textViewAnalyzeTitle = (TextView) dialog.findViewById(R.id.textview_analyze_title);
        TextView textViewSynonymsTitle = (TextView) dialog
                .findViewById(R.id.textview_synonyms_title);
        TextView textViewAntonymTitle = (TextView) dialog.findViewById(R.id.textview_antonym_title);

        textViewExplain.setText(wordItem.explain);
        textViewExample.setText(wordItem.example);
        textViewWordGroup.setText(wordItem.wordGroup);
        textViewRelatedwords.setText(wordItem.relatedWords);
        textViewRoot.setText(wordItem.root);
        textViewAnalyze.setText(wordItem.analyze);
        textViewSynonyms.setText(wordItem.synonyms);
        textViewAntonym.setText(wordItem.antonym);

        // Each section below follows one rule: its title and its text are shown together only when
        // the field is non-null and non-empty, otherwise both are GONE so no empty heading
        // remains.
        if (wordItem.explain != null && (!wordItem.explain.equalsIgnoreCase(""))) {
            textViewExplainTitle.setVisibility(View.VISIBLE);
            textViewExplain.setVisibility(View.VISIBLE);
        } else {
            textViewExplainTitle.setVisibility(View.GONE);
            textViewExplain.setVisibility(View.GONE);
        }
        if (wordItem.example != null && (!wordItem.example.equalsIgnoreCase(""))) {
            textViewExampleTitle.setVisibility(View.VISIBLE);
            textViewExample.setVisibility(View.VISIBLE);
        } else {
            textViewExampleTitle.setVisibility(View.GONE);
            textViewExample.setVisibility(View.GONE);
        }
        if (wordItem.wordGroup != null && (!wordItem.wordGroup.equalsIgnoreCase(""))) {
            textViewWordGroupTitle.setVisibility(View.VISIBLE);
            textViewWordGroup.setVisibility(View.VISIBLE);
        } else {
            textViewWordGroupTitle.setVisibility(View.GONE);
            textViewWordGroup.setVisibility(View.GONE);
        }
        if (wordItem.relatedWords != null && (!wordItem.relatedWords.equalsIgnoreCase(""))) {
            textViewRelatedwordsTitle.setVisibility(View.VISIBLE);
            textViewRelatedwords.setVisibility(View.VISIBLE);
        } else {
            textViewRelatedwordsTitle.setVisibility(View.GONE);
            textViewRelatedwords.setVisibility(View.GONE);
        }
        if (wordItem.root != null && (!wordItem.root.equalsIgnoreCase(""))) {
            textViewRootTitle.setVisibility(View.VISIBLE);
            textViewRoot.setVisibility(View.VISIBLE);
        } else {
            textViewRootTitle.setVisibility(View.GONE);
            textViewRoot.setVisibility(View.GONE);
        }
        if (wordItem.analyze != null && (!wordItem.analyze.equalsIgnoreCase(""))) {
            textViewAnalyzeTitle.setVisibility(View.VISIBLE);
            textViewAnalyze.setVisibility(View.VISIBLE);
        } else {
            textViewAnalyzeTitle.setVisibility(View.GONE);
            textViewAnalyze.setVisibility(View.GONE);
        }
        if (wordItem.synonyms != null && (!wordItem.synonyms.equalsIgnoreCase(""))) {
            textViewSynonymsTitle.setVisibility(View.VISIBLE);
            textViewSynonyms.setVisibility(View.VISIBLE);
        } else {
            textViewSynonymsTitle.setVisibility(View.GONE);
            textViewSynonyms.setVisibility(View.GONE);
        }
        if (wordItem.antonym != null && (!wordItem.antonym.equalsIgnoreCase(""))) {
            textViewAntonymTitle.setVisibility(View.VISIBLE);
            textViewAntonym.setVisibility(View.VISIBLE);
        } else {
            textViewAntonymTitle.setVisibility(View.GONE);
            textViewAntonym.setVisibility(View.GONE);
        }

        dialog.show();

    }

}
