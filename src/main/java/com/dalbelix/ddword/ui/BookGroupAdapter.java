/*
 * Shows online word books grouped by WordSet in an expandable list, and drives each book row's
 * buttons and download progress. getChildView compares the online BookData with the local record
 * from WordBookInfoHelper to choose among the download, update and select buttons. It then
 * overlays progress from downloadInfos, a task list the owner shares with this adapter and refills
 * from DownloadManager. Row buttons call back into onDownload, which checks the book is free and
 * the network is up, then asks before using a non-WiFi connection, and finally queues both files.
 * onSelectBook saves the chosen book to preferences and finishes the hosting Activity.
 */
package com.dalbelix.ddword.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.ddword.R;
import com.dalbelix.ddword.download.DownloadManager;
import com.dalbelix.ddword.download.TaskInfo;
import com.dalbelix.ddword.model.BookData;
import com.dalbelix.ddword.model.WordSet;
import com.dalbelix.ddword.provider.WordBookInfoHelper;
import com.dalbelix.util.Logger;
import com.dalbelix.util.NetworkUtils;
import com.dalbelix.util.PreferenceUtils;
import com.dalbelix.util.StudyPlanUtil;
import com.dalbelix.util.ThemeUtil;
import com.dalbelix.util.ToastUtil;

import java.util.ArrayList;

public class BookGroupAdapter extends BaseExpandableListAdapter {

	/**
	 * Group list read on every bind; each group's items are cast to BookData in getChildView, so
	 * they must be BookData instances.
	 */
	ArrayList<WordSet> groups;
	Context context;
	private LayoutInflater inflater;
	/**
	 * Read-only here and never copied, so the owner can clear and refill it and then call
	 * notifyDataSetChanged to update progress.
	 */
	ArrayList<TaskInfo> downloadInfos;

	public BookGroupAdapter(Context context, ArrayList<WordSet> groups,
			ArrayList<TaskInfo> downloadInfos) {
		this.groups = groups;
		this.downloadInfos = downloadInfos;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		// A null group list shows as an empty list rather than failing.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which is why hasStableIds reports false: a group's id changes if
		// the list is reordered.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Holders cache the row's child views in the row's tag, so recycled rows skip findViewById on
	 * every bind.
	 */
	class GroupViewHolder {
		ImageView imageView;
		TextView nameText;
	}

	final class ChildViewHolder {
		TextView title;
		TextView subtitle;
		TextView wordCount;
		TextView bookSize;
		TextView audioSize;
		TextView downloadButton;
		TextView updateButton;
		TextView selectButton;
		TextView downloadedLabel;
		ProgressBar progressBar;
		LinearLayout downloadInfoLayout;
		TextView statusText;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder = null;
		// Inflate and look up views only for a new row; a recycled row already carries its holder
		// as its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_online_wordbook_group, null);
			viewHolder = new GroupViewHolder();
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imageview_unknowwords_groupimage);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.textview_unknowwords_groupname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		// The arrow icon follows the expanded state, and ThemeUtil picks the drawable for the
		// current theme.
		if (isExpanded) {
			viewHolder.imageView.setImageResource(ThemeUtil.getGroupExpandedIcon(context));
		} else {
			viewHolder.imageView.setImageResource(ThemeUtil.getGroupCollapsedIcon(context));
		}
		String title = groups.get(groupPosition).getName();
		viewHolder.nameText.setText(title);
		return convertView;

	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder childViewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_online_booklist_item,
					null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.title = (TextView) convertView
					.findViewById(R.id.tv_book_title);
			childViewHolder.subtitle = (TextView) convertView
					.findViewById(R.id.tv_book_subtitle);
			childViewHolder.wordCount = (TextView) convertView
					.findViewById(R.id.tv_word_count);
			childViewHolder.bookSize = (TextView) convertView
					.findViewById(R.id.tv_book_size);
			childViewHolder.audioSize = (TextView) convertView
					.findViewById(R.id.tv_audio_size);
			childViewHolder.downloadButton = (TextView) convertView
					.findViewById(R.id.tv_download_book);
			childViewHolder.updateButton = (TextView) convertView
					.findViewById(R.id.tv_update_book);
			childViewHolder.selectButton = (TextView) convertView
					.findViewById(R.id.tv_select_study);
			childViewHolder.downloadedLabel = (TextView) convertView
					.findViewById(R.id.tv_already_downloaded);
			childViewHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressbar_download);
			childViewHolder.downloadInfoLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_download_info);
			childViewHolder.statusText = (TextView) convertView
					.findViewById(R.id.tv_status);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		final BookData bookData = (BookData) groups.get(groupPosition)
				.getItems().get(childPosition);
		childViewHolder.title.setText(bookData.title);
		childViewHolder.subtitle.setText(bookData.subtitle);
		String wordCountStr = Integer.toString(bookData.wordCount);
		childViewHolder.wordCount.setText(wordCountStr);
		// Total size is book plus audio bytes over 1 MiB, shown with two decimals. For example,
		// 3145728 + 1048576 = 4194304 bytes gives "4.00M".
		float fSize = (float) (bookData.bookSize + bookData.audioSize)
				/ (float) (1024 * 1024);
		String downloadRequireSpaceStr = String.format("%.2f", fSize);
		downloadRequireSpaceStr = downloadRequireSpaceStr + "M";
		childViewHolder.bookSize.setText(downloadRequireSpaceStr);
		// The audio size alone, computed the same way: 524288 bytes gives "0.50M".
		float fAudioSize = (float) bookData.audioSize / (float) (1024 * 1024);
		String downloadAudioSpaceStr = String.format("%.2f", fAudioSize);
		downloadAudioSpaceStr = downloadAudioSpaceStr + "M";
		childViewHolder.audioSize.setText(downloadAudioSpaceStr);

		// Button state: a book missing from the DB shows only download. A local book with an older
		// dbVersion than the online one (local 2, online 3) shows only update. Otherwise select
		// shows only if the local record is marked downloaded.
		boolean isExistInDb = false, isNeedUpdate = false;
		BookData dbBook = WordBookInfoHelper.getByDbName(context,
				bookData.dbName);
		if (dbBook != null) {
			isExistInDb = true;
			if (bookData.dbVersion > dbBook.dbVersion) {
				isNeedUpdate = true;
			}
		}
		if (isExistInDb) {
			childViewHolder.downloadButton.setVisibility(View.GONE);
			if (isNeedUpdate) {
				childViewHolder.updateButton.setVisibility(View.VISIBLE);
				childViewHolder.selectButton.setVisibility(View.GONE);
			} else {
				childViewHolder.updateButton.setVisibility(View.GONE);
				childViewHolder.selectButton
						.setVisibility(dbBook.downloaded ? View.VISIBLE
								: View.GONE);
			}
		} else {
			childViewHolder.downloadButton.setVisibility(View.VISIBLE);
			childViewHolder.updateButton.setVisibility(View.GONE);
			childViewHolder.selectButton.setVisibility(View.GONE);
		}

		// click listener
		childViewHolder.downloadButton
				.setOnClickListener(new DownloadButtonClickListener(this, bookData));

		// Listeners are rebuilt on every bind so that a recycled row acts on the book it now
		// shows, not on the one it was inflated for.
		childViewHolder.updateButton.setOnClickListener(new UpdateButtonClickListener(this, bookData));
		childViewHolder.selectButton.setOnClickListener(new SelectButtonClickListener(this, bookData));

		// An active task overrides the button state above: the download button is hidden and the
		// progress layout shown. The bar is scaled to 0..100.
		TaskInfo taskInfo = findDownloadInfo(bookData);
		if (taskInfo != null) {
			childViewHolder.downloadButton.setVisibility(View.GONE);
			childViewHolder.downloadInfoLayout.setVisibility(View.VISIBLE);
			childViewHolder.progressBar.setMax(100);
			childViewHolder.progressBar.setProgress(taskInfo.progress);
			Logger.info("OnlineGroupWordBookAdapter",
					"downloadTaskInfo.nDownloadPercent ="
							+ taskInfo.progress);
			Logger.info("OnlineGroupWordBookAdapter",
					"downloadTaskInfo.nStatus =" + taskInfo.state);
			// state 2: downloading, state 0: waiting; type 0: word file, otherwise audio
			if (taskInfo.state == 2) {
				childViewHolder.statusText.setVisibility(View.VISIBLE);
				if (taskInfo.type == 0)
					childViewHolder.statusText.setText("正在下载词库");
				else
					childViewHolder.statusText.setText("正在下载语音包");
			} else if (taskInfo.state == 0) {
				childViewHolder.statusText.setVisibility(View.VISIBLE);
				if (taskInfo.type == 0)
					childViewHolder.statusText.setText("准备下载词库");
				else
					childViewHolder.statusText.setText("准备下载语音包");
			} else {
				// Any other state keeps the progress bar visible but hides the status line.
				childViewHolder.statusText.setVisibility(View.GONE);
			}
		} else {
			// This must be reset explicitly, because a recycled row may still have the layout
			// visible from another book.
			childViewHolder.downloadInfoLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows never report as selectable; all actions go through the row's buttons.
		return false;
	}

	/**
	 * Picking the book that is already current (same dbName, ignoring case) does nothing. Any
	 * other book is saved and the screen is closed.
	 */
	final void onSelectBook(BookData book) {
		String dbName = PreferenceUtils.getBookDbName(context);
		if (dbName.equalsIgnoreCase(book.dbName)) {
			Logger.info("OnlineGroupWordBookAdapter",
					"onSelectBook same book ,do noting return ");
			return;
		}

		saveBookSettings(book);
		closeActivity();
	}

	private void saveBookSettings(BookData book) {
		PreferenceUtils.setBookDbName(context, book.dbName);
		// The id comes from the local DB record, not the online BookData, so the book must already
		// exist locally.
		PreferenceUtils.setBookId(context, WordBookInfoHelper.getByDbName(context, book.dbName).id);
		PreferenceUtils.setBookTitle(context, book.title);
		PreferenceUtils.setBookWordCount(context, book.wordCount);
		// Today's study progress is reset after the new book is stored.
		StudyPlanUtil.resetTodayStudy(context);
	}

	private void closeActivity() {
		// Requires the adapter to have been built with an Activity context, or this cast throws.
		Activity activity = (Activity) context;
		activity.finish();
		// overridePendingTransition exists only from API 5, hence the check against DONUT (API 4).
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			activity.overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
		}
	}

	final void onDownload(BookData bookData) {
		Logger.info("OnlineGroupWordBookAdapter", "onDownload  bookData="
				+ bookData.title);

		// Checks in order: non-free books are refused with a toast, and nothing is queued.
		if(!bookData.isFree){
			Logger.error("OnlineGroupWordBookAdapter",
					"onMenuDownload open the not free Leason,return");
			ToastUtil.showToast(context,
					"当前版本不支持下载VIP课程，请升级版本后使用。");
			return;
		} else if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
		} else if (!NetworkUtils.isWifiConnected(context)) {
			// On a non-WiFi connection the user must confirm. Confirm runs startDownload and
			// dismisses the dialog; cancel only dismisses it.
			final Dialog dialog = new Dialog(context, R.style.NoTitleDialog);
			dialog.setContentView(R.layout.dialog_custom_layout);
			dialog.setCancelable(true);
			TextView title = (TextView) dialog.findViewById(R.id.tv_title);
			title.setText("WiFi网络不可用");
			TextView msg = (TextView) dialog.findViewById(R.id.tv_message);
			msg.setText("当前WiFi网络不可用， 是否确认通过移动网络下载?");
			Button ok = (Button) dialog.findViewById(R.id.button_ok);
			ok.setOnClickListener(new DownloadConfirmListener(this, bookData, dialog));
			Button cancel = (Button) dialog.findViewById(R.id.button_cancel);
			cancel.setOnClickListener(new DownloadCancelListener(this, dialog));
			dialog.show();
		} else {
			startDownload(bookData);
		}
	}

	// queues the word file (type 0) and the audio file (type 1)
	void startDownload(BookData bookData) {
		// Reached either directly on WiFi or from the confirm dialog. Both tasks carry the same
		// BookData, and the audio task's title gets an " audio" suffix.
		DownloadManager.getInstance().addTask(bookData.bookUrl, bookData.title, 0,
				bookData);
		DownloadManager.getInstance().addTask(bookData.audioUrl,
				bookData.title + " audio", 1, bookData);
	}

	/**
	 * A linear scan returning the first task whose URL matches the book's word or audio URL,
	 * ignoring case. When both files are queued, the row shows whichever task comes first in the
	 * list. It returns null if none match.
	 */
	private TaskInfo findDownloadInfo(BookData bookData) {
		for (int i = 0; i < downloadInfos.size(); i++) {
			TaskInfo info = downloadInfos.get(i);
			if (info.url.equalsIgnoreCase(bookData.bookUrl)
					|| info.url.equalsIgnoreCase(bookData.audioUrl)) {
				Logger.info("OnlineGroupWordBookAdapter",
						"getDownloadInfo title=" + info.title + ", status="
								+ info.state);
				return info;
			}
		}

		return null;
	}

}
