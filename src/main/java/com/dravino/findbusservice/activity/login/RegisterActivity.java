/*
 * Registration screen where the user asks the server for an SMS code, then fills in phone, code
 * and password twice before moving on to PerfectRegisterActivity. Clicking the code label starts a
 * 60-second TimeCount and calls sendMsg. sendMsg stores the code the server returns in codeMSG.
 * btn_next later compares what the user typed against that stored code. The agreement checkbox
 * feeds isCheck, which is the last gate before the next screen opens.
 */
package com.dravino.findbusservice.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.entity.FlagInfo;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.HttpCommonGetData;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.Tools;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
	private SharedPreferences spf;
	@ViewById
	protected Button btn_next;
	@ViewById
	protected ImageButton ibtn_back;
	@ViewById
	protected TextView tv_registerGetcode, tv_title;
	@ViewById
	protected CheckBox cb_isRead;
	// 手机号
	@ViewById
	protected EditText et_registerPhone;
	// 密码
	@ViewById
	protected EditText et_registerPwd;
	// 验证码
	@ViewById
	protected EditText et_registerMsgcode;
	// 确认密码
	@ViewById
	protected EditText et_registerNewPwd;

	/**
	 * Filled from the trimmed inputs on each btn_next click, so they always hold the latest
	 * attempt.
	 */
	private String phone, code, pwd, confirmPwd;

	/**
	 * Replaced only when a sendMsg response carries flag "1"; btn_next refuses to continue unless
	 * the typed code equals it.
	 */
	private String codeMSG = "";
	private TimeCount timeCount;
	private HttpCommonGetData commonGetData;
	/**
	 * Starts true to match a checkbox that begins ticked; the listener below keeps it in step with
	 * the box afterwards.
	 */
	private boolean isCheck= true;

	@AfterViews
	protected void initView() {
		ibtn_back.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.register);
		spf = getSharedPreferences("userid", MODE_PRIVATE);
		// 60000 ms total with a 1000 ms tick, so the label counts down about once a second for one
		// minute.
		timeCount = new TimeCount(60000, 1000);
		cb_isRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isCheck = true;
				}else {
					isCheck =false;
				}
			}
		});
		commonGetData = new HttpCommonGetData(this);

	}

	@Click
	protected void ibtn_back() {
		this.finish();
	}

	// 获取验证码
	@Click
	protected void tv_registerGetcode() {
		// Shadows the field of the same name, so asking for a code never changes the phone that
		// btn_next later uses.
		String phone = et_registerPhone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Tools.showMsg(this, "手机号不能为空!");
			et_registerPhone.requestFocus();
		} else {
			// The timer starts before the request is sent, so the label is locked for the full
			// minute even if the request fails.
			timeCount.start();
			sendMsg(phone);
		}
	}

	@Click
	protected void btn_next() {
		// Checks run in order and the first failure shows its message and stops, so only one
		// problem is reported per click.
		phone = et_registerPhone.getText().toString().trim();
		code = et_registerMsgcode.getText().toString().trim();
		pwd = et_registerPwd.getText().toString().trim();
		confirmPwd = et_registerNewPwd.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Tools.showMsg(this, "手机号码不能为空！");
			et_registerPhone.requestFocus();
		} else if (!Tools.isMobileNO(phone)) {
			Tools.showMsg(this, "手机号码不正确");
		} else if (TextUtils.isEmpty(code)) {
			Tools.showMsg(this, "验证码不能为空！");
			et_registerMsgcode.requestFocus();
		} else if (TextUtils.isEmpty(pwd)) {
			Tools.showMsg(this, "密码不能为空！");
			et_registerPwd.requestFocus();
		} else if (TextUtils.isEmpty(confirmPwd)) {
			Tools.showMsg(this, "确认密码不能为空！");
			et_registerNewPwd.requestFocus();
		} else if (pwd.length() < 6) {
			Tools.showMsg(this, "请输入6位以上密码!");
			et_registerPwd.requestFocus();
		} else if (!pwd.equals(confirmPwd)) {
			Tools.showMsg(this, "两次密码不一样，请重新输入！");
		} else if (!code.equals(codeMSG)) {
			Tools.showMsg(this, "验证码不一样!");
		} else if(isCheck){
			Intent i = new Intent(RegisterActivity.this,
					AnnotationClassUtil.get(PerfectRegisterActivity.class));
			// The next screen receives the phone, code and password as extras under these three
			// keys.
			i.putExtra("phone", phone);
			i.putExtra("code", code);
			i.putExtra("pwd", pwd);
			startActivity(i);
		}else {
			Tools.showMsg(this, "请您勾选用户协议!");
		}
	}

	// 验证码倒计时
	class TimeCount extends CountDownTimer {
		/**
		 * Takes the total duration and the tick interval, both in milliseconds, and passes them
		 * straight to CountDownTimer.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@SuppressLint("NewApi")
		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the normal background, the original label and clickability once the minute
			// is over.
			tv_registerGetcode.setBackground(getResources().getDrawable(
					R.drawable.register_pressed_bg));
			tv_registerGetcode.setText("获取验证码");
			tv_registerGetcode.setClickable(true);
		}

		@SuppressLint("NewApi")
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Runs on every tick and keeps the label unclickable, so repeated clicks cannot
			// restart the timer while it counts down.
			tv_registerGetcode.setBackground(getResources().getDrawable(
					R.drawable.registercode_pressed_bg));
			tv_registerGetcode.setClickable(false);
			// Integer division truncates the remainder, so 42500 ms left shows "重新获取 42s".
			tv_registerGetcode.setText("重新获取 " + millisUntilFinished / 1000 + "s");
		}
	}

	/**
	 * 注册发送验证码
	 */

	public void sendMsg(String phone) {
		String urlString = "http://www.bus-api.example/ShuttleBus/CustomerAction!sendMsg.action?";
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		// The response arrives through callbacks on this handler, which update codeMSG or show a
		// message.
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String response) {
				// Only a 200 response is parsed; any other success status is ignored and leaves
				// codeMSG unchanged.
				if (statusCode == 200) {
					try {
						// A malformed body or a null flag throws here or in the endsWith calls,
						// and the catch below only logs it.
						FlagInfo fi = DemoApplication.gson.fromJson(response, FlagInfo.class);
						String flag = fi.getFlag();
						// Flag "0" is left without action, so the previous code, if any, stays in
						// codeMSG.
						if ("0".endsWith(flag)) {
							// 1：成功 0：失败
						} else if ("1".endsWith(flag)) {
							codeMSG = fi.getCodes();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				// The countdown started earlier keeps running after this message, so the user must
				// wait for it before retrying.
				Tools.showMsg(RegisterActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
		});
	}
}
