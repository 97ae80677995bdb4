/*
 * Resolves colours from the current theme's attributes, each with a fixed fallback colour, and
 * picks the group expand and collapse icons from the stored theme name.
 */
package com.dalbelix.util;

import android.content.Context;
import android.util.TypedValue;

import com.dalbelix.ddword.R;

public class ThemeUtil {


	public static int getThemeColor(Context context) {
		int color = context.getResources().getColor(R.color.theme_green);

		TypedValue typedValue = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.theme_color, typedValue, true);

		// resolveAttribute follows references. The value is used only if it resolved to a colour
		// integer type, so an unset attribute or any non-colour value gets the fallback read
		// above.
		if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
				&& typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
			return typedValue.data;
		}

		return color;
	}

	public static int getTextColor(Context context) {
		int color = context.getResources().getColor(R.color.text);

		TypedValue typedValue = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.text_color, typedValue, true);

		if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
				&& typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
			return typedValue.data;
		}

		return color;
	}

	public static int getBackgroundColor(Context context) {
		int color = context.getResources().getColor(R.color.black);

		TypedValue typedValue = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.backgroud_color, typedValue, true);

		if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
				&& typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
			return typedValue.data;
		}

		return color;
	}



	public static int getGroupExpandedIcon(Context context) {
		int id = R.drawable.ic_group_expanded_green;
		// Matching ignores case. Any name other than blue or orange, green included, keeps the
		// green icon.
		String theme = PreferenceUtils.getThemeColor(context);
		if(!theme.equalsIgnoreCase("green")){
			if(theme.equalsIgnoreCase("blue")){
				id = R.drawable.ic_group_expanded_blue;
			}else if(theme.equalsIgnoreCase("orange")){
				id = R.drawable.ic_group_expanded_orange;
			}
		}
		return id;
	}
	
	public static int getGroupCollapsedIcon(Context context) {
		int id = R.drawable.ic_group_collapsed_green;
		// Uses the same name-to-icon rule as getGroupExpandedIcon.
		String theme = PreferenceUtils.getThemeColor(context);
		if(!theme.equalsIgnoreCase("green")){
			if(theme.equalsIgnoreCase("blue")){
				id = R.drawable.ic_group_collapsed_blue;
			}else if(theme.equalsIgnoreCase("orange")){
				id = R.drawable.ic_group_collapsed_orange;
			}
		}
		return id;
	}

}
