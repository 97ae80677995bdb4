/*
 * Backs a two-level ExpandableListView of saved words. Groups are titled either by a word's
 * upper-cased first letter or by its formatted add date. Each child row shows the word, an
 * optional explanation and notes, and either a mark checkbox or a menu arrow. reloadWords picks
 * loadWordsByLetter or loadWordsByDate from sortMode; both rebuild groups from
 * UnknownWordsProvider, and the delete methods remove rows there and then reload. Row menu clicks
 * set selectedWord before the popup's delete or info action reads it, and closeDatabases closes
 * the two stores opened in the constructor.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.ddword.R;
import com.dalbelix.ddword.db.UnknownWordsProvider;
import com.dalbelix.ddword.db.UserNotesStore;
import com.dalbelix.ddword.model.Word;
import com.dalbelix.ddword.model.WordGroup;
import com.dalbelix.ddword.views.PopupMenu;
import com.dalbelix.util.ThemeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UnknownWordsAdapter extends BaseExpandableListAdapter {
	/**
	 * When true, child rows show the mark checkbox instead of the menu arrow; getChildView reads
	 * it, so a change shows only when rows are next bound.
	 */
	private boolean editMode = false;
	/**
	 * Controls whether each child row's explanation is visible; like editMode, it applies the next
	 * time rows are bound.
	 */
	private boolean showExplain = false;
	/**
	 * 0 groups words by first letter and 1 by add date; reloadWords does nothing for any other
	 * value, leaving groups as they were.
	 */
	private int sortMode = 0;
	/**
	 * Group and child positions from the list index straight into this list and each group's word
	 * list; groups keep the order in which their first word came from the cursor.
	 */
	private ArrayList<WordGroup> groups = new ArrayList<WordGroup>();
	private Context context;
	private ExpandableListView listView;
	UnknownWordsProvider wordDb;
	/**
	 * Package-visible because NotesSaveClickListener writes edited notes through it.
	 */
	UserNotesStore notesDb;
	/**
	 * WordMenuClickListener sets this just before opening the popup menu, and deleteSelectedWord
	 * and showSelectedWordInfo act on it; it is null until assigned.
	 */
	Word selectedWord;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public UnknownWordsAdapter(Context context, ExpandableListView listView) {
		super();
		this.context = context;
		this.listView = listView;
		// closeDatabases is the matching call that closes both stores opened here.
		wordDb = new UnknownWordsProvider(this.context);
		notesDb = new UserNotesStore(this.context);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/** 取消全部标记 */
	public void unmarkAll() {
		// Changes only the in-memory Word objects; the checkboxes reflect it when rows are next
		// bound.
		for (WordGroup g : groups) {
			List<Word> words = g.getWords();
			for (Word word : words) {
				word.setChecked(false);
			}
		}
	}

	/** 删除全部单词 */
	public void deleteAllWords() {
		wordDb.deleteAll();
		// reloadWords rebuilds groups but does not notify the list, so the view changes only after
		// notifyDataSetChanged.
		reloadWords();
	}

	/** 删除全部标记的单词 */
	public void deleteMarkedWords() {
		// Each checked word is deleted by its database id while walking the loaded groups, and the
		// list is reloaded only once at the end. Reloading builds new Word objects without setting
		// their mark, so the old marks do not carry over.
		for (WordGroup g : groups) {
			List<Word> words = g.getWords();
			for (Word w : words) {
				if (w.isChecked()) {
					wordDb.deleteById(w.id);
					Log.e("UnknowWordsAdapter",
							"deleteUnknowWordById word=" + w.word);
				}
			}
		}
		reloadWords();
	}

	/** 删除单词 */
	public void deleteWordAt(int wordId) {
		// The argument is a database id (Word.id), not a list position, and it is passed straight
		// to the provider.
		wordDb.deleteById(wordId);
		reloadWords();
	}

	/** 移除分组 */
	public void removeGroup(String title) {
		// Deletes from the provider every word of the first group whose title equals title, then
		// drops that group from groups in place without reloading. Nothing happens if no title
		// matches.
		for (WordGroup group : groups) {
			Iterator<Word> itor = group.getWords().iterator();
			if (group.getTitle().equals(title)) {
				while (itor.hasNext()) {
					Word word = itor.next();
					wordDb.deleteById(word.id);
				}
				// The break right after remove stops the for-each loop from continuing over a list
				// it just changed, which would throw ConcurrentModificationException.
				groups.remove(group);
				break;
			}
		}
	}

	/** 获得单词 */
	public Word getWord(int groupPosition, int childPosition) {
		// Positions outside groups or outside the group's word list throw
		// IndexOutOfBoundsException.
		return this.groups.get(groupPosition).getWords().get(childPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getWord(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within their group, so the same id appears in every group.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.groups.get(groupPosition).getWords().size();
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		ItemViewHolder holder;
		// A recycled row already carries its ItemViewHolder as its tag, so the findViewById
		// lookups run only when a row is first inflated.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(this.context);
			view = inflater.inflate(R.layout.listitem_unknowwords_child, null);
			holder = new ItemViewHolder();
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.checkbox_unknowwords_delete);
			holder.explainText = (TextView) view
					.findViewById(R.id.textview_unknowwords_explain);
			holder.wordText = (TextView) view
					.findViewById(R.id.textview_unknowwords_word);
			holder.notesText = (TextView) view.findViewById(R.id.textview_notes);
			holder.notesLayout = (LinearLayout) view.findViewById(R.id.layout_notes);
			holder.arrowLayout = (RelativeLayout) view
					.findViewById(R.id.local_list_item_arrow_container);
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		final Word word = this.groups.get(groupPosition).getWords()
				.get(childPosition);
		
		//注释
		String notes = this.notesDb.getNotes(word.word);
		holder.notesText.setText(notes);
		if(notes == null || notes.equalsIgnoreCase("")) {
			holder.notesLayout.setVisibility(View.GONE);
		} else {
			holder.notesLayout.setVisibility(View.VISIBLE);
		}
		
		holder.wordText.setText(word.getWord());

		// showExplain and editMode are read on each bind, so toggling them shows only after the
		// list redraws its rows.
		if (showExplain) {
			holder.explainText.setVisibility(View.VISIBLE);
		} else {
			holder.explainText.setVisibility(View.GONE);
		}
		holder.explainText.setText(word.getExplain());

		if (editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.arrowLayout.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.arrowLayout.setVisibility(View.VISIBLE);
		}
		// Every value and listener is set on each bind because a recycled row keeps whatever the
		// previous word left on it.
		holder.checkBox.setChecked(word.isChecked());
		// New listeners are created per bind to capture this row. WordCheckClickListener keeps the
		// positions and looks the word up again on click, while WordMenuClickListener keeps the
		// Word object itself.
		holder.checkBox.setOnClickListener(new WordCheckClickListener(this, groupPosition, childPosition));
		holder.notesLayout.setOnClickListener(new NotesClickListener(this, word.word, holder.notesLayout, holder.notesText));
		holder.arrowLayout.setOnClickListener(new WordMenuClickListener(this, word));

		return view;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getWordGroup(groupPosition);
	}

	/**
	 * 根据分组位置获得分组
	 * 
	 * @param groupPosition
	 * @return
	 */
	public WordGroup getWordGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	/**
	 * 分组数量
	 */
	@Override
	public int getGroupCount() {
		return this.groups == null ? 0 : this.groups.size();
	}

	/**
	 * 根据分组名称，获取分组对象
	 * 
	 * @param title
	 * @return
	 */
	public WordGroup findGroup(String title) {
		// Linear, case-sensitive search that returns the first matching group or null. The loaders
		// call it for each cursor row, so every row costs a scan of the groups built so far.
		for (WordGroup group : groups) {
			if (group.getTitle().equals(title)) {
				return group;
			}
		}

		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		ImageItemViewHolder holder;
		// The group row uses the same holder-in-tag recycling as child rows.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.listitem_unknowwords_group, null);
			holder = new ImageItemViewHolder();
			holder.icon = (ImageView) view
					.findViewById(R.id.imageview_unknowwords_groupimage);
			holder.label = (TextView) view
					.findViewById(R.id.textview_unknowwords_groupname);
			view.setTag(holder);
		} else {
			holder = (ImageItemViewHolder) view.getTag();
		}

		// Icon resource ids come from ThemeUtil for this context, chosen by the expanded state the
		// list passes in.
		if (isExpanded) {
			int groupExpandedIcon = ThemeUtil.getGroupExpandedIcon(this.context);
			holder.icon.setImageResource(groupExpandedIcon);
		} else {
			int groupCollapsedIcon = ThemeUtil.getGroupCollapsedIcon(this.context);
			holder.icon.setImageResource(groupCollapsedIcon);
		}
		String title = this.groups.get(groupPosition).getTitle();
		holder.label.setText(title);

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 是否显示解释
	 * 
	 * @return
	 */
	public boolean isShowExplain() {
		return showExplain;
	}

	/**
	 * 获取排序模式，按字母排序，或按日期排序
	 * 
	 * @return 0=按字母 1=按日期
	 */
	public int getSortMode() {
		return sortMode;
	}

	/** 按日期排序 */
	public void loadWordsByDate() {
		// Rebuilds groups from scratch. Each cursor row becomes a Word and is filed under the
		// title formatRecentDate gives for its adddate, and a group is created the first time a
		// title appears. Groups and their words keep the cursor order set by
		// queryAllOrderedByDate.
		groups.clear();

		Word w = null;
		Cursor cursor = this.wordDb.queryAllOrderedByDate();
		if (cursor != null) {
			// On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
			// body never runs and groups stays empty.
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				w = new Word();
				w.id = cursor.getInt(cursor.getColumnIndex("_id"));
				// The four required columns are trimmed here, so a null value throws
				// NullPointerException, which the catch prints. The Word is still added with the
				// fields set before the failure.
				try {
					w.word = cursor.getString(cursor.getColumnIndex("word"))
							.trim();
					w.phonetic = cursor.getString(
							cursor.getColumnIndex("phonetic")).trim();
					w.explain = cursor
							.getString(cursor.getColumnIndex("explain")).trim();
					w.example = cursor
							.getString(cursor.getColumnIndex("example")).trim();
					// getColumnIndex returns -1 for a missing column, so each optional column is
					// read only if present and a table without it still loads.
					int synonymsIndex = cursor.getColumnIndex("synonyms");
					if (synonymsIndex != -1) {
						w.synonyms = cursor.getString(synonymsIndex);
					}
					int analyzeIndex = cursor.getColumnIndex("analyze");
					if (analyzeIndex != -1) {
						w.analyze = cursor.getString(analyzeIndex);
					}
					int antonymIndex = cursor.getColumnIndex("antonym");
					if (antonymIndex != -1) {
						w.antonym = cursor.getString(antonymIndex);
					}
					int relatedWordsIndex = cursor.getColumnIndex("relatedwords");
					if (relatedWordsIndex != -1) {
						w.relatedWords = cursor.getString(relatedWordsIndex);
					}
					int wordGroupIndex = cursor.getColumnIndex("wordgroup");
					if (wordGroupIndex != -1) {
						w.wordGroup = cursor.getString(wordGroupIndex);
					}
					int rootIndex = cursor.getColumnIndex("root");
					if (rootIndex != -1) {
						w.root = cursor.getString(rootIndex);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				w.recentDate = cursor.getLong(cursor.getColumnIndex("adddate"));
				// Titles are matched through findGroup, so rows with the same formatted date end
				// up in one group even if they are not adjacent in the cursor.
				String title = w.formatRecentDate();

				WordGroup group = this.findGroup(title);
				if (group == null) {
					group = new WordGroup();
					group.setTitle(title);
					groups.add(group);
				}
				group.getWords().add(w);

				cursor.moveToNext();
			}
			cursor.close();
		}
	}

	/** 按字母排序 */
	public void loadWordsByLetter() {
		// Performs the same rebuild as loadWordsByDate, but titles each group by the word's first
		// character upper-cased. For example, "apple" and "Apple" both go into group "A". Only the
		// word column is trimmed here.
		groups.clear();

		Word w = null;
		Cursor cursor = this.wordDb.queryAllOrderedByWord();
		if (cursor != null) {
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				w = new Word();
				w.id = cursor.getInt(cursor.getColumnIndex("_id"));
				// word is read and trimmed before the try, so a null word throws out of the whole
				// load instead of being printed and skipped.
				w.word = cursor.getString(cursor.getColumnIndex("word")).trim();
				try {
					w.phonetic = cursor.getString(cursor
							.getColumnIndex("phonetic"));
					w.explain = cursor
							.getString(cursor.getColumnIndex("explain"));
					w.example = cursor
							.getString(cursor.getColumnIndex("example"));
					int synonymsIndex = cursor.getColumnIndex("synonyms");
					if (synonymsIndex != -1) {
						w.synonyms = cursor.getString(synonymsIndex);
					}
					int analyzeIndex = cursor.getColumnIndex("analyze");
					if (analyzeIndex != -1) {
						w.analyze = cursor.getString(analyzeIndex);
					}
					int antonymIndex = cursor.getColumnIndex("antonym");
					if (antonymIndex != -1) {
						w.antonym = cursor.getString(antonymIndex);
					}
					int relatedWordsIndex = cursor.getColumnIndex("relatedwords");
					if (relatedWordsIndex != -1) {
						w.relatedWords = cursor.getString(relatedWordsIndex);
					}
					int wordGroupIndex = cursor.getColumnIndex("wordgroup");
					if (wordGroupIndex != -1) {
						w.wordGroup = cursor.getString(wordGroupIndex);
					}
					int rootIndex = cursor.getColumnIndex("root");
					if (rootIndex != -1) {
						w.root = cursor.getString(rootIndex);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// An empty word makes substring(0, 1) throw StringIndexOutOfBoundsException, which
				// nothing here catches.
				String title = w.word.substring(0, 1).toUpperCase();
				WordGroup group = this.findGroup(title);
				if (group == null) {
					group = new WordGroup();
					group.setTitle(title);
					groups.add(group);
				}
				group.getWords().add(w);

				cursor.moveToNext();
			}
			cursor.close();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Every group is expanded before the base notification, so after any refresh all groups
		// show their words.
		for (int index = 0; index < this.groups.size(); index++) {
			this.listView.expandGroup(index);
		}
		super.notifyDataSetChanged();
	}

	/** 删除选定的单词 */
	public void deleteSelectedWord() {
		// Needs selectedWord set, as WordMenuClickListener does before the menu opens.
		// deleteWordAt reloads groups, the notify redraws the list, and the toast still reads the
		// removed Word's text.
		deleteWordAt(selectedWord.getId());
		this.notifyDataSetChanged();
		Toast.makeText(context, "已删除单词" + selectedWord.word, 1000).show();
	}

	/** 显示选中的单词信息 */
	public void showSelectedWordInfo() {
		showWordInfoDialog(selectedWord);
	}

	/**
	 * 重新加载单词列表
	 */
	public void reloadWords() {
		// Reloads only for sortMode 0 or 1 and never notifies the list; callers follow with
		// notifyDataSetChanged when the view must change.
		if (sortMode == 1) {
			loadWordsByDate();
		} else if (sortMode == 0) {
			loadWordsByLetter();
		}
	}

	/**
	 * 设置编辑模式
	 * 
	 * @param editMode
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * 设置是否显示解释
	 * 
	 * @param showExplain
	 */
	public void setShowExplain(boolean showExplain) {
		this.showExplain = showExplain;
	}

	/**
	 * 设置排序模式
	 * 
	 * @param sortMode
	 *            0=按字母 1=按日期
	 */
	public void setSortMode(int sortMode) {
		this.sortMode = sortMode;
		// Reloads at once under the new mode; as with reloadWords, notifying the list is left to
		// the caller.
		this.reloadWords();
	}
	
	/** 显示笔记对话框 */
	final void showNotesDialog(String word, LinearLayout notesLayout, TextView notesView) {
		// Opens an editable notes dialog prefilled from notesDb. OK saves through
		// NotesSaveClickListener, which also refreshes the given row views so the list need not be
		// rebuilt; cancel only dismisses.
		final Dialog dialog = new Dialog(context, R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_wordnotes);
		dialog.setCancelable(true);
		final EditText notes = (EditText) dialog.findViewById(R.id.edittext_notes);
		notes.setText(notesDb.getNotes(word));
		Button btOk = (Button) dialog.findViewById(R.id.button_ok);
		btOk.setOnClickListener(new NotesSaveClickListener(this, notes, word, notesLayout, notesView, dialog));
		Button btCancel = (Button) dialog.findViewById(R.id.button_cancel);
		btCancel.setOnClickListener(new DialogDismissClickListener(this, dialog));
		dialog.show();
	}
	
	/** 显示word弹出菜单 */
	public void showPopupMenu(View view) {
		// The item ids 0 and 1 must match the cases in UnknownWordPopupItemListener: 0 deletes and 1
		// shows details.
		PopupMenu popupMenu = new PopupMenu(context);
		popupMenu.addItem(0, "删除");
		popupMenu.addItem(1, "查看");
		popupMenu.setOnMenuItemClickListener(new UnknownWordPopupItemListener(this));
		popupMenu.show(view);
	}
	
	/** 显示Word信息对话框 */
	private void showWordInfoDialog(Word word) {
		// Fills a read-only details dialog for word and shows it; each optional section's title
		// and text are hidden together when that field is null or empty.
		final Dialog dialog = new Dialog(context, R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_wordinfo);
		dialog.setCancelable(true);
		Button btCancel = (Button) dialog.findViewById(R.id.button_cancel);
		btCancel.setOnClickListener(new DialogCancelClickListener(this, dialog));
		
		// Notes here go through a separate store that is opened and closed within this call, not
		// through notesDb.
		UserNotesStore notesStore = new UserNotesStore(context);
		String notes = notesStore.getNotes(word.word);
		notesStore.close();
		LinearLayout notesLayout = (LinearLayout) dialog.findViewById(R.id.layout_notes);
		if(notes == null || notes.equalsIgnoreCase("")) {
			notesLayout.setVisibility(View.GONE);
		} else {
			notesLayout.setVisibility(View.VISIBLE);
		}
		TextView tvNotes = (TextView) dialog.findViewById(R.id.textview_notes);
		tvNotes.setText(notes);

		TextView tvWord = (TextView) dialog.findViewById(R.id.textview_word);
		tvWord.setText(word.word);

		TextView tvPhonetic = (TextView) dialog.findViewById(R.id.textview_phonetic);
		// The phonetic typeface is loaded from the app assets on every call.
		Typeface face = Typeface.createFromAsset(context.getAssets(),
						"font/segoeui.ttf");
		tvPhonetic.setTypeface(face);
		tvPhonetic.setText(word.phonetic);

		TextView explain = (TextView) dialog.findViewById(R.id.textview_explain);
		TextView example = (TextView) dialog.findViewById(R.id.textview_example);
		TextView wordGroup = (TextView) dialog.findViewById(R.id.textview_wordgroup);
		TextView relatedWords = (TextView) dialog.findViewById(R.id.textview_relatedwords);
		TextView root = (TextView) dialog.findViewById(R.id.textview_root);
		TextView analyze = (TextView) dialog.findViewById(R.id.textview_analyze);
		TextView synonyms = (TextView) dialog.findViewById(R.id.textview_synonyms);
		TextView antonym = (TextView) dialog.findViewById(R.id.textview_antonym);

		TextView explainTitle = (TextView) dialog.findViewById(R.id.textview_explain_title);
		TextView exampleTitle = (TextView) dialog.findViewById(R.id.textview_example_title);
		TextView wordgroupTitle = (TextView) dialog.findViewById(R.id.textview_wordgroup_title);
		TextView relatedWordsTitle = (TextView) dialog.findViewById(R.id.textview_relatedwords_title);
		TextView rootTitle = (TextView) dialog.findViewById(R.id.textview_root_title);
		TextView analyzeTitle = (TextView) dialog.findViewById(R.id.textview_analyze_title);
		TextView synonymsTitle = (TextView) dialog.findViewById(R.id.textview_synonyms_title);
		TextView antonymTitle = (TextView) dialog.findViewById(R.id.textview_antonym_title);

		explain.setText(word.explain);
		example.setText(word.example);
		wordGroup.setText(word.wordGroup);
		relatedWords.setText(word.relatedWords);
		root.setText(word.root);
		analyze.setText(word.analyze);
		synonyms.setText(word.synonyms);
		antonym.setText(word.antonym);

		if (word.explain == null
				|| word.explain.equalsIgnoreCase("")) {
			explainTitle.setVisibility(View.GONE);
			explain.setVisibility(View.GONE);
		} else {
			explainTitle.setVisibility(View.VISIBLE);
			explain.setVisibility(View.VISIBLE);
		}
		if (word.example == null
				|| word.example.equalsIgnoreCase("")) {
			exampleTitle.setVisibility(View.GONE);
			example.setVisibility(View.GONE);
		} else {
			exampleTitle.setVisibility(View.VISIBLE);
			example.setVisibility(View.VISIBLE);
		}
		if (word.wordGroup == null
				|| word.wordGroup.equalsIgnoreCase("")) {
			wordgroupTitle.setVisibility(View.GONE);
			wordGroup.setVisibility(View.GONE);
		} else {
			wordgroupTitle.setVisibility(View.VISIBLE);
			wordGroup.setVisibility(View.VISIBLE);
		}
		if (word.relatedWords == null
				|| word.relatedWords.equalsIgnoreCase("")) {
			relatedWordsTitle.setVisibility(View.GONE);
			relatedWords.setVisibility(View.GONE);
		} else {
			relatedWordsTitle.setVisibility(View.VISIBLE);
			relatedWords.setVisibility(View.VISIBLE);
		}
		if (word.root == null || word.root.equalsIgnoreCase("")) {
			rootTitle.setVisibility(View.GONE);
			root.setVisibility(View.GONE);
		} else {
			rootTitle.setVisibility(View.VISIBLE);
			root.setVisibility(View.VISIBLE);
		}
		if (word.analyze == null
				|| word.analyze.equalsIgnoreCase("")) {
			analyzeTitle.setVisibility(View.GONE);
			analyze.setVisibility(View.GONE);
		} else {
			analyzeTitle.setVisibility(View.VISIBLE);
			analyze.setVisibility(View.VISIBLE);
		}
		if (word.synonyms == null
				|| word.synonyms.equalsIgnoreCase("")) {
			synonymsTitle.setVisibility(View.GONE);
			synonyms.setVisibility(View.GONE);
		} else {
			synonymsTitle.setVisibility(View.VISIBLE);
			synonyms.setVisibility(View.VISIBLE);
		}
		if (word.antonym == null
				|| word.antonym.equalsIgnoreCase("")) {
			antonymTitle.setVisibility(View.GONE);
			antonym.setVisibility(View.GONE);
		} else {
			antonymTitle.setVisibility(View.VISIBLE);
			antonym.setVisibility(View.VISIBLE);
		}

		dialog.show();
	}

	/** 关闭数据库 */
	public void closeDatabases() {
		// Exceptions are only printed; since both closes share one try, a failure closing wordDb
		// leaves notesDb open.
		try {
			this.wordDb.close();
			this.notesDb.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/** 刷新笔记内容 */
	final void refreshNotes(String word, LinearLayout notesLayout, TextView notesView) {
		// Re-reads the word's notes from notesDb and applies them to the given row views, hiding
		// the notes area for null or empty text; NotesSaveClickListener calls this after saving.
		String notes = notesDb.getNotes(word);
		notesView.setText(notes);
		if(notes == null || notes.equalsIgnoreCase("")) {
			notesLayout.setVisibility(View.GONE);
		} else {
			notesLayout.setVisibility(View.VISIBLE);
		}
	}
}
