/*
 * Static screen titled "系统消息" with a visible back button that finishes it; it loads no data.
 */
package com.dravino.findbusservice.activity.homepage;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sysmessage)
public class SystemMessageActivity extends BaseActivity{
	@ViewById
	protected ImageButton ibtn_back;
	@ViewById
	protected TextView tv_title;
	@AfterViews
	protected void initView(){
		 tv_title.setText("系统消息");
		 ibtn_back.setVisibility(View.VISIBLE);
	}
	@Click
	protected void ibtn_back(){
		finish();
	}
}
