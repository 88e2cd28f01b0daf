/*
 * Checks a server for a newer app version and, if there is one, offers it for download.
 * checkAppUpdate runs the request on a background thread and parses the JSON into Update with
 * Gson. It then posts a Message to a Handler made on the calling thread. That handler compares the
 * server versionCode with the installed one and only then builds the dialog in showNoticeDialog,
 * whose positive button hands downloadUrl to the system.
 */
package com.dordaren.edutrain.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.dordaren.edutrain.entity.BaseData;
import com.google.gson.Gson;

/**
 * 应用版本更新：服务器版本号大于当前版本号时提示下载
 */
public class UpdateManager {
	private static UpdateManager updateManager;

	/**
	 * Creates the shared instance on the first call; later calls return that same object.
	 */
	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * 服务器版本较新时弹出更新对话框（showLatest：调用者都传 false，不提示已是最新版本）
	 */
	public void checkAppUpdate(final Context context, final boolean showLatest) {
		// Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, and the dialog is shown there. Example: a server versionCode of 12 against
		// an installed 11 shows the dialog; 11 against 11 does nothing.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1 && ((Update) msg.obj).data.versionCode > getVersionCode(context)) {
					showNoticeDialog(context, ((Update) msg.obj).data);
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					Update update = new Gson().fromJson(ApiClient.http_get(ApiUrl.UPDATE_VERSION), Update.class);
					// Only code 10000 with non-null data sets what to 1; any other reply leaves
					// what at 0, which the handler ignores.
					if (update.getCode() == 10000 && update.data != null) {
						msg.what = 1;
						msg.obj = update;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A failure in fetching or parsing sends what -1, which the handler also
					// ignores, so no message reaches the user.
					msg.what = -1;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Returns 0 if the package cannot be found, so any server versionCode above 0 then counts as
	 * newer.
	 */
	private int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private void showNoticeDialog(final Context context, final Update.UpdateInfo info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("发现新版本 " + info.versionName);
		builder.setMessage(info.updateLog);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// ACTION_VIEW opens the download link in whichever app handles it; the download
				// itself is not done here.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)));
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	static class Update extends BaseData {
		UpdateInfo data;

		static class UpdateInfo {
			int versionCode;
			String versionName;
			String downloadUrl;
			String updateLog;
		}
	}
}
