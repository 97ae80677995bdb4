// Stand-in for com.astuetz.viewpager.extensions.FixedTabsView (android-viewpagerextensions):
// a row of equal-width tabs, one per ViewPager page, made by the TabsAdapter. A tap on a tab
// switches the pager to its page; the tab of the current page is marked selected.
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class FixedTabsView extends LinearLayout implements ViewPager.OnPageChangeListener {

	private TabsAdapter adapter;
	private ViewPager pager;

	public FixedTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(TabsAdapter adapter) {
		this.adapter = adapter;
		initTabs();
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(this);
		initTabs();
	}

	private void initTabs() {
		removeAllViews();
		if (adapter == null || pager == null || pager.getAdapter() == null)
			return;
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			View tab = adapter.getView(i);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		}
		selectTab(pager.getCurrentItem());
	}

	private void selectTab(int position) {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setSelected(i == position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
