/*
 * Returns the text after the last '/': "a/b.mp4" gives "b.mp4", and a string without '/' comes
 * back whole.
 */
package com.dordaren.edutrain.utils;

public class FileUtils {

	/**
	 * 取路径或网址最后一个 "/" 之后的文件名
	 */
	public static String getFileName(String filePath) {
		if (StringUtil.isEmpty(filePath))
			return "";
		return filePath.substring(filePath.lastIndexOf('/') + 1);
	}
}
