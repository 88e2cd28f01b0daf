/*
 * Writes messages to the Android log at error level under one fixed tag.
 */
package com.dordaren.edutrain.utils;

import android.util.Log;

public class DebugLog {
	private static final String TAG = "edutrain";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
