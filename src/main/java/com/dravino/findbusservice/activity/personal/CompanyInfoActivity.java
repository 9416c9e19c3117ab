/*
 * Edit form for the company's contact and bank details. initView fills the fields from the extras
 * CompanyCenterActivity sends, and the right title button reads the trimmed text and posts it
 * through submitChangeInfo with the stored id and tagId. The company name is shown in a TextView
 * and is not submitted. Flag "1" reopens CompanyCenterActivity and finishes this screen, "0" shows
 * a failure toast and "-2" forces a new login.
 */
package com.dravino.findbusservice.activity.personal;

import android.content.Intent;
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
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.companyinformation)
public class CompanyInfoActivity extends BaseActivity {
	@ViewById
	protected ImageButton ibtn_back;
	@ViewById
	protected Button btn_right;
	@ViewById
	protected TextView tv_title;
	// 公司名称
	@ViewById
	protected TextView tv_companyName;
	// 联系人姓名
	@ViewById
	protected EditText et_Contact;
	// 联系人方式
	@ViewById
	protected EditText et_contact_way;
	// 公司地址
	@ViewById
	protected EditText et_address;
	// 开户银行
	@ViewById
	protected EditText et_bank;
	// 开户人
	@ViewById
	protected EditText et_bankPerson;
	// 银行账号
	@ViewById
	protected EditText et_company_account;

	/**
	 * Last trimmed values read by btn_right(); they are also passed on as arguments to
	 * submitChangeInfo.
	 */
	private String attenName;
	private String attenPhone;
	private String comanyAdress;
	private String bankName;
	private String bankPeople;
	private String companyNo;

	@AfterViews
	protected void initView() {
		tv_title.setText(R.string.company_info);
		ibtn_back.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		// A missing extra gives null, and a TextView shows null text as empty, so absent fields
		// appear blank.
		if (intent != null) {
			String companyName = intent
					.getStringExtra("companyName");
			String attenName = intent
					.getStringExtra("attenName");
			String attenPhone = intent
					.getStringExtra("attenPhone");
			String adress = intent
					.getStringExtra("adress");
			String bankName = intent
					.getStringExtra("bankName");
			String bankPeople = intent
					.getStringExtra("bankPeople");
			String companyNo = intent
					.getStringExtra("companyNo");

			tv_companyName.setText(companyName);
			et_Contact.setText(attenName);
			et_contact_way.setText(attenPhone);
			et_address.setText(adress);
			et_bank.setText(bankName);
			et_bankPerson.setText(bankPeople);
			et_company_account.setText(companyNo);
		}
	}

	@Click
	protected void ibtn_back() {
		finish();
	}

	/**
	 * 保存公司信息
	 */
	@Click
	protected void btn_right() {
		// Only leading and trailing spaces are removed, e.g. " Room 5 " becomes "Room 5"; there is
		// no other check, so empty fields are sent as empty strings.
		attenName = et_Contact.getText().toString().trim();
		attenPhone = et_contact_way.getText().toString().trim();
		comanyAdress = et_address.getText().toString().trim();
		bankName = et_bank.getText().toString().trim();
		bankPeople = et_bankPerson.getText().toString().trim();
		companyNo = et_company_account.getText().toString().trim();

		/**
		 * 提交公司信息，保存
		 */
		submitChangeInfo(attenName, attenPhone, comanyAdress, bankName,
				bankPeople, companyNo);

	}

	private void submitChangeInfo(String attenName, String attenPhone,
			String companyAddress, String bankName, String bankPeople,
			String companyNo) {
		String urlString = "https://www.shuttle.example/ShuttleBus/SalesmanAction!salesmanEdit.action?";
		RequestParams params = new RequestParams();
		params.put("id", SPUtil.GetUserInfo(this));
		params.put("tagId", SPUtil.GetUserTagId(this));
		params.put("attenName", attenName);
		params.put("attenPhone", attenPhone);
		// The server key is "companyAdress", while the extra read from CompanyCenterActivity is
		// "adress".
		params.put("companyAdress", companyAddress);
		params.put("bankName", bankName);
		params.put("bankPeople", bankPeople);
		params.put("companyNo", companyNo);

		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseStr) {
				// Only a 200 reply is parsed; any other success code and any parse error leave the
				// form unchanged.
				if (statusCode == 200) {
					try {
						FlagInfo info = DemoApplication.gson.fromJson(
								responseStr, FlagInfo.class);
						String flag = info.getFlag();
						if ("-2".equals(flag)) {
							// 用户数据认证过期，清理当前已经登陆的公司数据，强制转到登陆页面
							Tools.ExitLogin(CompanyInfoActivity.this);
						}
						if ("0".equals(flag)) {
							Tools.showMsg(CompanyInfoActivity.this, "修改失败!");
						}
						if ("1".equals(flag)) {
							Tools.showMsg(CompanyInfoActivity.this, "修改成功!");
							// 修改后直接返回公司中心
							Intent intent = new Intent(
									CompanyInfoActivity.this,
									AnnotationClassUtil.get(CompanyCenterActivity.class));
							startActivity(intent);
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseStr, Throwable throwable) {
				// Any network or HTTP failure shows only this toast and leaves the entered values
				// in the form.
				Tools.showMsg(CompanyInfoActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
		});
	}
}
