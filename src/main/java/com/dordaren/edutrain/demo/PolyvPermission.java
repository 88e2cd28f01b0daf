/*
 * Checks the two external storage permissions before an operation. If PermissionUtils reports none
 * missing, the registered callback runs at once with the operation type. Otherwise the system
 * request starts with REQUEST_CODE, and the callback is not called here; the answer goes to the
 * activity's onRequestPermissionsResult.
 */
package com.dordaren.edutrain.demo;

import android.Manifest;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.dordaren.edutrain.utils.PermissionUtils;

/**
 * 播放、下载前申请存储权限。都已授予时直接回调，否则向系统申请。
 */
public class PolyvPermission {
	/**
	 * The activity must look for this code in onRequestPermissionsResult to pick out this request.
	 */
	public static final int REQUEST_CODE = 12;

	public enum OperationType {
		download
	}

	public interface ResponseCallback {
		void callback(@NonNull OperationType operationType);
	}

	private ResponseCallback responseCallback;

	public void setResponseCallback(ResponseCallback responseCallback) {
		this.responseCallback = responseCallback;
	}

	public void applyPermission(Activity activity, OperationType type) {
		String[] toApply = PermissionUtils.notGranted(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		if (toApply.length == 0) {
			// With no callback set, having every permission already granted leads to no action.
			if (responseCallback != null)
				responseCallback.callback(type);
		} else {
			ActivityCompat.requestPermissions(activity, toApply, REQUEST_CODE);
		}
	}
}
