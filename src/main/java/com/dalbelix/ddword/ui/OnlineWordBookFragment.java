/*
 * Shows the online word book catalogue in an expandable list with live download progress.
 * onCreateView finds the views. onActivityCreated then creates the OnlineWordBookProvider, starts
 * loading, and builds a BookGroupAdapter over the provider's group list and this fragment's task
 * list. onLoaded or onError ends the loading animation; after an error, tapping the failure text
 * loads again. The fragment is DownloadManager's listener only while it is both visible and
 * resumed, and each change copies all tasks into the shared list and redraws.
 */
package com.dalbelix.ddword.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.ddword.R;
import com.dalbelix.ddword.download.DownloadManager;
import com.dalbelix.ddword.download.TaskInfo;
import com.dalbelix.ddword.model.BookData;
import com.dalbelix.ddword.model.WordSet;
import com.dalbelix.ddword.online.OnlineWordBookProvider;
import com.dalbelix.util.Logger;

import java.util.ArrayList;

public class OnlineWordBookFragment extends Fragment implements DownloadManager.DownloadListener,OnlineWordBookProvider.BookListListener {
	private ExpandableListView listView;

	private BookGroupAdapter adapter;
	/**
	 * The same list object the adapter reads; refreshBooks refills it in place so the adapter
	 * keeps seeing the updates.
	 */
	private ArrayList<TaskInfo> books = new ArrayList<TaskInfo>();
	private TextView failureText;
	private OnlineWordBookProvider loader;
	private ImageView loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private void initLoader() {
		loader = new OnlineWordBookProvider(getActivity());
		loader.setListener(this);
		loadData();
	}
	/**
	 * Requires initLoader to have created the loader. It hides any earlier failure text and starts
	 * the spinner.
	 */
	final void loadData() {
		loader.loadBookList();
		showLoading();
	}
	private void showLoading() {
		failureText.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		// The background is the animation drawable set in onCreateView; the cast depends on that
		// resource.
		AnimationDrawable anim = (AnimationDrawable) loadingView.getBackground();
		anim.start();
	}
	
	private void hideLoading() {
		loadingView.setVisibility(View.GONE);
		AnimationDrawable anim = (AnimationDrawable) loadingView.getBackground();
		anim.stop();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.info("OnlineWordBookFragment", "visible setUserVisibleHint isVisibleToUser="+isVisibleToUser);
		// The hint can arrive before onActivityCreated, when the adapter is still null;
		// refreshBooks then does nothing, but the listener is still registered.
		if(isVisibleToUser) {
			refreshBooks();
			DownloadManager.getInstance().setListener(this);
		} else {
			DownloadManager.getInstance().clearListener();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		Logger.info("OnlineWordBookFragment", "visible onPause IN");
		// Paused fragments stop receiving download updates; onResume registers again only if the
		// fragment is still marked visible.
		DownloadManager.getInstance().clearListener();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		boolean isVisibleToUser = getUserVisibleHint();
		Logger.info("OnlineWordBookFragment", "visible onResume IN getUserVisibleHint()="+isVisibleToUser);
		if(isVisibleToUser) {
			refreshBooks();
			DownloadManager.getInstance().setListener(this);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Must run before the adapter is built, because the adapter takes the provider's group
		// list. It also needs the views from onCreateView for the spinner.
		initLoader();
		adapter = new BookGroupAdapter(getActivity(), loader.getBookGroups(), books);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BookItemClickListener(this));
	}

	protected void onBookItemClick(BookData book) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_online_wordbook, container, false);
		
		listView = (ExpandableListView)view.findViewById(R.id.listView_list);
		
		failureText = (TextView) view.findViewById(R.id.tv_failure);
		// The failure text doubles as a retry button.
		failureText.setOnClickListener(new RetryLoadClickListener(this));
		
		this.loadingView = (ImageView)view.findViewById(R.id.iv_loading);
		this.loadingView.setBackgroundResource(R.drawable.common_loading_flower);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onLoaded(ArrayList<WordSet> results) {
		Logger.info("OnlineWordBookFragment", "onBookDataUpdate IN");
		hideLoading();
		// The results argument is not used. The adapter already holds the list from
		// loader.getBookGroups() and is only told to redraw.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(String strError) {
		Logger.error("OnlineWordBookFragment", "onBookDataError IN" + " strError="+ strError);
		hideLoading();
		failureText.setVisibility(View.VISIBLE);
	}

	/**
	 * Replaces the shared task list with every task DownloadManager knows about, then redraws the
	 * rows' progress.
	 */
	private void refreshBooks() {
		if(adapter != null) {
			books.clear();
			books.addAll(DownloadManager.getInstance().getAllTasks());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onChanged() {
		Logger.info("OnlineWordBookFragment", "onDownloadUpdate IN");
		refreshBooks();
	}

	@Override
	public void onDownloadComplete(String url, String path, int type,
			String title) {
		
	}
}
