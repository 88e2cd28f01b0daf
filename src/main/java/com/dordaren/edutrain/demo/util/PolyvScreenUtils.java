/*
 * Static helpers that read display size and orientation from the resources.
 */
package com.dordaren.edutrain.demo.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class PolyvScreenUtils {

	/** 竖屏宽度下 16:9 播放器的高度 */
	public static int generateHeight16_9(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Uses the shorter side, so the result is the same in both orientations; a 1080x1920
		// screen gives 1080*9/16 = 607, with the fraction dropped.
		return Math.min(dm.widthPixels, dm.heightPixels) * 9 / 16;
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
