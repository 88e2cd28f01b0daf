/*
 * Starts the system image picker or crop screen with extras asking for an 8:5, 800x500 JPEG. The
 * output goes to a new timestamped file under DCIM/IMMQY, published through the static
 * protraitPath and protraitFile. startImagePick stores the activity and request code in static
 * fields that startActionCrop reuses, so it must run first.
 */
package com.dordaren.edutrain.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 从相册选图并裁剪，裁剪结果写到 protraitFile（protraitPath）
 */
public class PhotoUtils {
	private static final String FILE_SAVEPATH = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DCIM).getAbsolutePath() + "/IMMQY/";
	/**
	 * These start at crop.jpg, but each start call replaces both with a new name, so readers must
	 * use them after the call.
	 */
	public static String protraitPath = FILE_SAVEPATH + "crop.jpg";
	public static File protraitFile = new File(protraitPath);
	/**
	 * Set only by startImagePick; startActionCrop dereferences it and throws NullPointerException
	 * if no pick was started.
	 */
	private static Activity activity;
	private static int pickCode;

	/** 选图，裁剪后的图片写入新的 protraitFile，结果以 requestCode 返回 */
	public void startImagePick(Activity context, int requestCode) {
		activity = context;
		pickCode = requestCode;
		newProtraitFile();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		putCropExtras(intent);
		context.startActivityForResult(intent, requestCode);
	}

	/** 裁剪 uri 指向的图片（uri 为空时裁剪 protraitFile），结果以上次选图的 requestCode 返回 */
	public static void startActionCrop(Uri uri, int type) {
		// The source is chosen before newProtraitFile runs, so a null uri crops the previous
		// output file and writes the result to a new one.
		Uri source = uri != null ? uri : Uri.fromFile(protraitFile);
		newProtraitFile();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		putCropExtras(intent);
		activity.startActivityForResult(intent, pickCode);
	}

	private static void newProtraitFile() {
		new File(FILE_SAVEPATH).mkdirs();
		// The millisecond timestamp gives each pick or crop its own file instead of overwriting
		// the last.
		protraitPath = FILE_SAVEPATH + "crop_" + System.currentTimeMillis() + ".jpg";
		protraitFile = new File(protraitPath);
	}

	private static void putCropExtras(Intent intent) {
		intent.putExtra("crop", "true");
		// The 8:5 aspect matches the 800x500 output size.
		intent.putExtra("aspectX", 8);
		intent.putExtra("aspectY", 5);
		intent.putExtra("outputX", 800);
		intent.putExtra("outputY", 500);
		intent.putExtra("scale", true);
		// With return-data false, the image is written to EXTRA_OUTPUT rather than returned as a
		// bitmap in the result Intent.
		intent.putExtra("return-data", false);
		// Reads protraitFile at call time, so callers must run newProtraitFile first for the
		// output to point at the new file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(protraitFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	}
}
