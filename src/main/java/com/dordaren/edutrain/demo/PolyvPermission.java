package com.dordaren.edutrain.demo;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放、下载前申请存储权限。都已授予时直接回调，否则向系统申请。
 */
public class PolyvPermission {
	public static final int REQUEST_CODE = 12;

	public enum OperationType {
		play, download, playAndDownload
	}

	public interface ResponseCallback {
		void callback(@NonNull OperationType operationType);
	}

	private ResponseCallback responseCallback;

	public void setResponseCallback(ResponseCallback responseCallback) {
		this.responseCallback = responseCallback;
	}

	public void applyPermission(Activity activity, OperationType type) {
		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
		List<String> toApply = new ArrayList<String>();
		for (String perm : permissions) {
			if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED)
				toApply.add(perm);
		}
		if (toApply.isEmpty()) {
			if (responseCallback != null)
				responseCallback.callback(type);
		} else {
			ActivityCompat.requestPermissions(activity, toApply.toArray(new String[toApply.size()]), REQUEST_CODE);
		}
	}
}
