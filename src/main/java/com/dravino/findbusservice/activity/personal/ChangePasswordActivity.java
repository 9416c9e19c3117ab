/*
 * Lets a logged-in user change their password. The confirm click checks that the current and new
 * passwords are filled in and that the new one matches its confirmation, then ChangePassword sends
 * both, hashed by MD5Util, with the stored user id and tagId. The server's flag chooses the
 * outcome: -2 logs out, 0 reports failure, 1 reports a wrong current password and refocuses that
 * field, and 2 reports success, opens the personal center and finishes.
 */
package com.dravino.findbusservice.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.entity.FlagInfo;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.MD5Util;
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.registerpassword)
public class ChangePasswordActivity extends BaseActivity {

	@ViewById
	protected EditText et_confimpassword;// 确认密码
	@ViewById
	protected EditText et_newpassword;// 新密码
	@ViewById
	protected EditText et_currentpassword;// 当前密码
	@ViewById
	protected Button btn_confirm;
	@ViewById
	TextView tv_title;
	@ViewById
	ImageButton ibtn_back;

	@AfterViews
	protected void initView() {
		tv_title.setText(R.string.Change_Password);
		ibtn_back.setVisibility(View.VISIBLE);
	}

	@Click
	protected void ibtn_back() {
		finish();
	}

	@Click
	protected void btn_confirm() {// 点击确定按钮
		// 当前密码
		String currentpassword = et_currentpassword.getText().toString().trim();
		// 新密码
		String newpassword = et_newpassword.getText().toString().trim();
		// Emptiness is tested on trimmed text, but the match compares untrimmed text. So "abc "
		// against "abc" fails with the mismatch message.
		if (TextUtils.isEmpty(currentpassword)) {
			Tools.showMsg(this, "请输入当前密码");
		} else if (TextUtils.isEmpty(newpassword)) {
			Tools.showMsg(this, "请输入新密码");
		} else if (!et_newpassword.getText().toString()
				.equals(et_confimpassword.getText().toString())) {

			Tools.showMsg(this, "两次密码输入不相同");

		} else {
			// Trimmed values are passed on, so surrounding spaces are never part of the password
			// that is sent.
			ChangePassword(currentpassword, newpassword);
		}
	}

	/*
	 * 修改密码
	 */
	private void ChangePassword(String currentpassword, String newpassword) {
		String urlString = "https://www.shuttle-service.example/ShuttleBus/SalesmanAction!salesmanPassWord.action?";
		RequestParams params = new RequestParams();
		params.put("id", SPUtil.GetUserInfo(this));
		params.put("tagId", SPUtil.GetUserTagId(this));
		// Both passwords are sent only in the form MD5Util.generatePassword returns, never as
		// typed.
		params.put("passWord", MD5Util.generatePassword(currentpassword));
		params.put("passWord1", MD5Util.generatePassword(newpassword));
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int code, Header[] arg1, String responseString) {
				// Non-200 codes do nothing, and parse errors only print a stack trace, so in both
				// cases the user sees no message.
				if (code == 200) {
					try {
						FlagInfo info = DemoApplication.gson.fromJson(
								responseString, FlagInfo.class);
						String flag = info.getFlag();
						// These are separate ifs, but a single flag string can match at most one
						// of them.
						if ("-2".equals(flag)) {
							Tools.ExitLogin(ChangePasswordActivity.this);
						}
						if ("0".equals(flag)) {
							Tools.showMsg(ChangePasswordActivity.this, "修改失败!");
						}
						if ("1".equals(flag)) {
							Tools.showMsg(ChangePasswordActivity.this, "当前密码错误！");
							et_currentpassword.setText("");
							et_currentpassword.requestFocus();
						}
						if ("2".equals(flag)) {
							Tools.showMsg(ChangePasswordActivity.this, "修改成功!");
							// The Intent targets whatever class AnnotationClassUtil.get returns
							// for PersonalCenterActivity. finish() then removes this screen from
							// the back stack.
							Intent intent = new Intent(
									ChangePasswordActivity.this,
									AnnotationClassUtil
											.get(PersonalCenterActivity.class));
							startActivity(intent);
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				// Any network or HTTP failure shows the same connection message, with no logging.
				Tools.showMsg(ChangePasswordActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
		});
	}
}
