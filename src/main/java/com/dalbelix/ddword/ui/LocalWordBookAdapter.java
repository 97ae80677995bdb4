/*
 * Binds rows of the local word book list from a cursor of book info, overlays any matching
 * download task on each row, and wires each row's buttons to small listener classes that call back
 * into this adapter. The download task list is shared by reference with its owner, which refills
 * it and calls notifyDataSetChanged so the rows redraw with fresh progress. Picking a book stores
 * it as current in preferences. The arrow opens a popup menu that acts on selectedBook and leads
 * to delete or audio download flows, which pass through confirm dialogs and a network check before
 * reaching DownloadManager.
 */
package com.dalbelix.ddword.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.util.Logger;
import com.dalbelix.util.NetworkUtils;
import com.dalbelix.util.PreferenceUtils;
import com.dalbelix.util.StudyPlanUtil;
import com.dalbelix.ddword.R;
import com.dalbelix.ddword.download.DownloadManager;
import com.dalbelix.ddword.download.TaskInfo;
import com.dalbelix.ddword.model.BookData;
import com.dalbelix.ddword.provider.WordBookInfoHelper;
import com.dalbelix.ddword.provider.WordBookInfoMapper;
import com.dalbelix.ddword.views.PopupMenu;

import java.io.File;
import java.util.ArrayList;

public class LocalWordBookAdapter extends CursorAdapter {
	private final static String LOG_TAG = "LocalWordBookAdapter";

	/**
	 * Owned by the caller and read on every bind; it must not be null, because findDownloadTask
	 * iterates it directly.
	 */
	private ArrayList<TaskInfo> downloadTasks = null;

	private LayoutInflater inflater;

	Context context;
	/**
	 * The book whose menu is open; BookMenuClickListener sets it before showBookMenu, and both the
	 * menu and PopupMenuItemListener read it.
	 */
	BookData selectedBook;

	public LocalWordBookAdapter(Context context, Cursor c, ArrayList<TaskInfo> downloadTasks) {
		// The true flag asks CursorAdapter to requery on content changes. The cursor may be null
		// here, because the fragment passes null and swaps a real cursor in once loading ends.
		super(context, c, true);
		this.context = context;
		this.downloadTasks = downloadTasks;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The holder is only ever set in newView, so every view passed here must have come from
		// newView.
		ViewHolder holder = (ViewHolder) view.getTag();
		BookData bookData = WordBookInfoMapper.fromCursor(cursor);

		holder.titleText.setText(bookData.title);

		String wordCountString = Integer.toString(bookData.wordCount);
		holder.wordCountText.setText(wordCountString);

		// audioSize is in bytes, and dividing by 1048576 gives megabytes, e.g. 3670016 bytes gives
		// 3.50 and displays "3.50M"; the float casts avoid integer division.
		float fAudioSizeM = (float) bookData.audioSize / (float) (1024 * 1024);
		String audioSizeString = String.format("%.2f", fAudioSizeM) + "M";
		holder.audioSizeText.setText(audioSizeString);

		// download info view:
		TaskInfo downloadTaskInfo = findDownloadTask(bookData.audioUrl);
		// Only a task whose URL matches the book's audio URL shows the progress area, and its
		// progress is read as a percentage against a max of 100.
		if (downloadTaskInfo!=null) {
			holder.downloadInfoLayout.setVisibility(View.VISIBLE);
			holder.progressBar.setMax(100);
			holder.progressBar.setProgress(downloadTaskInfo.progress);
			Logger.log(LOG_TAG, "downloadTaskInfo.nDownloadPercent =" + downloadTaskInfo.progress);
			Logger.log(LOG_TAG, "downloadTaskInfo.nStatus =" + downloadTaskInfo.state);

			// state 2: downloading, state 0: waiting to start; type 0: word book, otherwise audio
			if (downloadTaskInfo.state == 2) {
				holder.statusText.setVisibility(View.VISIBLE);
				if (downloadTaskInfo.type==0)
					holder.statusText.setText("下载词库");
				else
					holder.statusText.setText("下载语音包");
			} else if (downloadTaskInfo.state == 0) {
				holder.statusText.setVisibility(View.VISIBLE);
				if (downloadTaskInfo.type==0)
					holder.statusText.setText("准备下载");
				else
					holder.statusText.setText("准备下载");
			} else {
				// Any other state hides just the status text and leaves the progress bar visible.
				holder.statusText.setVisibility(View.GONE);
			}
		} else {
			// With no task, the whole download area is hidden, because a recycled row may still
			// show it from another book.
			holder.downloadInfoLayout.setVisibility(View.GONE);
		}

		// New listeners are made on each bind so that a recycled row acts on the book it now
		// shows, not on the one it was first bound to.
		holder.selectButton.setOnClickListener(new SelectBookClickListener(this, bookData));
		holder.arrowContainer.setOnClickListener(new BookMenuClickListener(this, bookData));
	}

	/**
	 * Item ids must match PopupMenuItemListener, where 0 deletes and 1 downloads audio. Item 1 is
	 * offered only while selectedBook lacks audio, so selectedBook must be set before this call.
	 */
	protected void showBookMenu(View view) {
		final PopupMenu menu = new PopupMenu(context);
		menu.addItem(0, "删除");
		if (!selectedBook.audioDownloaded)
			menu.addItem(1, "下载语音包");

		menu.setOnMenuItemClickListener(new PopupMenuItemListener(this));
		menu.show(view);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflates without a parent; the holder caches each child view so bindView can skip
		// repeated lookups.
		View view = inflater.inflate(R.layout.view_local_booklist_item, null);

		final ViewHolder holder = new ViewHolder();
		holder.titleText = (TextView) view.findViewById(R.id.tv_book_title);
		holder.subtitleText = (TextView) view.findViewById(R.id.tv_book_subtitle);
		holder.wordCountText = (TextView) view.findViewById(R.id.tv_word_count);
		holder.bookSizeText = (TextView) view.findViewById(R.id.tv_book_size);
		holder.audioSizeText = (TextView) view.findViewById(R.id.tv_audio_size);
		holder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar_download);
		holder.downloadInfoLayout = (LinearLayout) view.findViewById(R.id.layout_download_info);
		holder.statusText = (TextView) view.findViewById(R.id.tv_status);
		holder.selectButton = (TextView) view.findViewById(R.id.tv_select_book);
		holder.arrowContainer = (RelativeLayout) view.findViewById(R.id.local_list_item_arrow_container);
		view.setTag(holder);

		return view;
	}

	/**
	 * A linear scan that returns the first task whose URL equals strUrl ignoring case, or null
	 * when none does; a null strUrl matches nothing, because equalsIgnoreCase returns false for
	 * null.
	 */
	private TaskInfo findDownloadTask(String strUrl) {
		for (int i = 0; i < this.downloadTasks.size(); i++) {
			TaskInfo downloadTaskInfo = this.downloadTasks.get(i);
			if (downloadTaskInfo.url.equalsIgnoreCase(strUrl)) {
				Logger.log(LOG_TAG, "getDownloadInfo title=" + downloadTaskInfo.title + ", status="
						+ downloadTaskInfo.state);
				return downloadTaskInfo;
			}
		}
		return null;
	}

	/**
	 * Compares the stored current database name with the book's, ignoring case. Only a different
	 * book is saved, so reselecting the current one does not reset today's study.
	 */
	private void onSelectBook(BookData bookData) {
		Logger.log(LOG_TAG, "onSelectBook audio of bookData=" + bookData.title);
		String currentBookDbName = PreferenceUtils.getBookDbName(context);
		if (currentBookDbName.equalsIgnoreCase(bookData.dbName)) {
			Logger.log(LOG_TAG, "onSelectBook same book ,do noting return ");
		} else {
			saveCurrentBook(bookData);
		}
	}

	/**
	 * Writes the book's db name, id, title and word count to preferences, then resets today's
	 * study for the newly chosen book.
	 */
	private void saveCurrentBook(BookData bookData) {
		PreferenceUtils.setBookDbName(context, bookData.dbName);
		PreferenceUtils.setBookId(context, bookData.id);
		PreferenceUtils.setBookTitle(context, bookData.title);
		PreferenceUtils.setBookWordCount(context, bookData.wordCount);

		StudyPlanUtil.resetTodayStudy(context);
	}

	/**
	 * The adapter's context must be an Activity or the cast throws. The slide transition is set
	 * after finish, and only above API level 4.
	 */
	private void finishActivity() {
		Activity activity = (Activity)context;
		activity.finish();
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.DONUT) {
			activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
	}

	private void showDownloadAudioDialog(BookData bookData) {
		final Dialog dlg = new Dialog(context, R.style.NoTitleDialog);
		dlg.setContentView(R.layout.dialog_custom_layout);
		dlg.setCancelable(true);

		TextView tvTitle = (TextView) dlg.findViewById(R.id.tv_title);
		tvTitle.setText("下载语音包");

		TextView tvMessage = (TextView) dlg.findViewById(R.id.tv_message);
		tvMessage.setText("当前词库没有语音包，是否开始下载语音包?");

		Button btn = (Button) dlg.findViewById(R.id.button_ok);
		btn.setOnClickListener(new DownloadAudioConfirmListener(this, bookData, dlg));

		btn = (Button) dlg.findViewById(R.id.button_cancel);
		btn.setOnClickListener(new CancelDownloadPromptListener(this, dlg));
		dlg.show();
	}

	/**
	 * Without audio, the download prompt is shown and the book is still made current, but the
	 * screen stays open so the prompt can be seen. With audio, the book is made current and the
	 * screen closes.
	 */
	final void selectBook(BookData bookData) {
		if (!bookData.audioDownloaded) {
			showDownloadAudioDialog(bookData);
			onSelectBook(bookData);
		} else {
			onSelectBook(bookData);
			finishActivity();
		}
	}

	/**
	 * The book being studied cannot be deleted, so a match on the stored db name only shows a
	 * toast. Any other book gets a confirm dialog whose OK button calls deleteBookFile.
	 */
	final void confirmDeleteBook(BookData bookData) {
		Logger.log(LOG_TAG, "onDeleteBook audio of bookData=" + bookData.title);

		final String currentBookDbName = PreferenceUtils.getBookDbName(context);
		if (currentBookDbName.equalsIgnoreCase(bookData.dbName)) {
			Toast toast = Toast.makeText(context, "不能删除正在学习的词库", Toast.LENGTH_SHORT);
			toast.show();
		} else {
			final Dialog dlg = new Dialog(context, R.style.NoTitleDialog);
			dlg.setContentView(R.layout.dialog_custom_layout);
			dlg.setCancelable(true);

			TextView tvTitle = (TextView) dlg.findViewById(R.id.tv_title);
			tvTitle.setText("删除确认");
			TextView tvMessage = (TextView) dlg.findViewById(R.id.tv_message);
			tvMessage.setText("确认删除词库文件?");
			Button btn = (Button) dlg.findViewById(R.id.button_ok);
			btn.setOnClickListener(new DeleteBookConfirmListener(this, bookData, dlg));

			btn = (Button) dlg.findViewById(R.id.button_cancel);
			btn.setOnClickListener(new CancelDeleteBookListener(this, dlg));
			dlg.show();
		}
	}

	/**
	 * Removes the book's info record, then its database file under the app's database path if that
	 * file exists. The delete result is only logged, and notifyDataSetChanged redraws the rows.
	 */
	final void deleteBookFile(BookData bookData) {
		WordBookInfoHelper.deleteByDbName(context, bookData.dbName);
		File file = context.getDatabasePath(bookData.dbName);
		if (file.exists()) {
			boolean ret = file.delete();
			Logger.log(LOG_TAG, "onDeleteBook delete ret=" + ret);
		}
		notifyDataSetChanged();
	}

	/**
	 * There are three outcomes: with no network a toast is shown; with a connection but no Wi-Fi
	 * the user is asked before mobile data is used; with Wi-Fi the download starts at once.
	 */
	final void checkNetworkAndDownload(BookData bookData) {
		final boolean connected = NetworkUtils.isNetworkAvailable(context);
		if (!connected) {
			Toast toast = Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT);
			toast.show();
		} else {
			Boolean wifiConnected = NetworkUtils.isWifiConnected(context);
			if (!wifiConnected) {
				final Dialog dlg = new Dialog(context, R.style.NoTitleDialog);
				dlg.setContentView(R.layout.dialog_custom_layout);
				dlg.setCancelable(true);
				TextView tvTitle = (TextView) dlg.findViewById(R.id.tv_title);
				tvTitle.setText("WiFi网络不可用");
				TextView tvMessage = (TextView) dlg.findViewById(R.id.tv_message);
				tvMessage.setText("当前WiFi网络不可用， 是否确认通过移动网络下载?");
				Button btn = (Button) dlg.findViewById(R.id.button_ok);
				btn.setOnClickListener(new MobileDownloadConfirmListener(this, bookData, dlg));

				btn = (Button) dlg.findViewById(R.id.button_cancel);
				btn.setOnClickListener(new CancelMobileDownloadListener(this, dlg));
				dlg.show();
			} else {
				startDownload(bookData);
			}
		}
	}

	/**
	 * Queues the audio URL with type 1, which bindView treats as an audio task, and with the book
	 * title plus the audio package suffix as the task title; the book object is passed along too.
	 */
	final void startDownload(BookData bookData) {
		Logger.log(LOG_TAG, "doDownload audio of bookData=" + bookData.title);
		// type 1: audio package
		DownloadManager.getInstance().addTask(bookData.audioUrl, 
				bookData.title + " 语音包", 1, bookData);
	}

	// The View Holder design pattern is used to speed up the view updates.
	class ViewHolder {
		TextView titleText;
		TextView subtitleText;
		TextView wordCountText;
		TextView bookSizeText;
		TextView audioSizeText;
		ProgressBar progressBar;
		LinearLayout downloadInfoLayout;
		TextView selectButton;
		RelativeLayout arrowContainer;
		TextView statusText;
	}
}
