/*
 * Shows a VIP order's code and payment state and lets the user phone the customer or delete the
 * order. initView reads orderId, tag and orderCode from the Intent and sets the status text. Every
 * onResume posts getOrderDetail, whose reply stores the customer phone used by btn_callcontact and
 * replaces the shown code with the server's. Deletion goes through a confirmation GeneralDialog to
 * deleteOrder, which sets Constant.deOrderVip and closes the screen when the server returns flag
 * "1".
 */
package com.dravino.findbusservice.activity.personal;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.entity.FlagInfo;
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

/**
 * VIP订单详情：显示支付状态和订单编号，支持联系客户和删除订单。
 */
@EActivity(R.layout.vip_order)
public class VipOrderActivity extends BaseActivity {

	@ViewById
	protected TextView tv_title, tv_orderId, tv_status;

	@ViewById
	protected Button btn_callcontact, btn_delete_order;

	@ViewById
	ImageButton ibtn_back;
	/**
	 * orderId is read here as a String extra and posted in that form to both endpoints.
	 */
	private String orderId,orderCode;
	private int tag = 0;// 订单支付状态，tag=0为未支付，tag=1或2为已支付
	/**
	 * Customer phone from the detail reply; it stays null until the first response arrives, and it
	 * is the number btn_callcontact dials.
	 */
	private String phone;
	private GeneralDialog dialog;
	private Intent intent;

	@AfterViews
	protected void initView() {

		tv_title.setText(R.string.order_detailed);
		ibtn_back.setVisibility(View.VISIBLE);
		intent = getIntent();
		if (intent != null) {
			orderId = intent.getStringExtra("orderId");
			tag = intent.getIntExtra("tag", 0);
			orderCode = intent.getStringExtra("orderCode");
			// Shown at once from the Intent, then overwritten by ordersCode when getOrderDetail
			// returns.
			tv_orderId.setText(orderCode);
			// Only tags 0, 1 and 2 set a status, and any other value leaves tv_status with its
			// layout text; each branch applies the same red (0xff3333), 30 px span to the whole
			// word.
			if (tag == 0) {
				String mStatus = "未支付";
				ColorStateList csl = ColorStateList.valueOf(Color.rgb(0xff, 0x33, 0x33));

				SpannableStringBuilder ss = new SpannableStringBuilder(mStatus);
				TextAppearanceSpan span = new TextAppearanceSpan(null,0,30,csl,null);
				ss.setSpan(span, 0, mStatus.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

				tv_status.setText(ss);
			} else if (tag == 1) {
				// Tags 1 and 2 produce the same 已支付 text.
				String mStatus = "已支付";
				ColorStateList csl = ColorStateList.valueOf(Color.rgb(0xff, 0x33, 0x33));

				SpannableStringBuilder ss = new SpannableStringBuilder(mStatus);
				TextAppearanceSpan span = new TextAppearanceSpan(null,0,30,csl,null);
				ss.setSpan(span, 0, mStatus.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

				tv_status.setText(ss);
			} else if (tag == 2) {
				String mStatus = "已支付";
				ColorStateList csl = ColorStateList.valueOf(Color.rgb(0xff, 0x33, 0x33));

				SpannableStringBuilder ss = new SpannableStringBuilder(mStatus);
				TextAppearanceSpan span = new TextAppearanceSpan(null,0,30,csl,null);
				ss.setSpan(span, 0, mStatus.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

				tv_status.setText(ss);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume; initView has already run by then, so orderId is set.
		getOrderDetail(orderId);
	}

	@Click
	protected void ibtn_back() {
		// 返回按钮
		finish();
	}

	@Click
	protected void btn_callcontact() {
		// 订单联系人
		Tools.CallUp(VipOrderActivity.this,phone);
	}

	@Click
	protected void btn_delete_order() {
		// 删除订单
		dialog();
	}

	private void getOrderDetail(String orderId) {// 获取订单信息

		String url = "http://www.orders.example/ShuttleBus/UserCenterAction!getOrderDetailForDriver.action?";

		RequestParams params = new RequestParams();
		params.put("orderId", orderId);

		HttpUtil.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					String customerItemStr = response.getString("customer");
					JSONObject customerJson = new JSONObject(customerItemStr);
					// A missing key throws and skips the remaining lines, leaving phone and the
					// shown order code unchanged.
					phone = customerJson.getString("phone");

					String ordersItemStr = response.getString("orders");
					JSONObject orderItemJson = new JSONObject(ordersItemStr);
					tv_orderId.setText(orderItemJson.getString("ordersCode"));// 订单编号

				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A failed detail request shows nothing to the user, so the values from the Intent
				// stay on screen.
				super.onFailure(statusCode, headers, responseString, throwable);
			}

		});

	}

	/**
	 * The dialog field is assigned before show(), so the listener can dismiss through it;
	 * deleteOrder only posts, so the dialog closes without waiting for the reply.
	 */
	private void dialog() {

		String title = "确定要删除该订单吗？";
		dialog = new GeneralDialog(VipOrderActivity.this,
				R.style.MyDialogStyleTop, title,
				new GeneralDialog.MyDialogListener() {

					@Override
					public void onClick(View v) {

						switch (v.getId()) {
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
		// 点击对话框外部不取消
		dialog.setCanceledOnTouchOutside(false);
	}

	private void deleteOrder() {// 删除订单

		String url = "http://www.orders.example/ShuttleBus/UserCenterAction!delFinishedOrdersForDriver.action?";

		RequestParams params = new RequestParams();
		params.put("saleId", SPUtil.GetUserInfo(VipOrderActivity.this));
		params.put("orderIds", orderId);

		HttpUtil.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {

				if (statusCode == 200) {

					try {
						FlagInfo flagInfo = DemoApplication.gson.fromJson(responseString, FlagInfo.class);
						String flag = flagInfo.getFlag();
						// Flag "-2" calls Tools.ExitLogin, and the "1" check still runs
						// afterwards.
						if ("-2".equals(flag)) {
							Tools.ExitLogin(VipOrderActivity.this);
						}
						if ("1".equals(flag)) {
							// 删除成功
							Tools.showMsg(VipOrderActivity.this, "删除成功!");
							// Shared static flag: it is set here, while SuccessOrderMessage clears
							// it after its own delete.
							Constant.deOrderVip = true;
							finish();
						}

					} catch (Exception e) {
						// Parse failures and any other flag leave the screen open and show no
						// message.
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Tools.showMsg(VipOrderActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}

		});

	}

}
