/*
 * Finds which of the given runtime permissions are not granted yet and requests only those.
 * initPermission applies this to the camera and to storage read and write.
 */
package com.dordaren.edutrain.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

	/** 申请拍照、读写存储中还没有授予的权限 */
	public static void initPermission(Activity activity) {
		String[] toApply = notGranted(activity, Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		if (toApply.length > 0) {
			// The answer reaches the activity's onRequestPermissionsResult with request code 123;
			// when everything is already granted, no request is made.
			ActivityCompat.requestPermissions(activity, toApply, 123);
		}
	}

	/** permissions 中还没有授予的权限 */
	public static String[] notGranted(Activity activity, String... permissions) {
		List<String> toApplyList = new ArrayList<String>();
		for (String perm : permissions) {
			if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED)
				toApplyList.add(perm);
		}
		// Keeps the order of the arguments and is empty when all are granted.
		return toApplyList.toArray(new String[toApplyList.size()]);
	}
}
