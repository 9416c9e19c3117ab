/*
 * Message center screen shown with the shuttleairport layout; its only behavior is finishing
 * itself when the view with id ibtn_back is clicked, with nothing set up afterwards.
 */
package com.dravino.findbusservice.activity.homepage;

import android.widget.ImageButton;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * 消息中心
 * 
 */
@EActivity(R.layout.shuttleairport)
public class MessageCenterActivity extends BaseActivity {
	ImageButton ibtn_back;


	@AfterViews
	protected void initView() {
	}



	@Click
	protected void ibtn_back() {
		finish();
	}



}
