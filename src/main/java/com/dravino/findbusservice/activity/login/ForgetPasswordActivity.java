/*
 * Resets a user's password after an SMS code check. initView fills the phone field and fogetName
 * from the "userName" extra. Tapping get-code starts a 60-second TimeCount and posts the number to
 * the server, which stores the returned code in codeMSG when the flag is "1". Confirm validates
 * the input, compares the typed code with codeMSG, then calls forgetPwd. forgetPwd posts the
 * phone, the MD5Util-generated password and tag 1. On flag "1" it returns the phone as "NAME" with
 * result code 1001 and finishes.
 */
package com.dravino.findbusservice.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.entity.FlagInfo;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.MD5Util;
import com.dravino.findbusservice.util.Tools;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.forgetpassword)
public class ForgetPasswordActivity extends  BaseActivity{
	@ViewById
	protected ImageButton ibtn_back;
	@ViewById
	protected TextView tv_title;
	//验证码
	@ViewById
	protected TextView tv_forgetGetcode;
	@ViewById
	protected EditText et_forgetPhone;
	@ViewById
	protected EditText et_forgetPwd;
	@ViewById
	protected EditText et_forgetMsgcode;
	@ViewById
	protected Button btn_forgetConfirm;
	private Intent intent;
	private TimeCount timeCount;
	/**
	 * The phone number used for the reset and returned to the caller. It is set from the intent,
	 * overwritten when a code is requested, and otherwise taken from the field at confirm time.
	 */
	private String fogetName="";
	/**
	 * Stays empty until a sendMsg reply with flag "1" arrives. Since an empty typed code is
	 * rejected first, confirm cannot succeed before then.
	 */
	private String codeMSG="";
	@AfterViews
	protected void initView(){
		intent=getIntent();
		if(intent!=null){
			fogetName=intent.getStringExtra("userName");
			et_forgetPhone.setText(fogetName);
		}
		ibtn_back.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.forgetpwd);
		timeCount=new TimeCount(60000, 1000);
	}
	@Click
	protected void tv_forgetGetcode(){
		String pNo = et_forgetPhone.getText().toString().trim();
		if (TextUtils.isEmpty(pNo)){
			Tools.showMsg(this, "手机号不能为空!");
		}else{
			timeCount.start();
			// Remembering the number here means confirm resets the number the code was sent to,
			// even if the field is edited afterward, because the fallback below then no longer
			// runs.
			fogetName=pNo;
			sendMsg(pNo);
		}
	}
	
	@Click
	protected void btn_forgetConfirm(){
		// The field is read only while no number came from the intent or a code request.
		if(fogetName.equals("")||fogetName==""){
			fogetName=et_forgetPhone.getText().toString().trim();
		}
		String code=et_forgetMsgcode.getText().toString().trim();
		String confirmPwd=et_forgetPwd.getText().toString().trim();
		if(TextUtils.isEmpty(fogetName)){
			Tools.showMsg(this, "手机号不能为空!");
		}else if(TextUtils.isEmpty(code)){
			Tools.showMsg(this, "验证码不能为空!");
		}else if(TextUtils.isEmpty(confirmPwd)){
			Tools.showMsg(this, "新密码不能为空!");
		}else if(confirmPwd.length()<6){
			Tools.showMsg(this, "新输入6位以上密码!");
		}else if(!code.equals(codeMSG)){
			Tools.showMsg(this, "验证码不一样!");
		}else{
			forgetPwd(fogetName, confirmPwd);
		}
	}
	
	@Click
	protected void ibtn_back(){
		finish();
	}
	
	public void sendMsg(String phoneNo){
		String reqUrl="http://www.shuttle.example/ShuttleBus/CustomerAction!sendMsg.action?";
		RequestParams params=new RequestParams();
		params.put("phone", phoneNo);
		// The reply arrives asynchronously, so codeMSG may still be empty if the user confirms
		// before the reply arrives.
		HttpUtil.post(reqUrl, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if(statusCode==200){
					try {
						FlagInfo info =DemoApplication.gson.fromJson(responseString, FlagInfo.class);
						String flag =info.getFlag();
						// Only flag "1" carries a code (getCodes). Any other flag leaves the
						// earlier code in place.
						if("0".endsWith(flag)){
						}else if("1".endsWith(flag)){
							codeMSG=info.getCodes();
							Log.i("--验证码--", "received");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// A network failure only shows a message. The countdown keeps running, so a retry
				// waits for onFinish.
				Tools.showMsg(ForgetPasswordActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
		});
	}
	
	/*
	 * 忘记密码请求
	 */
	private void forgetPwd(String phoneNo,String pwd){
		String url="https://www.shuttle.example/ShuttleBus/CustomerAction!forgetPassWord.action?";
		RequestParams params=new RequestParams();
		params.put("phone", phoneNo);
		// The typed password goes through MD5Util.generatePassword. The plain text is not put into
		// the params.
		params.put("passWord", MD5Util.generatePassword(pwd));
		params.put("tag", 1);
		HttpUtil.post(url, params,new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if(statusCode==200){
					try {
						FlagInfo info =DemoApplication.gson.fromJson(responseString, FlagInfo.class);
						String flag =info.getFlag();
						if("0".endsWith(flag)){
							Tools.showMsg(ForgetPasswordActivity.this, "修改失败!");
						}else if("1".endsWith(flag)){
							Tools.showMsg(ForgetPasswordActivity.this, "修改成功！");
							Intent intent=new Intent();
							intent.putExtra("NAME", fogetName);
							// Result code 1001 with the "NAME" extra lets the calling activity
							// read back the phone whose password changed.
							setResult(1001, intent);
							finish();
						}else if("-1".endsWith(flag)){
							Tools.showMsg(ForgetPasswordActivity.this, "修改异常");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// This runs after every success callback, whatever the status or flag. onFailure
				// closes the dialog too.
				Tools.closeProgressDialog();	
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				Tools.showMsg(ForgetPasswordActivity.this, "网络不通，请查看您的网络环境再充重试！");
				Tools.closeProgressDialog();
			}
		});
	}
	
	
	/*定时器*/
	@SuppressLint("NewApi")
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@SuppressLint("NewApi")
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_forgetGetcode.setBackground(getResources().getDrawable(R.drawable.registercode_pressed_bg));
			tv_forgetGetcode.setClickable(false);
			// Integer division, for example 30999 ms shows as "30s".
			tv_forgetGetcode.setText("重新获取 " + millisUntilFinished / 1000 + "s");
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			tv_forgetGetcode.setBackground(getResources().getDrawable(R.drawable.register_pressed_bg));
			tv_forgetGetcode.setText("获取验证码");
			tv_forgetGetcode.setClickable(true);
		}
		
	}
}
