/*
 * Searches the current word book as the user types and shows either a list of matches or one
 * word's details. A ViewFlipper holds the result list as child 0 and a WordDetailFragment as child
 * 1. showSearchResult runs the query on the box text and refills the one results list behind the
 * adapter; showWordDetail hides the keyboard, flips to the detail and passes the word to the
 * fragment. The book database name is read once in onCreate.
 */
package com.dalbelix.ddword.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.dalbelix.ddword.R;
import com.dalbelix.ddword.db.BookDataProvider;
import com.dalbelix.ddword.model.WordItem;
import com.dalbelix.util.Logger;
import com.dalbelix.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SearchActivity extends BaseFragmentActivity
{	
	InputMethodManager inputMethodManager;
	ViewFlipper viewFlipper;
	EditText searchBox;
	ListView resultListView;
	ArrayList<WordItem> results = new ArrayList<WordItem>();
	SearchResultAdapter resultAdapter;
	WordDetailFragment detailFragment;
	String currentDbName;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);		
		// The adapter wraps the results list itself, so showSearchResult changes that list in
		// place instead of replacing it.
		resultAdapter = new SearchResultAdapter(this, results);
		initViews();
		
		currentDbName = PreferenceUtils.getBookDbName(this);
		inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(searchBox, 0);	
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initViews()
	{
		searchBox = (EditText)findViewById(R.id.editText_word);
		searchBox.addTextChangedListener(textWatcher);
		searchBox.setOnClickListener(new EmptyClickListener(SearchActivity.this));
		searchBox.setOnKeyListener(new EmptyKeyListener(SearchActivity.this));
		viewFlipper = (ViewFlipper)findViewById(R.id.viewFlipper_search);
		resultListView = (ListView)findViewById(R.id.listView_search);
		resultListView.setAdapter(resultAdapter);
		resultListView.setOnItemClickListener(new SearchResultItemClickListener(SearchActivity.this));
		
		detailFragment = new WordDetailFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The detail fragment is attached once here and reused for every word shown.
		transaction.add(R.id.layout_word_detail, detailFragment);
		transaction.commit();
	}
	
	/**
	 * A field initializer, so the watcher exists before initViews registers it.
	 */
	TextWatcher textWatcher = new SearchTextWatcher(SearchActivity.this); 
	
	protected void showWordDetail(WordItem wordItem)
	{
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		viewFlipper.setDisplayedChild(1);
		detailFragment.updateViewsByWord(wordItem);
	}
	
	final void showSearchResult()
	{
		viewFlipper.setDisplayedChild(0);
		
		// Empty text detaches the adapter so the list shows nothing; the old results stay in the
		// list until the next search.
		if (searchBox.getText().toString().length() == 0)
		{
			resultListView.setAdapter(null);
		}
		else
		{	
			String strKey = searchBox.getText().toString();
			Logger.info("SearchActivity", "showSearchResult  strKey=" + strKey);
			
			// If searchWords returns null the list stays empty and an empty result is shown.
			results.clear();
			ArrayList<WordItem> matches = BookDataProvider.searchWords(SearchActivity.this, currentDbName, strKey);
			if (matches != null)
			{
				results.addAll(matches);
			}
			// The adapter is set again because an empty query may have removed it.
			resultListView.setAdapter(resultAdapter);
			
			Logger.info("SearchActivity", "showSearchResult  notifyDataSetChanged size=" + results.size());
			
			resultAdapter.notifyDataSetChanged();
		}
	}
}
