/*
 * Shows the details of one completed order. initView reads the order id and rating flag from the
 * launching intent. Each onResume then sets the rating button from that flag and posts a detail
 * request. The detail reply fills the contact, order code and status views, and stores the
 * customer's phone and id in fields that the call and rating buttons read later. Deleting goes
 * through a confirmation dialog before it posts; a reply flag of "1" sets Constant.deOrderVip and
 * closes the screen.
 */
package com.dravino.findbusservice.activity.personal;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.entity.FlagInfo;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.Constant;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;
import com.dravino.findbusservice.widget.GeneralDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONObject;

@EActivity(R.layout.vip_success_order)
public class VipSuccessOrderActivity extends BaseActivity {

	@ViewById
	protected ImageButton ibtn_back;
	@ViewById
	protected TextView tv_title;
	@ViewById
	protected TextView tv_contactPhone;
	@ViewById
	protected TextView tv_contact_person;
	@ViewById
	protected TextView tv_orderId;
	@ViewById
	protected TextView tv_status;
	@ViewById
	protected Button btn_judge_travel;
	@ViewById
	protected Button btn_delete_travel;

	private String orderId;
	private GeneralDialog dialog;
	private Intent intent;
	private String phone;
	private String judgeFlag;
	private String userId;

	/**
	 * This runs when the views are injected, before onResume reads orderId and judgeFlag, so both
	 * fields are set by the time the button state and request are built.
	 */
	@AfterViews
	protected void initView() {
		tv_title.setText(R.string.order_detailed);
		ibtn_back.setVisibility(View.VISIBLE);
		intent = getIntent();
		if (intent != null) {
			orderId = intent.getStringExtra("orderId");
			judgeFlag = intent.getStringExtra("judgeFlag");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the value "1" disables the button and marks it as already rated; any other value
		// leaves it clickable.
		if (judgeFlag.equals("1")) {
			btn_judge_travel.setClickable(false);
			btn_judge_travel.setText("已评价");
		} else {
			btn_judge_travel.setClickable(true);
			btn_judge_travel.setText("评价订单");
		}
		// The detail request is sent again on every resume, not only on the first.
		getOrderDetail(orderId);
	}

	@Click
	protected void ibtn_back() {
		finish();
	}

	@Click
	protected void btn_callcontact() {
		// phone is set only by the detail response, so it stays null until that reply has arrived.
		Tools.CallUp(VipSuccessOrderActivity.this, phone);
	}

	@Click
	protected void btn_judge_travel() {
		// 评价
		Intent intent = new Intent(this, AnnotationClassUtil
				.get(EvaluationActivity.class));
		intent.putExtra("orderId", orderId);
		// userId is the customer id from the detail response, so it stays null if the rating
		// button is pressed before that reply arrives.
		intent.putExtra("userId", userId);
		startActivity(intent);
	}

	@Click
	protected void btn_delete_travel() {
		Dialog();
	}

	private void Dialog() {
		String title = "确定要删除该订单吗？";
		dialog = new GeneralDialog(VipSuccessOrderActivity.this,
				R.style.MyDialogStyleTop, title,
				new GeneralDialog.MyDialogListener() {

					@Override
					public void onClick(View view) {
						// On "yes" the delete request is only started, and the dialog closes
						// without waiting for the reply.
						switch (view.getId()) {
						case R.id.btn_yes:
							deleteOrder();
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
		// Touching outside does not close the dialog, so only the yes and no buttons can.
		dialog.setCanceledOnTouchOutside(false);
	}

	private void deleteOrder() {
		String urlString = "http://www.shuttle.example/ShuttleBus/UserCenterAction!delFinishedOrdersForDriver.action?";
		RequestParams params = new RequestParams();
		params.put("saleId", SPUtil.GetUserInfo(this));
		params.put("orderIds", orderId);
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// The body is parsed only on status 200, and parse errors are printed and ignored.
				// A flag other than "-2" or "1" gives the user no message.
				if (statusCode == 200) {
					try {
						FlagInfo flagInfo = DemoApplication.gson.fromJson(responseString,
								FlagInfo.class);
						String flag = flagInfo.getFlag();
						if ("-2".equals(flag)) {
							Tools.ExitLogin(VipSuccessOrderActivity.this);
						}
						if ("1".equals(flag)) {
							Tools.showMsg(VipSuccessOrderActivity.this, "删除成功!");
							// The static flag is set before finish so that shared state shows an
							// order was deleted.
							Constant.deOrderVip = true;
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
				Tools.showMsg(VipSuccessOrderActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
		});
	}

	private void getOrderDetail(String orderId) {
		String urlString = "http://www.shuttle.example/ShuttleBus/UserCenterAction!getOrderDetailForDriver.action?";

		RequestParams params = new RequestParams();
		params.put("orderId", orderId);

		HttpUtil.post(urlString, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int codeId, Header[] headers, JSONObject json) {
				try {
					// The customer and orders objects are read as strings and each is re-parsed
					// into its own JSONObject.
					String customer = json.getString("customer");
					JSONObject customerobj = new JSONObject(customer);
					phone = customerobj.getString("phone");
					userId = customerobj.getString("id");
					tv_contactPhone.setText(customerobj.getString("phone"));
					customerobj.getString("nickName");
					tv_contact_person.setText(customerobj
							.getString("nickName"));
					String orders = json.getString("orders");
					JSONObject ordersobj = new JSONObject(orders);
					tv_orderId.setText(ordersobj.getString("ordersCode"));
					// The status text is always this fixed value, whatever the response holds.
					String contents = "已完成";

					ColorStateList redColors = ColorStateList.valueOf(Color.rgb(
							0xff, 0x33, 0x33));
					SpannableStringBuilder builder = new SpannableStringBuilder(
							contents);
					// The span covers the whole text with size 30 and red. Because it is
					// EXCLUSIVE_INCLUSIVE, text appended at the end would take the same style.
					builder.setSpan(
							new TextAppearanceSpan(null, 0, 30, redColors, null), 0,
							contents.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

					tv_status.setText(builder);
				} catch (Exception e) {
					// A missing key stops the remaining fills. For example, if "orders" is absent,
					// the phone and nickname are already shown but the order code and status stay
					// unset.
					e.printStackTrace();

				}
				super.onSuccess(codeId, headers, json);
			}

			@Override
			public void onFailure(int codeId, Header[] headers,
					String messageString, Throwable throwable) {

				// A failed detail request only goes to the superclass and shows no message.
				super.onFailure(codeId, headers, messageString, throwable);
			}
		});
	}
}
