/*
 * Shows the user agreement from a bundled HTML asset in a WebView, with a back button that closes
 * the screen.
 */
package com.dravino.findbusservice.activity.personal;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 用户协议
 */
@EActivity(R.layout.userprotocol)
public class UserProtocolActivity extends BaseActivity{

	
	@ViewById
	protected ImageButton ibtn_back;
	
	@ViewById
	protected WebView wv_userPro;


	@AfterViews
	protected void initView() {
		
		WebSettings webSettings = wv_userPro.getSettings();
		// Wide viewport together with overview mode lays the page out at its own width and then
		// zooms it out to fit the screen.
		webSettings.setUseWideViewPort(true);// 使用宽视口
		webSettings.setLoadWithOverviewMode(true);// 适应屏幕
		
		wv_userPro.loadUrl("file:///android_asset/UserProtocol.html");
		
	}
	
	@Click
	protected void ibtn_back(){
		finish();
	}
}
