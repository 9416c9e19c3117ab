/*
 * Screen that inflates the driverposition layout; initView does nothing, and the back-button click
 * handler finishes the activity.
 */
package com.dravino.findbusservice.activity.personal;

import android.widget.ImageButton;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.driverposition)
public class DriverPositionActivity extends BaseActivity {
	ImageButton ibtn_back;

	@AfterViews
	protected void initView() {
	}

	@Click
	protected void ibtn_back() {
		finish();
	}
}
