/*
 * Adds each activity to AppManager in onCreate and removes it in onDestroy. Subclasses must call
 * super in both to stay tracked.
 */
package com.dordaren.edutrain.ui;

import android.app.Activity;
import android.os.Bundle;

import com.dordaren.edutrain.AppManager;

/**
 * 所有界面的基类：加入AppManager的界面栈，退出程序时一并关闭
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
	}
}
