/*
 * Process-wide holder of shared state. onCreate sets the static instance, builds the shared image
 * options and initialises ImageLoader once, before any screen loads an image. It also tracks the
 * open screens that BaseActivity adds and removes, so they can all be closed together.
 */
package com.dravino.findbusservice;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：公共对象和打开的界面
 */
public class DemoApplication extends Application {

	public static Gson gson = new Gson();
	public static DisplayImageOptions optionsImagePhoto;
	/**
	 * Null until onCreate runs, so getInstance relies on the Application being created before any
	 * screen.
	 */
	private static DemoApplication instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static DemoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		optionsImagePhoto = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(optionsImagePhoto).build());
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭所有已打开的界面
	 */
	public void exitActivities() {
		// Loops over a copy, so removeActivity calls set off by finishing a screen cannot change
		// the list being iterated; clear then drops any entries left.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
