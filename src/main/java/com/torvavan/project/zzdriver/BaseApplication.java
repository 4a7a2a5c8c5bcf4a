/*
 * Application subclass that records itself for static access at process start and sets up the
 * shared image loader with default settings.
 */
package com.torvavan.project.zzdriver;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口，初始化图片加载
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	public static BaseApplication instance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance() returns null until this line has run.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
