/*
 * Hosts the local word book list. A CursorLoader reads word book info rows into
 * LocalWordBookAdapter. The download task list handed to that adapter is refilled from
 * DownloadManager whenever the page becomes visible, resumes, or is told of a download change. The
 * fragment registers itself as DownloadManager's listener only while it is visible and resumed,
 * and clears that registration when it is hidden or paused.
 */
package com.dalbelix.ddword.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalbelix.ddword.R;
import com.dalbelix.ddword.download.DownloadManager;
import com.dalbelix.ddword.download.TaskInfo;
import com.dalbelix.ddword.provider.WordBookInfoHelper;

import java.util.ArrayList;

/**
 * 	在LocalWordBookFragment中展示本地词库。
 */
public class LocalWordBookFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, DownloadManager.DownloadListener {

	private static final String LOGTAG = "LocalWordBookFragment";
	private LocalWordBookAdapter mAdapter;
	private ListView listView;
	/**
	 * The same list object the adapter reads; refreshList changes it in place instead of replacing
	 * it, so the adapter keeps seeing the updates.
	 */
	private ArrayList<TaskInfo> downloadTasks = new ArrayList<TaskInfo>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// listView is assigned in onCreateView, which runs earlier. The adapter starts with no
		// cursor until the loader delivers one.
		mAdapter = new LocalWordBookAdapter(getActivity(), null, downloadTasks);
		listView.setAdapter(mAdapter);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_local_wordbook, container, false);
		listView = (ListView) rootView.findViewById(R.id.listView_list);
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.v(LOGTAG, "visible setUserVisibleHint isVisibleToUser=" + isVisibleToUser);

		if (isVisibleToUser) {
			refreshList();
			DownloadManager.getInstance().setListener(this);
		} else {
			DownloadManager.getInstance().clearListener();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v(LOGTAG, "visible onPause IN");
		DownloadManager.getInstance().clearListener();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registers again only when this page is the visible one, undoing the clear done in
		// onPause.
		final boolean visible = getUserVisibleHint();
		Log.v(LOGTAG, "visible onResume IN getUserVisibleHint()=" + visible);
		if (visible) {
			refreshList();
			DownloadManager.getInstance().setListener(this);
		} 
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Uri query = WordBookInfoHelper.getWordBookInfoUri();
		return new CursorLoader(getActivity(), query, null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		mAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mAdapter.swapCursor(null);
	}

	private void refreshList() {
		if (mAdapter != null) {
			downloadTasks.clear();
			downloadTasks.addAll(DownloadManager.getInstance().getAllTasks());
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onChanged() {
		Log.v(LOGTAG, "onDownloadUpdate IN");
		refreshList();
	}

	@Override
	public void onDownloadComplete(String url, String title, int type, String path) {
	}
}
