/*
 * Keeps a static list of registered activities so that exiting the app can finish all of them at
 * once.
 */
package com.dordaren.edutrain;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序 Activity 管理类：用于 Activity 管理和应用程序退出
 */
public class AppManager {
	/**
	 * Static, so registrations outlive any instance, and callers keep it in step through
	 * addActivity and removeActivity.
	 */
	private static List<Activity> activityStack = new ArrayList<Activity>();
	private static AppManager instance;

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 结束所有登记的 Activity（以及传入的 Activity），退出应用程序
	 */
	public void AppExit(Context context) {
		// Iterating over a copy leaves the loop unaffected if the list changes while activities
		// are finishing.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
		activityStack.clear();
		// The passed context is finished on its own because it may never have been registered.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
