/*
 * Shows the recharge layout, does no view setup of its own, and closes when the back button is
 * tapped.
 */
package com.dravino.findbusservice.activity.personal;

import android.widget.ImageButton;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.recharge)
public class RechargeActivity extends BaseActivity {
	
	ImageButton ibtn_back;
	
	@AfterViews 
	protected void initView() {

	}
	
	/** 返回 */
	@Click protected void ibtn_back() {
		finish();
	}
	
}
