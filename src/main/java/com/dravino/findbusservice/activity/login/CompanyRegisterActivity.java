/*
 * Collects a company account's phone number, SMS code and password, and passes the phone and
 * password on to PerfectCompanyDataActivity. Tapping the get-code text starts a 60-second
 * TimeCount that locks the text and shows a countdown, and stores whatever
 * HttpCommonGetData.sendMsg returns in codeMSG. The Next button then compares the typed code with
 * that stored value. The checkbox listener keeps isCheck in step with the agreement box, and
 * isCheck is the last gate before navigation.
 */
package com.dravino.findbusservice.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.HttpCommonGetData;
import com.dravino.findbusservice.util.Tools;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.companyregister)
public class CompanyRegisterActivity extends BaseActivity{

	@ViewById
	protected ImageButton ibtn_back;
	@ViewById
	protected TextView tv_title;
	@ViewById
	protected TextView tv_getCompanyCode;
	@ViewById
	protected CheckBox cb_company;
	@ViewById
	protected EditText et_companyPhone;
	@ViewById
	protected EditText et_companyPwd;
	@ViewById
	protected EditText et_companyMsgcode;
	@ViewById
	protected EditText et_companyNewPwd;
	@ViewById
	protected Button btn_companyNext;
	private TimeCount timeCount;
	/**
	 * Replaced only by the send call. Because an empty typed code is rejected earlier in
	 * btn_companyNext, Next cannot pass the code comparison while this is still empty.
	 */
	private String codeMSG="";
	/**
	 * Written only by the checkbox listener and read only as the final condition in
	 * btn_companyNext.
	 */
	private boolean isCheck=true;
	private String phone,code,pwd,confirmPwd;
	
	@AfterViews
	protected void initView(){
		ibtn_back.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.companyregister);
		// One instance serves every request: 60000 ms in total with 1000 ms ticks.
		timeCount=new TimeCount(60000, 1000);
		cb_company.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					isCheck=true;
				}else{
					isCheck=false;
				}
			}
		});
	}
	@Click
	protected void ibtn_back(){
		finish();
	}
	
	@Click
	protected void tv_getCompanyCode(){
		String pNo = et_companyPhone.getText().toString().trim();
		// An empty phone stops here, so neither the timer nor the send call runs.
		if (TextUtils.isEmpty(pNo)){
			Tools.showMsg(this, "手机号不能为空!");
			tv_getCompanyCode.requestFocus();
			return;
		}else{
			// The first onTick follows start, so the text becomes unclickable and shows the
			// seconds left before the send is made.
			timeCount.start();
			// The returned string becomes the expected code that btn_companyNext compares against.
			codeMSG=HttpCommonGetData.sendMsg(pNo);
		}
	}
	
	@Click
	protected void btn_companyNext(){
		phone=et_companyPhone.getText().toString().trim();
		code=et_companyMsgcode.getText().toString().trim();
		pwd=et_companyPwd.getText().toString().trim();
		confirmPwd=et_companyNewPwd.getText().toString().trim();
		
		// The checks run in order and only the first failure is reported. For example, a valid
		// phone, code "1234" and passwords "abc12"/"abc12" stop at the length check, because 5 <
		// 6.
		if(TextUtils.isEmpty(phone)){
			Tools.showMsg(this, "手机号码不能为空！");
			et_companyPhone.requestFocus();
		}else if(!Tools.isMobileNO(phone)){
			Tools.showMsg(this, "手机号码不正确");
			et_companyPhone.requestFocus();
		}else if(TextUtils.isEmpty(code)){
			Tools.showMsg(this, "验证码不能为空！");
			et_companyMsgcode.requestFocus();
		}else if(TextUtils.isEmpty(pwd)){
			Tools.showMsg(this, "密码不能为空！");
			et_companyPwd.requestFocus();
		}else if (TextUtils.isEmpty(confirmPwd)) {
			Tools.showMsg(this, "确认密码不能为空！");
			et_companyNewPwd.requestFocus();
		}else if(pwd.length()<6){
			Tools.showMsg(this, "请输入6位以上密码!");
			et_companyPwd.requestFocus();
		}else if(!Tools.isMobileNO(phone)){
			Tools.showMsg(this, "手机号码不正确");
		}else if(!pwd.equals(confirmPwd)){
			Tools.showMsg(this, "两次密码不一样，请重新输入！");
		}else if(!code.equals(codeMSG)){
			Tools.showMsg(this, "验证码不一样!");
		}else if(isCheck){
			// The phone and the plain password travel as the PHONE and PWD extras. This activity
			// is not finished, so it stays beneath the next one.
			Intent it=new Intent(this, AnnotationClassUtil.get(PerfectCompanyDataActivity.class));
			it.putExtra("PHONE", phone);
			it.putExtra("PWD", pwd);
			startActivity(it);
		}else{
			Tools.showMsg(this, "请您勾选用户协议!");
		}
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
			tv_getCompanyCode.setBackground(getResources().getDrawable(R.drawable.registercode_pressed_bg));
			tv_getCompanyCode.setClickable(false);
			// Integer division truncates the value, for example 59400 ms shows as "59s".
			tv_getCompanyCode.setText("重新获取 " + millisUntilFinished / 1000 + "s");
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the idle background, the label and clickability, so a new code can be
			// requested.
			tv_getCompanyCode.setBackground(getResources().getDrawable(R.drawable.register_pressed_bg));
			tv_getCompanyCode.setText("获取验证码");
			tv_getCompanyCode.setClickable(true);
		}
		
	}
}
