/*
 * Word book manager screen with two swipeable pages, local books and online books, under a fixed
 * tab bar. onCreate sets the layout and title, applies a slide-in transition, and then wires a
 * ViewPager to a fragment pager adapter and the tab strip to the same pager. Each page's fragment
 * is created on first request and cached in the activity's fields.
 */
package com.dalbelix.ddword.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.viewpager.extensions.FixedTabsView;
import com.astuetz.viewpager.extensions.ViewPagerTabButton;
import com.dalbelix.ddword.R;
import com.umeng.analytics.MobclickAgent;

public class WordBookManagerActivity extends TitleBarBaseActivity {

	private ViewPager viewPager;
	private LocalWordBookFragment localFragment;
	private OnlineWordBookFragment networkFragment;
	private FixedTabsView tabsView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wordbook_manager);
		setTitle(R.string.wordbook_manager);

		// overridePendingTransition is only available above API level 4 (Donut), so older devices
		// skip the animation.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.DONUT) {
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}

		initViewPager();
	}

	private void initViewPager() {

		viewPager = (ViewPager) findViewById(R.id.local_viewpager);
		WordBookPagerAdapter adapter = new WordBookPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);

		// 滚动条
		tabsView = (FixedTabsView) findViewById(R.id.localmusic_viewpager_indicator);
		tabsView.setAdapter(new TabButtonAdapter(this));
		tabsView.setViewPager(viewPager);
	}

	/**
	 * WordBook pager adapter
	 * 
	 * 
	 */
	public class WordBookPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		/**
		 * These titles serve getPageTitle and getCount; the visible tab labels come from string
		 * resources in TabButtonAdapter instead.
		 */
		final String[] titles;

		public WordBookPagerAdapter(FragmentManager fm) {
			super(fm);
			this.titles = new String[2];
			this.titles[0] = "Local";
			this.titles[1] = "Network";
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;

			// Position 0 gives the local fragment and 1 the online one, each created once and
			// reused. Any other position throws.
			switch (position) {
			case 0:
				if (localFragment == null) {
					localFragment = new LocalWordBookFragment();
				}
				fragment = localFragment;
				break;
			case 1:
				if (networkFragment == null) {
					networkFragment = new OnlineWordBookFragment();
				}
				fragment = networkFragment;
				break;
			default:
				throw new IllegalStateException("No fragment at position "
						+ position);
			}

			return fragment;
		}

		@Override
		public int getCount() {
			// The page count comes from the titles array, so the array and the switch in getItem
			// must grow together.
			return titles.length;
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside the two titles; for example, position 3 gives
			// "Network".
			return titles[position % titles.length];
		}
	}

	public class TabButtonAdapter implements com.astuetz.viewpager.extensions.TabsAdapter {

		private Activity activity;
		private String[] labels;

		public TabButtonAdapter(Activity activity) {
			labels = new String[2];
			labels[0] = "Local";
			labels[1] = "Network";
			this.activity = activity;
			// The placeholder labels set above are overwritten here by localized string resources.
			labels[0] = activity.getResources().getString(R.string.local_wordbook);
			labels[1] = activity.getResources().getString(R.string.network_wordbook);
		}

		@Override
		public View getView(int position) {
			ViewPagerTabButton button = (ViewPagerTabButton) activity
					.getLayoutInflater().inflate(
							R.layout.view_wordbook_fixed_tab, null);
			// Positions past the labels array get a tab button with no text.
			if (position < labels.length)
				button.setText(labels[position]);

			// Fake bold thickens the drawn text without needing a bold typeface.
			button.getPaint().setFakeBoldText(true);
			return button;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
