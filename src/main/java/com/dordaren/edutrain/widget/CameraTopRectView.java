/*
 * All four edges are computed again on each call from the current view size, so they follow layout
 * changes. The public getters let callers map the frame onto the preview. onDraw paints four mask
 * strips around the frame, a green outline and a hint line below it.
 */
package com.dordaren.edutrain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 相机预览上层的取景框：居中、证件比例（85.6:54）的矩形，框外半透明遮罩。
 * 坐标以本 View 为准；还没测量时按屏幕大小计算。
 */
public class CameraTopRectView extends View {
	private static final float CARD_RATIO = 85.6f / 54f;
	private Paint paint = new Paint();

	public CameraTopRectView(Context context) {
		super(context);
	}

	public CameraTopRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getViewWidth() {
		return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
	}

	public int getViewHeight() {
		return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
	}

	private int getRectWidth() {
		// The smaller of 90% of the width and the width that 90% of the height allows at card
		// ratio. For a 1080x1920 view this is min(972, 1728*1.585≈2739) = 972. For 1920x1080 it is
		// min(1728, 972*1.585≈1540) = 1540. The height is cut to int before the float multiply.
		return Math.min(getViewWidth() * 9 / 10, (int) (getViewHeight() * 9 / 10 * CARD_RATIO));
	}

	private int getRectHeight() {
		// Taken from the truncated width, so 972 gives 613; the ratio holds to within a pixel.
		return (int) (getRectWidth() / CARD_RATIO);
	}

	public int getRectLeft() {
		return (getViewWidth() - getRectWidth()) / 2;
	}

	public int getRectTop() {
		// Centres the frame; with an odd leftover, the extra pixel goes below or to the right.
		return (getViewHeight() - getRectHeight()) / 2;
	}

	public int getRectRight() {
		return getRectLeft() + getRectWidth();
	}

	public int getRectBottom() {
		return getRectTop() + getRectHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Read once per draw so every strip and the outline use the same edges.
		int left = getRectLeft(), top = getRectTop(), right = getRectRight(), bottom = getRectBottom();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x99000000);
		// Top and bottom strips span the full width, and the side strips only the band between top
		// and bottom, so nothing overlaps and the inside of the frame stays uncovered.
		canvas.drawRect(0, 0, getViewWidth(), top, paint);
		canvas.drawRect(0, bottom, getViewWidth(), getViewHeight(), paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, getViewWidth(), bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.GREEN);
		canvas.drawRect(left, top, right, bottom, paint);
		// The one Paint carries style and color between calls, so each block sets all it needs
		// before drawing.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(36);
		paint.setTextAlign(Paint.Align.CENTER);
		// Text baseline 60 px below the frame, centred on the view.
		canvas.drawText("请将证件放入框内", getViewWidth() / 2f, bottom + 60, paint);
	}
}
