/*
 * Collects titled items and shows them as a list in a popup window, either centred over the
 * activity or placed next to an anchor view. Items must be added before show, which throws on an
 * empty list and rebuilds the adapter and window settings on every call. A tap on an item goes
 * through PopupItemClickListener to the registered listener and closes the popup. A touch outside
 * closes it through PopupTouchListener.
 */
package com.dalbelix.ddword.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbelix.ddword.R;
import com.dalbelix.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu {

	/**
	 * Popup width in sp, which setupList scales; 180 sp at a scaled density of 2.0 gives 360
	 * pixels.
	 */
	private int widthSp = 180;

	private Context context;
	private LayoutInflater inflater;
	private View menuView;
	private TextView headerView;
	private ListView listView;
	/**
	 * Shared with the adapter and with PopupItemClickListener, which looks up the clicked item by
	 * list position.
	 */
	List<PopupMenuItem> items;
	PopupWindow popupWindow;

	public PopupMenu(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = new ArrayList<PopupMenuItem>();

		popupWindow = new PopupWindow(context);
		popupWindow.setTouchInterceptor(new PopupTouchListener(this));
		initViews();

	}

	private void initViews() {
		// Inflated once; every show reuses this view and window.
		menuView = inflater.inflate(R.layout.popup_menu, null);
		listView = (ListView) menuView.findViewById(R.id.items);
		headerView = (TextView)menuView.findViewById(R.id.header_title);
		popupWindow.setContentView(menuView);
	}

	/**
	 * The string resource is resolved here, so the item keeps that text.
	 */
	public PopupMenuItem addItem(int id, int stringId) {
		PopupMenuItem item = new PopupMenuItem();
		item.setId(id);
		item.setTitle(context.getString(stringId));
		items.add(item);
		return item;
	}

	public PopupMenuItem addItem(int id, String title) {
		PopupMenuItem item = new PopupMenuItem();
		item.setId(id);
		item.setTitle(title);
		items.add(item);
		return item;
	}

	public void show(View anchor) {
		
		
		// Sizes the window first, because the anchored branch reads its width.
		setupList();
		
		if (anchor == null) {
			// Without an anchor, the context must be an Activity; the popup is centred over its
			// decor view.
			View view = ((Activity)context).getWindow().getDecorView();
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
		else {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);

			Rect anchorRect = new Rect(location[0], location[1], location[0]
					+ anchor.getWidth(), location[1] + anchor.getHeight());

			menuView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Measured only to get the height used to choose between placing the popup above or
			// below the anchor.
			menuView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			int popupHeight = menuView.getMeasuredHeight();

			int height = DisplayUtils.getScreenHeight(context);
			// Centres the popup horizontally on the anchor; an anchor centre of 540 and a width of
			// 360 give x 180. With a screen height of 1920, an anchor bottom of 1700 and a popup
			// height of 300, the sum 1700 + 300 + 50 exceeds 1920, so y becomes the anchor top
			// minus 300; otherwise the popup sits 20 px below the anchor.
			int xPos = anchorRect.centerX() - popupWindow.getWidth() / 2;
			// Show above the anchor when there is not enough room below it
			int yPos = anchorRect.bottom + popupHeight + 50 > height ? anchorRect.top
					- popupHeight
					: anchorRect.bottom + 20;

			popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
		}
	}

	private void setupList() {
		if (items.size() == 0) {
			throw new IllegalStateException(
					"PopupMenu#add was not called with a menu item to display.");
		}
		int width = (int) (DisplayUtils.getScaledDensity(context) * widthSp);
		popupWindow.setWidth(width);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setTouchable(true);
		
		// Focusable so the list takes touches and keys. Outside touches, together with a non-null
		// background drawable, let the window close when the user touches outside it.
		popupWindow.setFocusable(true);   
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// A new adapter on each show wraps the same items list, so items added between shows
		// appear.
		MenuItemAdapter adapter = new MenuItemAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PopupItemClickListener(this));

	}

	private class MenuItemAdapter extends ArrayAdapter<PopupMenuItem> {

		public MenuItemAdapter(Context context, List<PopupMenuItem> items) {
			// Resource 0, because getView inflates its own row layout.
			super(context, 0, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// New rows get a ViewHolder caching the title view; recycled rows get it back from
			// their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.popup_menu_list_item,
						null);
				holder = new ViewHolder();

				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PopupMenuItem row = getItem(position);
			holder.titleView.setText(row.getTitle());

			return convertView;
		}
	}

	static class ViewHolder {
		TextView titleView;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnMenuItemClickListener {

		public void onMenuItemClick(PopupMenuItem item);
	}

	/**
	 * Read by PopupItemClickListener. When it is null, an item tap only closes the popup.
	 */
	OnMenuItemClickListener listener;
}
