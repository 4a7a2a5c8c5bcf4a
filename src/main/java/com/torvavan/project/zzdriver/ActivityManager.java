/*
 * Keeps one shared stack of open activities so they can be closed together: pushActivity adds a
 * screen, popActivity removes it, and popAllActivity finishes whatever is still on the stack,
 * newest first.
 */
package com.torvavan.project.zzdriver;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity管理，保存所有打开的Activity
 */
public class ActivityManager {

	private static ActivityManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static ActivityManager getScreenManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void popActivity(Activity activity) {
		activityStack.remove(activity);
	}

	// 结束所有Activity
	public void popAllActivity() {
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}
}
