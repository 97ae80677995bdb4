/*
 * Shows the unknown-words book as an ExpandableListView backed by UnknownWordsAdapter, with
 * buttons for sort mode, explanation display and starting study. A bottom bar swaps between a menu
 * layout and a delete layout for multi-select. Sort mode and explanation visibility are written to
 * private preferences in onPause and read back in onResume, which also leaves edit mode.
 * Long-press context menus delete a word, show its details in a dialog, or delete a whole group. A
 * popup menu and the options menu offer clearing, multi-delete, expand or collapse, study order
 * and export.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.ddword.R;
import com.dalbelix.ddword.db.UnknownWordsProvider;
import com.dalbelix.ddword.db.UserNotesStore;
import com.dalbelix.ddword.export.WordExportTask;
import com.dalbelix.ddword.model.Word;
import com.dalbelix.ddword.model.WordGroup;
import com.dalbelix.ddword.views.PopupMenu;
import com.umeng.analytics.MobclickAgent;

public class UnknowWordsActivity extends TitleBarSecondActivity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_unknowwords);
		this.setTitle(this.getResources().getString(R.string.unknowwords));
		
		ImageView titleRightButton = (ImageView)findViewById(R.id.tv_TitleBtnRightImage);
		titleRightButton.setVisibility(View.VISIBLE);
		// The title bar's right image is made visible and given a listener that holds this
		// activity.
		titleRightButton.setOnClickListener(new TitleImageClickListener(this));

		// initViews runs before the adapter exists. It only wires buttons and the list, and the
		// listener fields it uses were already set by field initializers when the instance was
		// constructed.
		initViews();
		// The adapter is given the list view itself. onResume, onPause and onDestroy all use this
		// field, so it must be set here before any of them runs.
		this.adapter = new UnknownWordsAdapter(this, getExpandableListView());
		this.setListAdapter(this.adapter);
		
		
	}

	/**
	 * Item ids 0 to 5 are handled by UnknowWordsMenuItemListener; display order differs from id order,
	 * so ids must stay stable.
	 */
	public void showPopupMenu(View view){
		PopupMenu popupMenu = new PopupMenu(this);
		popupMenu.setOnMenuItemClickListener(new UnknowWordsMenuItemListener(this));
        popupMenu.addItem(2, R.string.expand_all);
        popupMenu.addItem(3, R.string.collapse_all);
        popupMenu.addItem(0, R.string.clear);
        popupMenu.addItem(1, R.string.multi_delete);
        popupMenu.addItem(4, R.string.unknow_study_order);
        popupMenu.addItem(5, R.string.export_unknow_words);
    
        popupMenu.show(view);
	}
	
	/**
	 * Group indices 0 to count-1 come from the adapter's current group count. With no groups, the
	 * loop does nothing.
	 */
	protected void collapseAllGroups() {
		int count = adapter.getGroupCount();
		for(int i=0;i<count;i++){
			getExpandableListView().collapseGroup(i);
		}
	}

	protected void expandAllGroups() {
		int count = adapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			getExpandableListView().expandGroup(i);
		}
	}


	UnknownWordsAdapter adapter;
	Button sortButton;
	Button showButton;
	private Button playButton;
	private LinearLayout menuLayout;
	private LinearLayout deleteLayout;
	private Button deleteButton;
	private Button cancelButton;
	
	/**
	 * These listeners are created when the instance is constructed, before onCreate, and each
	 * holds a reference to this activity.
	 */
	View.OnClickListener sortClickListener = new SortClickListener(this);
	
	View.OnClickListener playClickListener = new PlayClickListener(this);
	
	View.OnClickListener deleteClickListener = new DeleteClickListener(this);
	
	View.OnClickListener cancelClickListener = new CancelClickListener(this);
	
	View.OnClickListener showClickListener = new ShowClickListener(this);
	
	private void initViews() {
		sortButton = (Button)findViewById(R.id.button_unknownwords_sort);
		sortButton.setOnClickListener(sortClickListener);
		
		showButton = (Button)findViewById(R.id.button_unknownwords_show);
		showButton.setOnClickListener(showClickListener);
		
		playButton = (Button)findViewById(R.id.button_unknownwords_play);
		playButton.setText("开始学习");
		playButton.setOnClickListener(playClickListener);
		
		menuLayout = (LinearLayout)findViewById(R.id.layout_unknownwords_controlmenu_menu);
		deleteLayout = (LinearLayout)findViewById(R.id.layout_unknownwords_controlmenu_delete);
		deleteButton = (Button)findViewById(R.id.button_unknownwords_delete);
		deleteButton.setOnClickListener(deleteClickListener);
		
		cancelButton = (Button)findViewById(R.id.button_unknownwords_cancel);
		cancelButton.setOnClickListener(cancelClickListener);
		
		// Registering for a context menu makes long presses on the list reach onCreateContextMenu
		// below.
		getExpandableListView().setOnChildClickListener(childClickListener);
		registerForContextMenu(getExpandableListView());
	}
	
	ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);
	
	@Override
	protected void onDestroy() {
		// The adapter's databases are closed here, the activity's final use of the adapter, before
		// the framework's own teardown.
		adapter.closeDatabases();

		super.onDestroy();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo)item.getMenuInfo();
		boolean handled = false;
		

		// For a group row, getPackedPositionChild returns -1, so childPos is meaningful only for
		// the word-row ids 0 and 1.
		int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
		int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
	
		
		// The ids match those added in onCreateContextMenu: 0 and 1 for word rows, and 3 for group
		// rows.
		switch (item.getItemId()) {
		
		case 0:
			// The word is fetched before deletion so its text is still available for the toast.
			// Deletion goes by the word's database id, not by its list position.
			Word deletedWord = adapter.getWord(groupPos,childPos);
			adapter.deleteWordAt(deletedWord.getId());
			adapter.notifyDataSetChanged();
			Toast.makeText(this, "已删除单词"+deletedWord.word, 1000).show();
			
			handled = true;
			break;
		case 1:
			Word shownWord = adapter.getWord(groupPos,childPos);
			showWordInfo(shownWord);
			handled = true;
				
			break;
		case 3:
			// The group title is read once and serves both as the key for removeGroup and in the
			// message.
			WordGroup group = adapter.getWordGroup(groupPos);
			adapter.removeGroup(group.getTitle());
			adapter.notifyDataSetChanged();

			Toast.makeText(this,
					"已删除" + group.getTitle() + "组中全部单词", 1000).show();
			handled = true;

			break;

		}

		// Any id not handled above is passed to the framework's handling.
		if(!handled){
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) menuInfo;
		int type = ExpandableListView.getPackedPositionType(info
				.packedPosition);
		
		int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
		int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
		

		// Word rows get a menu headed by the word's text with ids 0 and 1. Group rows get one
		// item, id 3, headed by the group title.
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			String title = adapter.getWord(groupPos, childPos).word;
			menu.setHeaderTitle(title);

			menu.add(0, 0, 0, "删除");
			menu.add(0, 1, 0, "查看");
		}
		if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			String title = adapter.getWordGroup(groupPos).getTitle();
			menu.setHeaderTitle(title);

			menu.add(0, 3, 0, "删除组");
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		// The preference file is named after the class's simple name, and the keys sortmode and
		// showdetail must match those read in onResume.
		SharedPreferences settings = this.getSharedPreferences(
				UnknowWordsActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt("sortmode", adapter.getSortMode());
		editor.putBoolean("showdetail", adapter.isShowExplain());
		
		// commit writes synchronously, so the values are stored before this method returns.
		editor.commit();
		
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		SharedPreferences settings = this.getSharedPreferences(
				UnknowWordsActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		// Defaults apply when nothing has been saved yet: sortmode 1 and showdetail true.
		int sortmode = settings.getInt("sortmode", 1);
		boolean showDetail = settings.getBoolean("showdetail", true);
		// One of two fixed labels is chosen from showDetail, so the button text follows the saved
		// state.
		if(showDetail){
			showButton.setText("隐藏释义");
		}else{
			showButton.setText("显示释义");
		}
		// Only 0 selects the first label. 1 and any other value select the second, and the raw
		// value is passed to the adapter unchanged.
		if (sortmode == 0) {
			sortButton.setText("时间顺序");
		} else {
			sortButton.setText("字母顺序");
		}
		this.adapter.setSortMode(sortmode);
		this.adapter.setShowExplain(showDetail);
		// Edit mode always resets on resume, and the control menu layouts are switched back with it.
		cancelMultiSelect();
		
		this.adapter.notifyDataSetChanged();
		
		MobclickAgent.onResume(this);
	}


	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_unknowwords, menu);
        return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The result of super is ignored and true is always returned. Items other than
		// multi-delete and clear do nothing here.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.menu_multidelete:
			enterMultiSelect();
			break;
		case R.id.menu_clear:
			showClearConfirm();
			break;
		}

	    return true;
	}

	

    /**
     * The OK and cancel buttons each get a listener that holds this activity and the dialog.
     */
    public void showDeleteConfirm(){
		final Dialog dialog = new Dialog(this,R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_custom_layout);
		dialog.setCancelable(true);
				
		TextView title = (TextView)dialog.findViewById(R.id.tv_title);
		title.setText("删除确认");
		
		TextView message = (TextView)dialog.findViewById(R.id.tv_message);
		message.setText("确认删除所有选择的单词?");
		
		Button ok = (Button)dialog.findViewById(R.id.button_ok);
		ok.setOnClickListener(new DeleteConfirmOkListener(this,dialog));
		
		Button cancel = (Button)dialog.findViewById(R.id.button_cancel);
		cancel.setOnClickListener(new DeleteConfirmCancelListener(this,dialog));
		
		dialog.show();
	}

	public void showClearConfirm() {
		final Dialog dialog = new Dialog(this,R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_custom_layout);
		dialog.setCancelable(true);
				
		TextView title = (TextView)dialog.findViewById(R.id.tv_title);
		title.setText("清空确认");
		
		TextView message = (TextView)dialog.findViewById(R.id.tv_message);
		message.setText("确认清空生词本中所有单词?");
		
		Button ok = (Button)dialog.findViewById(R.id.button_ok);
		ok.setOnClickListener(new ClearConfirmOkListener(this,dialog));
		
		Button cancel = (Button)dialog.findViewById(R.id.button_cancel);
		cancel.setOnClickListener(new ClearConfirmCancelListener(this,dialog));
		
		dialog.show();
	}
	
	public void clearAllWords() {
		// Every word is removed through the adapter, and the list is refreshed before the toast
		// appears.
		adapter.deleteAllWords();
		adapter.notifyDataSetChanged();
		Toast.makeText(this, "已清除所有单词", 1000).show();
	}

	/**
	 * Only marked words are removed. Afterwards the bar switches from the delete layout back to
	 * the menu layout and edit mode ends, the same as cancelMultiSelect except that no unmarkAll
	 * call is made here.
	 */
	public void deleteSelectedWords() {
		adapter.deleteMarkedWords();

		menuLayout.setVisibility(View.VISIBLE);
		deleteLayout.setVisibility(View.GONE);
		adapter.setEditMode(false);

		adapter.notifyDataSetChanged();
		Toast.makeText(this, "已删除选择的单词", 1000).show();
	}

	/**
	 * Unmarks every word, shows the menu layout, hides the delete layout and leaves edit mode.
	 * onResume calls this method as well.
	 */
	public void cancelMultiSelect() {
		adapter.unmarkAll();
		menuLayout.setVisibility(View.VISIBLE);
		deleteLayout.setVisibility(View.GONE);
		
		adapter.setEditMode(false);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The reverse of cancelMultiSelect: it hides the menu layout, shows the delete layout and
	 * turns on edit mode, without touching existing marks.
	 */
	public void enterMultiSelect() {
		menuLayout.setVisibility(View.GONE);
		deleteLayout.setVisibility(View.VISIBLE);
		
		adapter.setEditMode(true);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Study starts only with at least one group; sourcetype 1 with an empty dbname and the book's
	 * word count is passed to ModeSelectActivity.
	 */
	final void startStudy() {
		// The check uses the adapter's group count. The count that is passed on is read from a
		// separate provider that is opened and closed just for this purpose.
		int groupCount = adapter.getGroupCount();
		if (groupCount > 0) {
			UnknownWordsProvider unknownDb = new UnknownWordsProvider(this);
			unknownDb.open("");
			int nCount = unknownDb.getCount();
			unknownDb.close();
			Intent intent = new Intent(this, ModeSelectActivity.class);
			intent.putExtra("sourcetype", 1);
			intent.putExtra("dbname", "");
			intent.putExtra("wordscount", nCount);
			
			Log.e(UnknowWordsActivity.class.getSimpleName(), intent.toString());
			startActivity(intent);
		} else {
			Toast.makeText(this, "当前没有生词，请打开词库学习添加", 1000).show();
		}
	}

	void showWordInfo(Word word) {
		final Dialog dialog = new Dialog(this,R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_wordinfo);
		dialog.setCancelable(true);
		
		Button cancel = (Button)dialog.findViewById(R.id.button_cancel);
		cancel.setOnClickListener(new WordInfoCloseListener(this,dialog));
		
		// Notes are looked up by the word's text, and the store is closed right after that single
		// read.
		UserNotesStore store = new UserNotesStore(this);
		String notes = store.getNotes(word.word);
		store.close();
		
		LinearLayout layout_notes = (LinearLayout)dialog.findViewById(R.id.layout_notes);
		// The notes section is shown only when notes are non-null and non-empty. equalsIgnoreCase
		// against an empty string is true only for an empty string.
		if(notes!=null&&!notes.equalsIgnoreCase("")){
			layout_notes.setVisibility(View.VISIBLE);
		}else{
			layout_notes.setVisibility(View.GONE);
		}
		TextView textview_notes = (TextView)dialog.findViewById(R.id.textview_notes);
		textview_notes.setText(notes);

		TextView textview_word = (TextView) dialog
				.findViewById(R.id.textview_word);

		TextView textview_phonetic = (TextView) dialog
				.findViewById(R.id.textview_phonetic);
		// The font asset is loaded again on every call and is applied only to the phonetic text.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"font/segoeui.ttf");
		textview_phonetic.setTypeface(tf);

		TextView textview_explain = (TextView) dialog
				.findViewById(R.id.textview_explain);
		TextView textview_example = (TextView) dialog
				.findViewById(R.id.textview_example);
		TextView textview_wordgroup = (TextView) dialog
				.findViewById(R.id.textview_wordgroup);
		TextView textview_relatedwords = (TextView) dialog
				.findViewById(R.id.textview_relatedwords);
		TextView textview_root = (TextView) dialog
				.findViewById(R.id.textview_root);
		TextView textview_analyze = (TextView) dialog
				.findViewById(R.id.textview_analyze);
		TextView textview_synonyms = (TextView) dialog
				.findViewById(R.id.textview_synonyms);
		TextView textview_antonym = (TextView) dialog
				.findViewById(R.id.textview_antonym);

		TextView textview_explain_title = (TextView) dialog
				.findViewById(R.id.textview_explain_title);
		TextView textview_example_title = (TextView) dialog
				.findViewById(R.id.textview_example_title);
		TextView textview_wordgroup_title = (TextView) dialog
				.findViewById(R.id.textview_wordgroup_title);
		TextView textview_relatedwords_title = (TextView) dialog
				.findViewById(R.id.textview_relatedwords_title);
		TextView textview_root_title = (TextView) dialog
				.findViewById(R.id.textview_root_title);
		TextView textview_analyze_title = (TextView) dialog
				.findViewById(R.id.textview_analyze_title);
		TextView textview_synonyms_title = (TextView) dialog
				.findViewById(R.id.textview_synonyms_title);
		TextView textview_antonym_title = (TextView) dialog
				.findViewById(R.id.textview_antonym_title);

		// Text is set on all views first. The blocks below then hide each title together with its
		// body when the field is null or empty, so an absent field leaves no empty heading.
		textview_word.setText(word.word);
		textview_phonetic.setText(word.phonetic);

		textview_explain.setText(word.explain);
		textview_example.setText(word.example);
		textview_wordgroup.setText(word.wordGroup);
		textview_relatedwords.setText(word.relatedWords);
		textview_root.setText(word.root);
		textview_analyze.setText(word.analyze);
		textview_synonyms.setText(word.synonyms);
		textview_antonym.setText(word.antonym);

		if (word.explain != null && !word.explain.equalsIgnoreCase("")) {
			textview_explain_title.setVisibility(View.VISIBLE);
			textview_explain.setVisibility(View.VISIBLE);
		} else {
			textview_explain_title.setVisibility(View.GONE);
			textview_explain.setVisibility(View.GONE);
		}

		if (word.example != null && !word.example.equalsIgnoreCase("")) {
			textview_example_title.setVisibility(View.VISIBLE);
			textview_example.setVisibility(View.VISIBLE);
		} else {
			textview_example_title.setVisibility(View.GONE);
			textview_example.setVisibility(View.GONE);
		}

		if (word.wordGroup != null && !word.wordGroup.equalsIgnoreCase("")) {
			textview_wordgroup_title.setVisibility(View.VISIBLE);
			textview_wordgroup.setVisibility(View.VISIBLE);
		} else {
			textview_wordgroup_title.setVisibility(View.GONE);
			textview_wordgroup.setVisibility(View.GONE);
		}

		if (word.relatedWords != null
				&& !word.relatedWords.equalsIgnoreCase("")) {
			textview_relatedwords_title.setVisibility(View.VISIBLE);
			textview_relatedwords.setVisibility(View.VISIBLE);
		} else {
			textview_relatedwords_title.setVisibility(View.GONE);
			textview_relatedwords.setVisibility(View.GONE);
		}

		if (word.root != null && !word.root.equalsIgnoreCase("")) {
			textview_root_title.setVisibility(View.VISIBLE);
			textview_root.setVisibility(View.VISIBLE);
		} else {
			textview_root_title.setVisibility(View.GONE);
			textview_root.setVisibility(View.GONE);
		}

		if (word.analyze != null && !word.analyze.equalsIgnoreCase("")) {
			textview_analyze_title.setVisibility(View.VISIBLE);
			textview_analyze.setVisibility(View.VISIBLE);
		} else {
			textview_analyze_title.setVisibility(View.GONE);
			textview_analyze.setVisibility(View.GONE);
		}

		if (word.synonyms != null && !word.synonyms.equalsIgnoreCase("")) {
			textview_synonyms_title.setVisibility(View.VISIBLE);
			textview_synonyms.setVisibility(View.VISIBLE);
		} else {
			textview_synonyms_title.setVisibility(View.GONE);
			textview_synonyms.setVisibility(View.GONE);
		}

		if (word.antonym != null && !word.antonym.equalsIgnoreCase("")) {
			textview_antonym_title.setVisibility(View.VISIBLE);
			textview_antonym.setVisibility(View.VISIBLE);
		} else {
			textview_antonym_title.setVisibility(View.GONE);
			textview_antonym.setVisibility(View.GONE);
		}
		
		dialog.show();
	}
	
	final void exportWords(){
		// Each call builds a new export task and starts it with execute.
		new WordExportTask(this).execute();
	}

	/**
	 * Each of the time, alphabetic and random order rows gets a listener that holds this activity
	 * and the dialog.
	 */
	protected void showStudyOrderDialog() {
		final Dialog dialog = new Dialog(this,R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_change_unknowstudyorder);
		dialog.setCancelable(true);
		
		View layoutTimeOrder = dialog.findViewById(R.id.layout_time_order);
		layoutTimeOrder.setOnClickListener(new TimeOrderOptionListener(this,dialog));
		
		View layoutAlphabeticOrder = dialog.findViewById(R.id.layout_alphabetic_order);
		layoutAlphabeticOrder.setOnClickListener(new AlphabeticOrderOptionListener(this,dialog));
		
		View layoutRandomOrder = dialog.findViewById(R.id.layout_random_order);
		layoutRandomOrder.setOnClickListener(new RandomOrderOptionListener(this,dialog));
		
		dialog.show();
	}
}
