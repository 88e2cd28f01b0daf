/*
 * Blank check for strings: null and whitespace-only count as empty.
 */
package com.dordaren.edutrain.utils;

public class StringUtil {

	/**
	 * null 或去掉空白后为空串时返回 true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
