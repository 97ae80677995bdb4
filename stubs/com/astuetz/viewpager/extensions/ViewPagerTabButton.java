// Stand-in for com.astuetz.viewpager.extensions.ViewPagerTabButton (android-viewpagerextensions):
// a plain Button used as a tab; its look comes from the layout that inflates it.
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ViewPagerTabButton extends Button {

	public ViewPagerTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
