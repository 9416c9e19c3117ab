/*
 * Edits the user's nickname, gender and contact name and phone. The current values arrive as
 * extras from PersonalCenterActivity and are placed in the form. btn_right reads the trimmed
 * inputs and posts them, with the stored id and tag id, to the server. On flag "1" it shows a
 * message, opens the profile centre and closes itself.
 */
package com.dravino.findbusservice.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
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

@EActivity(R.layout.personalinformation)
public class PersonalInformationActivity extends BaseActivity {

	@ViewById
	protected EditText et_nickname, et_Contact_Information, et_Contact;
	@ViewById
	Button btn_right;
	@ViewById
	protected RadioButton rdo_man, rdo_woman;

	/**
	 * Plain names hold the values received as extras, while the _c names hold the edited values
	 * read when the user submits.
	 */
	private String nickName, nickName_c, sexid, sex, sex_c, attenName,
			attenName_c, attenPhone, attenPhone_c;

	private Intent intent;

	@ViewById
	ImageButton ibtn_back;

	@ViewById
	TextView tv_title;

	@AfterViews
	protected void initView() {
		tv_title.setText(R.string.person_info);
		btn_right.setVisibility(View.VISIBLE);
		ibtn_back.setVisibility(View.VISIBLE);
		intent = this.getIntent();
		if (intent != null) {
			attenName = intent.getStringExtra("attenName");
			nickName = intent.getStringExtra("nickName");
			sex = intent.getStringExtra("sex");
			attenPhone = intent.getStringExtra("attenPhone");
		}
		et_nickname.setText(nickName);
		// Sex is parsed as a float, so "1" and "1.0" both select woman. Any other number or an
		// empty value selects man, and non-numeric text throws.
		if (TextUtils.isEmpty(sex)) {
			rdo_man.setChecked(true);
		} else {
			if (Float.parseFloat(sex) == 1) {
				rdo_woman.setChecked(true);
			} else {
				rdo_man.setChecked(true);
			}
		}
		et_Contact.setText(attenName);
		et_Contact_Information.setText(attenPhone);
	}

	@Click
	protected void ibtn_back() {
		finish();
	}

	@Click
	protected void btn_right() {
		// Trimming means input made only of spaces is sent as an empty string.
		nickName_c = et_nickname.getText().toString().trim();
		attenName_c = et_Contact.getText().toString().trim();
		attenPhone_c = et_Contact_Information.getText().toString().trim();
		submitChangeInfo();
	}

	private void submitChangeInfo() {
		String urlString = "http://www.bus-service.example/ShuttleBus/SalesmanAction!salesmanEdit.action?";
		RequestParams params = new RequestParams();
		params.put("id", SPUtil.GetUserInfo(PersonalInformationActivity.this));
		params.put("tagId",
				SPUtil.GetUserTagId(PersonalInformationActivity.this));

		params.put("nickName", nickName_c);
		// Sex is sent as 0 for man and 1 for woman, the same coding initView and the profile
		// centre read.
		params.put("sex", rdo_man.isChecked() ? 0 : 1);
		params.put("attenName", attenName_c);
		params.put("attenPhone", attenPhone_c);
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				if (statusCode == 200) {
					try {
						FlagInfo flaginfo = DemoApplication.gson.fromJson(
								responseString, FlagInfo.class);
						String flag = flaginfo.getFlag();
						// Flag "-2" logs the user out, "0" reports failure and "1" reports
						// success; the checks are independent.
						if ("-2".equals(flag)) {
							Tools.ExitLogin(PersonalInformationActivity.this);
						}
						if ("0".equals(flag)) {

							Tools.showMsg(PersonalInformationActivity.this,
									"修改失败!");
						}
						if ("1".equals(flag)) {
							Tools.showMsg(PersonalInformationActivity.this,
									"修改成功!");
							// Starts PersonalCenterActivity, whose onResume fetches the profile
							// again so the edits show, then closes this form.
							Intent intent = new Intent(
									PersonalInformationActivity.this,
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
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Tools.showMsg(PersonalInformationActivity.this,
						"网络不通，请查看您的网络环境再充重试！");
			}
		});
	}
}
