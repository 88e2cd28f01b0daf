/*
 * A lazily created singleton that asks Bugly's Beta module for an upgrade check.
 */
package com.dordaren.edutrain.utils;

import android.app.Activity;

import com.tencent.bugly.beta.Beta;

/**
 * Bugly 升级检查
 */
public class BuglyHelper {
	private static BuglyHelper instance;

	public static BuglyHelper getInstance() {
		if (instance == null) {
			instance = new BuglyHelper();
		}
		return instance;
	}

	/**
	 * @param isManual 是否用户手动检查（否则静默检查）
	 */
	public void doUpdateNow(Activity activity, boolean isManual) {
		// The two flags are opposite: a manual check passes true, false and a silent one passes
		// false, true.
		Beta.checkUpgrade(isManual, !isManual);
	}
}
