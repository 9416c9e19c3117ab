/*
 * Settings screen that shows the app version and has entries for checking for updates, the user
 * agreement, contacting the team and logging out. AndroidAnnotations binds each @Click method to
 * the view whose id matches the method name. Logout first asks for confirmation in a
 * GeneralDialog. Only a "yes" tap posts the exit request, and only a server flag of "1" clears the
 * stored login state and sends the user back to the login screen.
 */
package com.dravino.findbusservice.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.activity.login.LoginActivity;
import com.dravino.findbusservice.entity.FlagInfo;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;
import com.dravino.findbusservice.widget.GeneralDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.update.UmengUpdateAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * 描述：系统设置
 */
@EActivity(R.layout.setting)
public class SettingActivity extends BaseActivity {
	
	@ViewById protected TextView tv_title;
	@ViewById protected ImageButton ibtn_back;
	@ViewById protected TextView tv_version;
	@ViewById protected LinearLayout contact_layout;
	@ViewById protected RelativeLayout layout_update_version;
	@ViewById protected Button btn_logout;
	@ViewById protected LinearLayout layout_userPro;
	
	private String versions="";
	private GeneralDialog  dialog;
	
	@AfterViews protected void initView() {
		tv_title.setText(R.string.setting);
		ibtn_back.setVisibility(View.VISIBLE);
		//获取版本号
		versions = Tools.getVersion(this);
		tv_version.setText(versions);
	}
	
	@Click protected void ibtn_back() {
		finish();
	}
	
	@Click protected void layout_update_version() {
		// Asks the Umeng update agent to check for a new version as soon as the row is tapped.
		UmengUpdateAgent.forceUpdate(this);
	}
	
	@Click protected void btn_logout() {
		Dialog();
	}
	@Click protected void layout_userPro() {
		Intent intent = new Intent(this, AnnotationClassUtil.get(UserProtocolActivity.class));
		startActivity(intent);
	}
	
	@Click protected void contact_layout() {
		Intent intent = new Intent(this, AnnotationClassUtil.get(ContactUsActivity.class));
		startActivity(intent);
	}

	/**
	 * The dialog is kept in a field so the listener can close it. The listener picks its action by
	 * the id of the tapped button, and taps on any other id are ignored.
	 */
	private void Dialog(){//提示信息
		String title="尊敬的用户您确定要退出吗？";
		dialog = new GeneralDialog(this,R.style.MyDialogStyleTop,title, new GeneralDialog.MyDialogListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btn_yes:
						// logout only starts the async request, so the dialog closes before the
						// server answers.
						logout();
						dialog.dismiss();
						break;
					case R.id.btn_no:
						dialog.dismiss();
						break;
					default:
						break;
				}
			}
		});
		dialog.show();
		// Taps outside the dialog do not close it, so the user has to answer with yes or no.
		dialog.setCanceledOnTouchOutside(false);//设置点击空白处不能取消
	}

	//退出登录
	private void logout(){
		String url = "http://api.example/ShuttleBus/CustomerAction!exitLogin.action?";
		RequestParams params = new RequestParams();
		// Sends the stored user id together with a fixed tag of 1.
		params.put("id", SPUtil.GetUserInfo(SettingActivity.this));
		params.put("tag", 1);
		HttpUtil.post(url, params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				// Only status 200 is parsed, and a body that fails to parse is printed and
				// otherwise ignored. Flags "-1" and "0" only show a message.
				if(statusCode==200) {
					try {
						FlagInfo flagi = DemoApplication.gson.fromJson(responseString, FlagInfo.class);
						String flag = flagi.getFlag();
						if ("-1".equals(flag)) {
							Tools.showMsg(SettingActivity.this, "异常");
						}
						if ("0".equals(flag)) {
							Tools.showMsg(SettingActivity.this, "退出失败!");
						}
						if ("1".equals(flag)) {
							Tools.showMsg(SettingActivity.this, "退出成功!");
							// The stored login flag is set to false before the login screen opens,
							// so the saved state already says the user is logged out.
							SPUtil.SetMonitorLogin(SettingActivity.this, false);
							Intent intent2 = new Intent(SettingActivity.this, AnnotationClassUtil.get(LoginActivity.class));
							SettingActivity.this.startActivity(intent2);
							// The login screen is started first, and then the application's
							// exitActivities is called.
							DemoApplication.getInstance().exitActivities();
							DemoApplication.getInstance().exitActivities();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Any request failure shows the generic network message, and the user stays logged
				// in.
				Tools.showMsg(SettingActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
		});
	}
}
