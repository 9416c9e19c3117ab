/*
 * Collects bank name, card number and cardholder name for withdrawing an amount passed in by the
 * launching screen. It shows the entered values back in a confirmation dialog, and only the
 * dialog's confirm button posts the withdrawal. A reply flag of "1" returns the amount through
 * result code 200 and closes the screen; "0" reports failure and "-2" logs the user out.
 */
package com.dravino.findbusservice.activity.personal;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.entity.FlagInfo;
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

@EActivity(R.layout.activity_withdraw)
public class WithdrawActivity extends BaseActivity {

	@ViewById
	protected ImageButton ibtn_back;
	@ViewById
	protected TextView tv_title;
	@ViewById
	protected Button btn_confirm;
	@ViewById
	protected Button btn_cancel;
	@ViewById
	protected EditText et_cardpersonName;
	@ViewById
	protected EditText et_bankcardId;
	@ViewById
	protected EditText et_bankName;
	private Double money;

	@AfterViews
	protected void initView() {
		tv_title.setText(R.string.tixian);
		ibtn_back.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		if (intent != null) {
			// The amount defaults to 0.00 when the extra is absent. It stays null only when there
			// is no intent at all.
			money = intent.getDoubleExtra("money", 0.00);
		}
	}

	@Click
	protected void ibtn_back() {
		finish();
	}

	@Click
	protected void btn_confirm() {
		// The fields are checked in the order bank, card, name, and only the first empty one is
		// reported. Trimming means input of only spaces counts as empty.
		if (TextUtils.isEmpty(et_bankName.getText().toString().trim())) {
			Tools.showMsg(this, "请输入开户银行");
		} else if (TextUtils.isEmpty(et_bankcardId.getText().toString().trim())) {
			Tools.showMsg(this, "请输入银行卡号");
		} else if (TextUtils.isEmpty(et_cardpersonName.getText().toString()
				.trim())) {
			Tools.showMsg(this, "请输入持卡人姓名");
		} else {
			dialog();
		}
	}

	@Click
	protected void btn_cancel() {
		finish();
	}

	private void dialog() {
		// The dialog is shown first and its window content is then replaced with the custom
		// layout, so the findViewById calls below search that layout.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_confirm_isright);
		TextView tv_opening_bank = (TextView) window
				.findViewById(R.id.tv_opening_bank);
		TextView tv_bank_card =(TextView) window
				.findViewById(R.id.tv_bank_card);
		TextView tv_ban_card_person = (TextView) window
				.findViewById(R.id.tv_ban_card_person);
		Button ok = (Button) window.findViewById(R.id.btn_yes);

		// The dialog shows the raw, untrimmed text, while the request sends trimmed values.
		tv_opening_bank.setText(et_bankName.getText());
		tv_bank_card.setText(et_bankcardId.getText());
		tv_ban_card_person.setText(et_cardpersonName.getText());
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the request starts, and the request itself runs
				// asynchronously.
				dlg.cancel();
				takeMoney();// 申请提现
			}
		});
		Button cancel = (Button) window.findViewById(R.id.btn_no);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		// Touching outside does not dismiss the dialog, so the user must choose yes or no.
		dlg.setCanceledOnTouchOutside(false);
	}

	private void takeMoney() {
		String urlString = "https://www.shuttle.example/ShuttleBus/TakeMoneyAction!takeMoney.action?";
		RequestParams params = new RequestParams();
		params.put("id", SPUtil.GetUserInfo(this));
		params.put("tagId", SPUtil.GetUserTagId(this));
		// The amount comes from the launching intent, not from anything typed on this screen.
		params.put("money", money);
		params.put("bankName", et_bankName.getText().toString().trim());
		params.put("bankPeople", et_cardpersonName.getText().toString().trim());
		params.put("bankNo", et_bankcardId.getText().toString().trim());
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// The body is parsed only on status 200. Each flag is tested separately, and a
				// parse error is printed and ignored.
				if (statusCode == 200) {
					try {
						FlagInfo flagInfo = DemoApplication.gson.fromJson(responseString,
								FlagInfo.class);
						String flag = flagInfo.getFlag();
						if ("-2".equals(flag)) {
							Tools.ExitLogin(WithdrawActivity.this);
						}
						if ("0".equals(flag)) {
							Tools.showMsg(WithdrawActivity.this, "提现申请失败!");
						}
						if ("1".equals(flag)) {
							Tools.showMsg(WithdrawActivity.this, "提现申请已经提交!");
							Intent intent=new Intent();
							// The caller gets result code 200 with the amount under "ok". For
							// example, an activity started with money 50.0 receives 50.0 back.
							intent.putExtra("ok", money);
							setResult(200, intent);
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// Every transport failure shows the same network message, whatever the status
				// code.
				Tools.showMsg(WithdrawActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
		});

	}
}
