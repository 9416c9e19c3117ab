/*
 * Splash screen that fades its root view in from 30% opacity and shows the app version. On every
 * onStart it reads the login flag, then starts a background thread that picks the next screen. A
 * first launch goes to GuidePage, and a logged-in user waits and then goes to the company center
 * or the home page. Anyone else waits and goes to the login screen. Every branch finishes this
 * activity after starting the next one.
 */
package com.dravino.findbusservice.activity.homepage;

import android.content.Intent;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.activity.login.LoginActivity;
import com.dravino.findbusservice.activity.personal.CompanyCenterActivity;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_start)
public class StartActivity extends BaseActivity {

	/**
	 * Splash delay in milliseconds.
	 */
	private static final int sleepTime = 2000;
	@ViewById
	protected TextView tv_versions;
	@ViewById
	protected RelativeLayout start_root;
	private String versions = "";
	private boolean isLogin;

	@AfterViews
	protected void initView() {
		AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
		anim.setDuration(1500);
		start_root.startAnimation(anim);
		versions = Tools.getVersion(this);
		tv_versions.setText("v" + versions);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read on the UI thread before the worker starts, so the thread routes on the value from
		// this onStart.
		isLogin = SPUtil.GetMonitorLogin(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
			  // First launch goes to the guide pages
			  if(SPUtil.getBooleanPref(StartActivity.this, "guide", true)){
				 Tools.showMsg(StartActivity.this, "第一次登陆");
				 Intent intent=new Intent(StartActivity.this,GuidePage.class);
				 startActivity(intent);
				 finish();
				}else{
				 Tools.showMsg(StartActivity.this, "不是第一次登陆");
				 if (isLogin) {
						long start = System.currentTimeMillis();
						// costTime is measured right after start, so it is about 0 and the sleep
						// below is close to the full 2000 ms.
						long costTime = System.currentTimeMillis() - start;
						if (sleepTime - costTime > 0) {
							try {
								Thread.sleep(sleepTime - costTime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					 // Identity status "1" opens the company center; any other value, including
					 // null, opens the home page.
					 if("1".equals(SPUtil.GetUseridentityStatus(StartActivity.this))){
						 Intent intent = new Intent(StartActivity.this,AnnotationClassUtil.get(CompanyCenterActivity.class));
						 startActivity(intent);
						 finish();
					 }else{
						 Intent intent = new Intent(StartActivity.this,AnnotationClassUtil.get(HomePageActivity.class));
						 startActivity(intent);
						 finish();
					 }
					} else {
						try {
							Thread.sleep(sleepTime);
						} catch (InterruptedException e) {
						}
						Intent intent = new Intent(StartActivity.this,AnnotationClassUtil.get(LoginActivity.class));
						startActivity(intent);
						finish();
					}
			    }				
			}
		}).start();			
	}
}
