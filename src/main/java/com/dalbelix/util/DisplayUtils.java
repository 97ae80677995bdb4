/*
 * Reads the screen height and the density values from the context's display metrics, and uses the
 * density to convert dp to pixels.
 */
package com.dalbelix.util;

import android.content.Context;

public class DisplayUtils {
    /**
     * 获取屏幕高度（像素）
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getScaledDensity(Context context) {
        return context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5, which casts to 5 px.
        return (int) (dp * getDensity(context) + 0.5);
    }

}
