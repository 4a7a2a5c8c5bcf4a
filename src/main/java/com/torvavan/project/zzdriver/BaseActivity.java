/*
 * Pushes each subclass instance onto the shared ActivityManager stack when it is created and pops
 * it when destroyed, so the manager holds every live screen.
 */
package com.torvavan.project.zzdriver;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 *Activity基类
 */

public class BaseActivity extends FragmentActivity {

	private BaseActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		ActivityManager.getScreenManager().pushActivity(activity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getScreenManager().popActivity(activity);
	}

}
