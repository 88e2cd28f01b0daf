/*
 * Control bar view whose visibility follows its host activity: resume shows it, pause hides it,
 * and disable hides it for good by setting a flag that resume checks. changeToPortrait switches
 * orientation only when the view's context is an Activity.
 */
package com.dordaren.edutrain.demo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 播放器控制栏（占位）：随页面暂停、恢复，横屏时可切回竖屏。
 */
public class PolyvPlayerMediaController extends FrameLayout {
	private ViewGroup parentLayout;
	/**
	 * Once set by disable it is never reset, so resume will not show the view again.
	 */
	private boolean disabled;

	public PolyvPlayerMediaController(Context context) {
		super(context);
	}

	public PolyvPlayerMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** parentLayout 是播放器所在的布局 */
	public void initConfig(ViewGroup parentLayout) {
		this.parentLayout = parentLayout;
	}

	public void resume() {
		if (!disabled)
			setVisibility(View.VISIBLE);
	}

	public void pause() {
		hide();
	}

	public void disable() {
		disabled = true;
		hide();
		// Drops the layout reference stored by initConfig.
		parentLayout = null;
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void changeToPortrait() {
		// With any other kind of context, such as a wrapper, the call does nothing.
		if (getContext() instanceof Activity)
			((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
