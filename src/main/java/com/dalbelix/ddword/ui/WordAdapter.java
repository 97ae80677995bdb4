/*
 * Backs a list of word rows: it reads words by position from one of three providers chosen by
 * mode, and fills each row with the word, phonetic, meaning, example, note and word-book button
 * state. Each row's buttons get small listener objects that call back into package-level members
 * here, so the listeners and this adapter share the same stores. The unknown-words book and notes
 * store are opened alongside the chosen provider, and close releases the audio player and all
 * three stores.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.ddword.DDWordApplication;
import com.dalbelix.ddword.R;
import com.dalbelix.ddword.audio.WordAudioPlayer;
import com.dalbelix.ddword.db.BookDataProvider;
import com.dalbelix.ddword.db.ReviewWordsProvider;
import com.dalbelix.ddword.db.UnknownWordsProvider;
import com.dalbelix.ddword.db.UserNotesStore;
import com.dalbelix.ddword.db.WordProvider;
import com.dalbelix.ddword.model.WordItem;
import com.dalbelix.util.PreferenceUtils;

public class WordAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	/**
	 * A separate connection to the unknown-words book, used for membership checks and add/remove
	 * whichever provider feeds the list; listeners reach it directly.
	 */
	UnknownWordsProvider wordBook;
	String query = null;
	private int startPosition = 0;
	int position = 0;
	private boolean detailsVisible = false;
	int fontSize = 10;
	int mode;
	private int viewType;
	private WordProvider wordProvider;
	UserNotesStore notesStore;
	private WordAudioPlayer voicePlayer;
	
	/**
	 * All sources are opened during construction, so the context must already allow database and
	 * audio access.
	 */
	public WordAdapter(Context ctx,int viewType,int sourceMode,String query,int position) {
		mode = sourceMode;
		this.query = query;
		startPosition = position;
		this.viewType = viewType;
		context = ctx;
		inflater = LayoutInflater.from(context);  
		fontSize = PreferenceUtils.getPlanEveryDayWordCount(context);	
		setUpSources();	
	}

	private void setUpSources() {
		// 0: all words of the book, 1: unknown words book, 2: review words
		switch(mode)
		{
		case 0:
			wordProvider = new BookDataProvider(this.context);
			break;
		case 1:
			wordProvider =new UnknownWordsProvider(this.context);
			break;
		case 2:
			wordProvider= new ReviewWordsProvider(this.context);
			break;
		}		
		// Open failures are printed and swallowed; getCount and loadWord then fall back through
		// their own catch blocks.
		try {
			wordProvider.open(this.query);
			wordProvider.skipTo(0);
			position = startPosition;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		voicePlayer = new WordAudioPlayer(this.context);
		wordBook = new UnknownWordsProvider(this.context);
		notesStore = new UserNotesStore(this.context);
	}
	
	/**
	 * Audio is released outside the try so it happens even if a store fails; an exception from
	 * wordProvider.close skips closing the word book and notes store.
	 */
	public void close()
	{
		voicePlayer.release();
		try {
			wordProvider.close();
			wordBook.close();
			notesStore.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens a cancelable editor prefilled with the stored note; OK saves and refreshes the passed
	 * row views, Cancel discards the edit.
	 */
	final void showNotesDialog(String word,LinearLayout notesLayout,TextView notesTxtView)
	{
		final Dialog dialog = new Dialog(context,R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_wordnotes);
		dialog.setCancelable(true);
		
		EditText noteInput = (EditText)dialog.findViewById(R.id.edittext_notes);
		noteInput.setText(this.notesStore.getNotes(word));
		
		Button btnOk = (Button)dialog.findViewById(R.id.button_ok);    
		btnOk.setOnClickListener(new WordAdapterSaveNotesListener(this, noteInput, word,notesLayout,notesTxtView,dialog));

		Button btnCancel = (Button)dialog.findViewById(R.id.button_cancel);
		btnCancel.setOnClickListener(new NotesCancelListener(this, dialog));
		dialog.show();
	}

	
	/**
	 * The toast only warns when text-to-speech is needed and the app-wide enabled flag is false;
	 * play is attempted in every case.
	 */
	void playVoice(String word)
	{
		if (voicePlayer.isTtsNeeded(word)) {
			if (DDWordApplication.enabled == false)
					Toast.makeText(context, "语音数据不存在,请先下载语音包", 2000).show();
		}
		voicePlayer.play(word);
	}
	


	/**
	 * Shows the notes area only for a non-empty note; null or empty text hides it with GONE, the
	 * same rule getView applies.
	 */
	final void showNotes(String word, LinearLayout notesLayout, TextView notesView) {
		String notes = notesStore.getNotes(word);
		notesView.setText(notes);
		if (notes!=null && !notes.equalsIgnoreCase(""))
		{
			notesLayout.setVisibility(View.VISIBLE);
		} else {
			notesLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Moves the provider to the position, reads that word and looks up its word-book membership;
	 * on an exception the trace is printed and whatever was assigned so far is returned.
	 */
	private WordItem loadWord(int position)
	{
		WordItem word = new WordItem();
		try {
			wordProvider.skipTo(position);
			word = wordProvider.getCurrentWord();
			word.inWordBook = isInWordBook(word.word);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return word;
	}
	
	/**
	 * Reports 0 when the provider throws, so the list shows empty instead of failing.
	 */
	@Override
	public int getCount() {
		int count = 0;
		try {		
			count = wordProvider.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {		
		return loadWord(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Reuses rows through a holder kept as the view's tag; listeners are rebuilt on every bind so
	 * a recycled row acts on the word now at its position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WordAdapterViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_browsemode, null);
			holder = new WordAdapterViewHolder();
			holder.wordView = (TextView) convertView.findViewById(R.id.textview_word);
			holder.phoneticView = (TextView) convertView.findViewById(R.id.textview_phonetic);
			
		    // The font asset is loaded only when a new row is inflated; recycled rows keep the
		    // typeface already set.
		    Typeface face = Typeface.createFromAsset(context.getAssets(), "font/segoeui.ttf");
		    holder.phoneticView.setTypeface(face);
			
			holder.explainView = (TextView) convertView.findViewById(R.id.textview_explain);
			holder.exampleView = (TextView) convertView.findViewById(R.id.textview_example);
			holder.detailButton = (Button) convertView.findViewById(R.id.button_showdetail);	
			holder.voiceButton = (Button) convertView.findViewById(R.id.button_playvoice);	
			holder.addRemoveButton = (Button) convertView.findViewById(R.id.button_addunknow);
			holder.detailLayout = convertView.findViewById(R.id.layout_detail);
			holder.notesButton =(Button)convertView.findViewById(R.id.button_addnotes);
			holder.notesView = (TextView) convertView.findViewById(R.id.textview_notes);
			holder.notesLayout = (LinearLayout) convertView.findViewById(R.id.layout_notes);
			convertView.setTag(holder);
		} else {
			holder = (WordAdapterViewHolder) convertView.getTag();
		}

		WordItem word = loadWord(position);
		String notes = notesStore.getNotes(word.word);
		
		holder.notesView.setText(notes);
		if (notes!=null &&  !notes.equalsIgnoreCase(""))
		{
			holder.notesLayout.setVisibility(View.VISIBLE);
		} else {
			holder.notesLayout.setVisibility(View.GONE);
		}
		
		holder.wordView.setText(word.word);
		holder.phoneticView.setText(word.phonetic);
		holder.explainView.setText(word.explain);
		holder.exampleView.setText(word.example);
		
		if (word.inWordBook)
		{
			holder.addRemoveButton.setBackgroundResource(R.drawable.selector_button_remove);
		}else {
			holder.addRemoveButton.setBackgroundResource(R.drawable.selector_button_add);
		}
		
			
		// Every bind applies the shared detailsVisible flag, so a detail opened through
		// DetailToggleListener is reset when the row is rebound.
		if (!detailsVisible)
		{
			holder.detailLayout.setVisibility(View.GONE);	
			holder.detailButton.setVisibility(View.VISIBLE);		
		}	else {
			holder.detailLayout.setVisibility(View.VISIBLE);
			holder.detailButton.setVisibility(View.INVISIBLE);	
				
		}
		
		holder.detailButton.setOnClickListener(new DetailToggleListener(this, holder.detailLayout));
		holder.voiceButton.setOnClickListener(new WordAdapterVoiceListener(this, word));
		// These listeners share this WordItem, so a flip of inWordBook in toggleWordBook or the
		// delete listener is seen by later clicks on the same row.
		holder.addRemoveButton.setOnClickListener(new WordToggleListener(this, word));
		
		final LinearLayout notesLayout = holder.notesLayout;
		final TextView notesView = holder.notesView;
		
		holder.notesButton.setOnClickListener(new NotesButtonListener(this, word, notesLayout, notesView));
		
		holder.notesLayout.setOnClickListener(new NotesLayoutListener(this, word, notesLayout, notesView));
		
		return convertView;

	}
	
	private boolean isInWordBook(String word) {
		if (word == null || word.equals(""))
			return false;
		
		return wordBook.containsWord(word);
	}
	
	/**
	 * Removal waits for confirmation and changes state only on OK; adding is immediate and updates
	 * store, item flag and button together.
	 */
	final void toggleWordBook(WordItem word,Button button)
	{		
		if (word.inWordBook) {
				confirmRemove(word, button);
		} else {
			wordBook.insertWord(word);
			Toast.makeText(context, word.word+"已加入生词本", Toast.LENGTH_SHORT).show();
			word.inWordBook = true;
			button.setBackgroundResource(R.drawable.selector_button_remove);
		}
	}
	
	/**
	 * The OK listener performs the delete and button update; Cancel only dismisses.
	 */
	public void confirmRemove(WordItem word,Button button)
	{
		final Dialog dlg = new Dialog(context,R.style.NoTitleDialog);
		dlg.setContentView(R.layout.dialog_custom_layout);
		dlg.setCancelable(true);
		TextView txtTitle = (TextView)dlg.findViewById(R.id.tv_title);
		txtTitle.setText("删除确认");
		TextView txtMsg = (TextView)dlg.findViewById(R.id.tv_message);
		txtMsg.setText("确定从生词本删除"+ word.word+"?");
		Button btnOk = (Button)dlg.findViewById(R.id.button_ok);    
		btnOk.setOnClickListener(new WordAdapterConfirmDeleteListener(this, word,dlg,button));
		Button btnCancel = (Button)dlg.findViewById(R.id.button_cancel);
		btnCancel.setOnClickListener(new DeleteCancelListener(this, dlg));
		dlg.show();
	}
	
}
