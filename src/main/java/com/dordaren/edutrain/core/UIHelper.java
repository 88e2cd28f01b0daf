/*
 * Static helpers for common Android UI tasks: confirmation dialogs for logging out and exiting, a
 * background user-info lookup, image loading with a local file cache and optional shaping, cache
 * clearing, and a share dialog. Each slow operation runs on a new Thread and reports back by
 * sending a Message to a Handler created inside the helper. The no-argument Handler binds to the
 * calling thread's Looper, so these helpers must be called from a thread that has one, normally
 * the main thread, where the UI updates then run.
 */
package com.dordaren.edutrain.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.AppException;
import com.dordaren.edutrain.AppManager;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.entity.UserCenter;
import com.dordaren.edutrain.ui.MainActivity;
import com.dordaren.edutrain.utils.FileUtils;
import com.dordaren.edutrain.utils.ImageUtil;
import com.dordaren.edutrain.utils.StringUtil;
import com.dordaren.edutrain.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

public class UIHelper {
	private static final String TAG = "UIHelper";

	/**
	 * Request codes and list-view state, action and data-type constants; each group starts again
	 * at 1, so a value only has meaning within its own group.
	 */
	public final static int REQUEST_CODE_FOR_RESULT = 0x01;
	public final static int REQUEST_CODE_FOR_REPLY = 0x02;

	public final static int LISTVIEW_DATA_MORE = 0x01;
	public final static int LISTVIEW_DATA_LOADING = 0x02;
	public final static int LISTVIEW_DATA_FULL = 0x03;
	public final static int LISTVIEW_DATA_EMPTY = 0x04;

	public final static int LISTVIEW_ACTION_INIT = 0x01;
	public final static int LISTVIEW_ACTION_REFRESH = 0x02;
	public final static int LISTVIEW_ACTION_SCROLL = 0x03;
	public final static int LISTVIEW_ACTION_CHANGE_CATALOG = 0x04;

	public final static int LISTVIEW_DATATYPE_NEWS = 0x01;
	public final static int LISTVIEW_DATATYPE_BLOG = 0x02;
	public final static int LISTVIEW_DATATYPE_POST = 0x03;
	public final static int LISTVIEW_DATATYPE_TWEET = 0x04;
	public final static int LISTVIEW_DATATYPE_ACTIVE = 0x05;
	public final static int LISTVIEW_DATATYPE_MESSAGE = 0x06;
	public final static int LISTVIEW_DATATYPE_COMMENT = 0x07;

	/**
	 * Asks for confirmation before logging out; cancelling only closes the dialog. On confirm,
	 * nothing more happens unless the user is currently logged in.
	 */
	public static void Logout(final Activity activity) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(R.string.app_menu_surelogout);
		dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				AppContext ac = (AppContext) activity.getApplication();
				if (ac.isLogin()) {
					// Log out first, then return to MainActivity with type 1 recorded both on the
					// application object (iType) and in the intent extras, so the target can read
					// it from either.
					ac.Logout();
					Intent intent = new Intent();
					intent.setClass(activity, MainActivity.class);
					ac.iType=1;
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					intent.putExtras(bundle);
					activity.startActivity(intent);
					
				}
			}
		});
		dialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The positive button hands the whole shutdown to AppManager.AppExit with the given context;
	 * the negative button only dismisses.
	 */
	public static void Exit(final Context cont) {
		AlertDialog.Builder builder = new AlertDialog.Builder(cont);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.app_menu_sureexit);
		builder.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						AppManager.getAppManager().AppExit(cont);
					}
				});
		builder.setNegativeButton(R.string.cancle,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Fetches user center data on a worker thread and calls the listener only when the code is
	 * 10000 and the detail's isuserinfo is the string "false". Other codes post what 0 and
	 * exceptions post what -1; the handler ignores both. Example: code 10000 with isuserinfo
	 * "true" also gives no callback.
	 */
	public static void getUserInfo(
			final Activity activity, final AppContext appContext,
			final String userid, final OnShowListener onShowListener) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					UserCenter model = (UserCenter) msg.obj;
					if(model.data.getIsuserinfo().equals("false"))
					{
						if(onShowListener!=null)
						{
							onShowListener.onShow(model.data);
						}
					}
				break;
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					UserCenter model=ApiUserCenter.getUserCenter(userid);
					if (model.getCode()==10000)
					{
						msg.obj = model;
						msg.what=1;
					}
					else
					{
						msg.obj = model;
						msg.what=0;
					}
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}

				handler.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * Callback for getUserInfo, given the UserDetail held in the response's data field.
	 */
	public interface OnShowListener {
		void onShow(UserCenter.UserDetail userDetail);
	}

	/**
	 * Loads a user avatar through showLoadImage with a fixed failure message; type selects the
	 * shape as described there.
	 */
	public static void showUserFace(ImageView imgFace,final String faceURL,int type) {
		showLoadImage(imgFace, faceURL, "图片加载失败",type);
	}

	/**
	 * An empty URL or one ending in portrait.gif shows the launcher icon. Otherwise, the file
	 * named from the URL is read from the app's private files directory if it exists, or else
	 * downloaded on a worker thread. In every path, type 1 rounds the corners with radius 14, type
	 * 2 crops to a circle, and other values leave the bitmap unchanged.
	 */
	public static void showLoadImage(final ImageView imgView,final String imgURL,final String errMsg,final int type) {
		if(!StringUtil.isEmpty(imgURL) && !imgURL.endsWith("portrait.gif")){
			final String filename= FileUtils.getFileName(imgURL);

			String filepath = imgView.getContext().getFilesDir() + File.separator + filename;
			File file= new File(filepath);
			if(file.exists())
			{
				Bitmap bmp = ImageUtil.getBitmap(imgView.getContext(), filename);
				if (type == 1) {
					bmp = ImageUtil.getRoundedCornerBitmap(bmp, 14.0f);
				} else if (type == 2) {
					bmp = ImageUtil.toRoundBitmap(bmp);
				}
				imgView.setImageBitmap(bmp);
			}
			else {
				// Fallback toast text used when the caller passes an empty errMsg; copied into a
				// final local so the anonymous Handler can capture it.
				String _errMsg = "用户头像加载失败";
				if (!StringUtil.isEmpty(errMsg))
					_errMsg = errMsg;
				final String ErrMsg = _errMsg;
				final Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						// Success needs both what 1 and a bitmap; otherwise the toast is shown.
						// The saved file is the already shaped bitmap, written after display, and
						// a save IOException is only logged.
						if (msg.what == 1 && msg.obj != null) {
							imgView.setImageBitmap((Bitmap) msg.obj);
							try {
								ImageUtil.saveImage(imgView.getContext(),filename,(Bitmap)msg.obj);
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil.showToast(imgView.getContext(), ErrMsg);
						}
					}
				};
				new Thread() {
					public void run() {
						Message msg = new Message();
						try {
							Bitmap bmp = ApiClient.getNetBitmap(imgURL);
							if (type == 1) {
								bmp = ImageUtil.getRoundedCornerBitmap(bmp, 14.0f);
							} else if (type == 2) {
								bmp = ImageUtil.toRoundBitmap(bmp);
							}
							msg.what = 1;
							msg.obj = bmp;
						} catch (AppException e) {
							e.printStackTrace();
							msg.what = -1;
							msg.obj = e;
						}
						handler.sendMessage(msg);
					}
				}.start();
			}
		}
		else
		{
			Bitmap bmp = BitmapFactory.decodeResource(imgView.getResources(),R.drawable.ic_launcher);
			if (type == 1) {
				bmp = ImageUtil.getRoundedCornerBitmap(bmp, 14.0f);
			} else if (type == 2) {
				bmp = ImageUtil.toRoundBitmap(bmp);
			}
			imgView.setImageBitmap(bmp);
		}
	}

	/*删除系统缓存*/
	public static void clearAppCache(final Activity activity) {
		// Clears the cache on a worker thread and toasts the outcome through the application
		// context; any Exception from AppContext.clearAppCache counts as failure.
		final AppContext ac = (AppContext) activity.getApplication();

		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					ToastUtil.showToast(ac, "缓存清除成功");
				} else {
					ToastUtil.showToast(ac, "缓存清除失败");
				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					ac.clearAppCache();
					msg.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}


	/**
	 * Builds a one-key share dialog with the app name as title and site, fixed text, one link for
	 * title, content and site URLs, and an image URL, then attaches the per-platform customizer.
	 */
	public static   void  showShare(Context context) {
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitleUrl("http://www.service.example/");
		oks.setTitle(context.getString(R.string.app_name));
		// text是分享文本
		oks.setText("我正在使用成才知心app。你也来试试吧！");

		oks.setUrl("http://www.service.example/");
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl("http://www.service.example/");

		oks.setImageUrl("http://203.0.113.10/edutrain_share.png");
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

		// 启动分享GUI
		oks.show(context);
	}

	/**
	 * Adjusts share parameters per target, matched by platform name; names not listed keep the
	 * defaults set in showShare. The two texts differ only in their punctuation.
	 */
	public static class ShareContentCustomizeDemo  implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams shareParams) {
			String textW="我正在使用成才知心app，你也来试试吧！";
			String textQ="我正在使用成才知心app。你也来试试吧！";
			String strShortMessage="我正在使用成才知心app。你也来试试吧！ http://www.service.example/";
			// Calling equals on the literal means a null platform name matches no branch.
			if ("WechatMoments".equals(platform.getName())) {
				shareParams.setText(textW);
				shareParams.setTitle(textW);
			}
			else if ("Wechat".equals(platform.getName())) {
				shareParams.setText(textQ);

			}
			else if ("QQ".equals(platform.getName())) {
				shareParams.setImageUrl("http://203.0.113.10/edutrain_share.png");
				shareParams.setTitleUrl("http://www.service.example/");
				shareParams.setText(textQ);
			} else if ("QZone".equals(platform.getName())) {
				shareParams.setImageUrl("http://203.0.113.10/edutrain_share.png");
				shareParams.setTitleUrl("http://www.service.example/");
				shareParams.setText(textQ);

			} else if ("ShortMessage".equals(platform.getName())) {
				// Short messages get the link appended to the text and both image fields cleared,
				// so the message is text only.
				shareParams.setText(strShortMessage);
				shareParams.setImageUrl(null);
				shareParams.setImagePath(null);
			}

		}


	}
	private static String strInviteCode = "";
}
