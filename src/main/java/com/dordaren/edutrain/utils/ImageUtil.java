/*
 * Reads and writes bitmaps in the app's private files directory and makes rounded-corner or
 * circular copies. Both shape methods draw an opaque mask and then draw the source with SRC_IN,
 * which keeps source pixels only where the mask was drawn.
 */
package com.dordaren.edutrain.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：应用 files 目录下的读写、圆角和圆形图片
 */
public class ImageUtil {

	/** 读取 files 目录下的图片，失败返回 null */
	public static Bitmap getBitmap(Context context, String fileName) {
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(fileName);
			return BitmapFactory.decodeStream(fis);
		} catch (Exception e) {
			// Any exception, a missing file included, yields null; decodeStream also returns null
			// for data it cannot decode.
			e.printStackTrace();
			return null;
		} finally {
			// A failing close is caught here so that it cannot replace the result already being
			// returned.
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
			}
		}
	}

	/** 保存图片到 files 目录 */
	public static void saveImage(Context context, String fileName, Bitmap bitmap) throws IOException {
		// MODE_PRIVATE replaces any file of the same name, and a failure to open is thrown to the
		// caller.
		FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} finally {
			// Closed even when compress or flush throws.
			fos.close();
		}
	}

	/** 圆角图片 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		// Only the opacity of this colour matters: SRC_IN takes the colour from the source and the
		// alpha from the mask.
		paint.setColor(0xff424242);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** 圆形图片：取中间的正方形再裁成圆 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// For example, a 200x100 bitmap gives size 100, left 50 and top 0, so its middle 100x100
		// square is drawn into a circle of radius 50.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}
}
