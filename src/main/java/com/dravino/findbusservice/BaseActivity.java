/*
 * Base screen that registers itself with DemoApplication when created and unregisters before it is
 * destroyed, so DemoApplication.exitActivities can finish every registered screen at once.
 */
package com.dravino.findbusservice;

import android.app.Activity;
import android.os.Bundle;

/**
 * 所有界面的基类，向 DemoApplication 登记打开的界面
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DemoApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		DemoApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
