/*
 * Shows the detail of a finished order and lets the user rate it or delete it. initView reads
 * orderId, judgeFlag and status from the starting Intent. onResume runs after it, sets the rating
 * button from judgeFlag and posts getOrderDetail. That request's JSON reply fills the views and
 * stores the customer id in userId for btn_judge_travel. Deleting goes through a confirmation
 * GeneralDialog to deleteOrder, which closes the screen when the server returns flag "1".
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dravino.findbusservice.view.MyAnimateFirstDisplayListener;
import com.dravino.findbusservice.widget.GeneralDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 成功订单信息界面
 */
@EActivity(R.layout.successorder)
public class SuccessOrderMessage extends BaseActivity{

	/**
	 * AndroidAnnotations binds each field to the view whose id matches its name, so renaming a
	 * field means renaming that id in R.layout.successorder too.
	 */
	@ViewById
	protected TextView tv_title, tv_days_trip, tv_person_num,
			textView2, textView3, tv_carNum, tv_iswangfan, tv_isdriver_zhu,tv_summerRoute;

	@ViewById
	protected Button btn_callcontact, btn_judge_travel,btn_delete_travel;

	@ViewById
	ImageButton ibtn_back;
	
	@ViewById
	protected ImageView iv_tripPathOne,iv_tripPathTwo;

	@ViewById
	protected LinearLayout layout_summer;
	private Intent intent;
	private String judgeFlag;
	private GeneralDialog dialog;
	/**
	 * Trip status from the Intent: 8 marks a summer route and shows layout_summer, and any other
	 * value, including the default 0, hides it.
	 */
	private int status = 0;
	/**
	 * Customer id taken from the order-detail reply; it stays null until the first getOrderDetail
	 * response is parsed, and btn_judge_travel passes it on as it is.
	 */
	private String userId;
	@ViewById
	protected TextView tv_chufa_date;

	/**
	 * Runs once after the views are bound and before onResume, so orderId and judgeFlag are set by
	 * the time onResume reads them.
	 */
	@AfterViews
	protected void initView() {

		tv_title.setText(R.string.order_detailed);
		ibtn_back.setVisibility(View.VISIBLE);
		intent = getIntent();
		if (intent != null) {
			// A missing extra gives 0, which is still sent to the server as the order id.
			orderId = intent.getIntExtra("orderId", 0);
			judgeFlag = intent.getStringExtra("judgeFlag");
			status = intent.getIntExtra("status", 0);
			if (status == 8) {// 暑假线路
				layout_summer.setVisibility(View.VISIBLE);
			} else {// 非暑假线路
				layout_summer.setVisibility(View.GONE);
			}
		}

	}

	/*
	 * 进入了界面就请求订单信息
	 */
	@Override
	protected void onResume() {
		// Runs on every return to the screen, so the rating button and the order detail are
		// refreshed each time; judgeFlag must have come from the Intent, because equals is called
		// on it directly.
		super.onResume();

		// 判断是否已评价，已评价则不可再评价
		
		if (judgeFlag.equals("1")) {
			// "1" is the only value treated as already rated, and setClickable(false) then stops
			// further taps.
			btn_judge_travel.setClickable(false);
			btn_judge_travel.setText("已评价");
		} else {
			btn_judge_travel.setClickable(true);
			btn_judge_travel.setText("评价订单");
		}

		// The request is asynchronous, so the views keep their previous content until the reply
		// arrives.
		getOrderDetail(orderId);

	}

	private int orderId;

	@Click
	protected void ibtn_back() {
		// 返回按钮
		finish();
	}

	@Click
	protected void btn_judge_travel() {
		// 评价订单

		Intent intentjudge = new Intent(SuccessOrderMessage.this,
				AnnotationClassUtil.get(EvaluationActivity.class));
		// orderId is held as an int but travels to EvaluationActivity as a String.
		intentjudge.putExtra("orderId", String.valueOf(orderId));
		intentjudge.putExtra("userId", userId);
		startActivity(intentjudge);
	}

	@Click
	protected void btn_delete_travel() {

		// 删除该订单
		Dialog();
	}

	/**
	 * Builds a new dialog on each delete tap; the field is assigned before show(), so the listener
	 * can dismiss through it.
	 */
	private void Dialog() {

		String title = "确定要删除该订单吗？";
		dialog = new GeneralDialog(SuccessOrderMessage.this,
				R.style.MyDialogStyleTop, title, new GeneralDialog.MyDialogListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.btn_yes:
					// deleteOrder only posts the request, so the dialog closes at once without
					// waiting for the reply.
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
		// saleId comes from SPUtil.GetUserInfo, and orderIds carries only this one order id.
		params.put("saleId", SPUtil.GetUserInfo(SuccessOrderMessage.this));
		params.put("orderIds", orderId);

		HttpUtil.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {

				if (statusCode == 200) {

					try {
						FlagInfo flagInfo = DemoApplication.gson.fromJson(responseString, FlagInfo.class);
						String flag = flagInfo.getFlag();
						// Flag "-2" hands over to Tools.ExitLogin, and the check for "1" still
						// runs after it.
						if ("-2".equals(flag)) {
							Tools.ExitLogin(SuccessOrderMessage.this);
						}
						if ("1".equals(flag)) {
							// 删除成功
							Tools.showMsg(SuccessOrderMessage.this, "删除成功!");
							// Shared static flag: this screen clears it, while VipOrderActivity
							// sets it after its own delete.
							Constant.deOrderVip = false;
							finish();
						}

					} catch (Exception e) {
						// Unparseable replies and any other flag leave the screen open and show no
						// message.
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Tools.showMsg(SuccessOrderMessage.this, "网络不通，请查看您的网络环境再充重试！");
			}

		});

	}

	private void getOrderDetail(int orderId) {// 获取订单信息

		String url = "http://www.orders.example/ShuttleBus/UserCenterAction!getOrderDetailForDriver.action?";

		RequestParams params = new RequestParams();
		params.put("orderId", orderId);

		HttpUtil.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// customer and orders are read as strings and parsed again into JSONObjects; a
					// missing key throws and skips every later step in this block.
					String customerItemStr = response.getString("customer");
					JSONObject customerJson = new JSONObject(customerItemStr);
					userId = customerJson.getString("id");// 客户ID
					String ordersItemStr = response.getString("orders");

					JSONObject orderItemJson = new JSONObject(ordersItemStr);

					textView2.setText(orderItemJson.getString("ordersCode"));

					String mStatus = "已完成";
					// The status text is always 已完成, drawn in red (0xff3333) at 30 px by a
					// TextAppearanceSpan that covers the whole text.
					ColorStateList csl = ColorStateList.valueOf(Color.rgb(0xff, 0x33, 0x33));

					SpannableStringBuilder ss = new SpannableStringBuilder(mStatus);
					TextAppearanceSpan span = new TextAppearanceSpan(null,0,30,csl,null);
					ss.setSpan(span, 0, mStatus.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

					textView3.setText(ss);

					tv_chufa_date.setText(orderItemJson.getString("tripTime"));// 时间
					tv_days_trip.setText(orderItemJson.getString("tripDay"));// 天数

					tv_person_num.setText(orderItemJson.getString("tripPeople") == null ? ""
							: orderItemJson.getString("tripPeople"));// 人数

					// The vehicle count is fixed at 1 and is not read from the reply.
					tv_carNum.setText("1");// 车辆数目

					// "0" shows 否, and any other value, for example "1", shows 是; the next field
					// follows the same rule.
					tv_iswangfan.setText("0".equals(orderItemJson
							.getString("tripWay")) ? "否" : "是");// 是否往返
					tv_isdriver_zhu.setText("0".equals(orderItemJson
							.getString("tripEathous")) ? "否" : "是");

					// The server's tripStatus, not the Intent's status, decides whether the reason
					// and both route images are filled; with another value, a visible
					// layout_summer keeps its layout defaults.
					if (orderItemJson
							.getInt("tripStatus") == 8) {
						tv_summerRoute.setText(orderItemJson.getString("reason"));
						
						ImageLoader.getInstance().displayImage(orderItemJson.getString("tripPathOne"), iv_tripPathOne,
								DemoApplication.optionsImagePhoto, new MyAnimateFirstDisplayListener());
						ImageLoader.getInstance().displayImage(orderItemJson.getString("tripPathTwo"), iv_tripPathTwo,
								DemoApplication.optionsImagePhoto, new MyAnimateFirstDisplayListener());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Passed to the base handler after the fields are set, whether or not the try
				// block threw.
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A failed detail request shows nothing to the user, and the fields keep what they
				// had.
				super.onFailure(statusCode, headers, responseString, throwable);
			}

		});

	}

}
