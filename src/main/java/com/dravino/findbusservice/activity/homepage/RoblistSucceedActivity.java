/*
 * Shows the details of a successfully grabbed order. It reads the "ORDERID" extra in initView, and
 * again in onNewIntent when a new intent arrives, and posts it to the ordersSuccess endpoint. When
 * the reply has flag "1", its fields go into the text views, and the customer phone is stored in
 * the phone field. The contact button dials that phone. The go-rob button opens RoblistActivity
 * and closes this screen.
 */
package com.dravino.findbusservice.activity.homepage;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.entity.SuccessOrderInfo;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.Tools;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_roblistsucceed)
public class RoblistSucceedActivity extends BaseActivity {

	@ViewById
	protected ImageButton ibtn_back;
	@ViewById
	protected Button ibtn_contact,ibtn_gorob;
	@ViewById
	protected TextView tv_title, tv_startAddress, tv_endAddress, tv_iseat,
			tv_istoandfrom, tv_orderPhone, tv_orderName, tv_Mileage,
			tv_startdate, tv_orderID,tv_ordertype;

	/**
	 * Stays null until a reply with flag "1" arrives, so tapping contact before then passes null
	 * to Tools.CallUp.
	 */
	private String phone;
	private String orderId;
	private Intent intent;
	private String[] start = {};
	private String[] end = {};

	@AfterViews
	protected void initView() {
		tv_title.setText(R.string.roblist_succeed);
		// The back button is hidden, so the on-screen exits are the go-rob button and the contact
		// call.
		ibtn_back.setVisibility(View.GONE);
		intent = getIntent();
		if (intent != null) {
			orderId = intent.getStringExtra("ORDERID");
			if (orderId != null) {
				// Without an order id no request is sent, and the views keep their layout
				// defaults.
				getOrdersSuccess(orderId);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Click
	protected void ibtn_back() {
		this.finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A newly delivered intent replaces the order id and reloads, so the screen shows the
		// latest grabbed order rather than the first one.
		orderId = intent.getStringExtra("ORDERID");
		if (orderId != null) {
			getOrdersSuccess(orderId);
		}
	}

	@Click
	protected void ibtn_gorob() {
		Intent intent = new Intent(RoblistSucceedActivity.this,AnnotationClassUtil.get(RoblistActivity.class));
        startActivity(intent);
        finish();
	}

	@Click
	protected void ibtn_contact() {
		Tools.CallUp(RoblistSucceedActivity.this, phone);
	}

	private void getOrdersSuccess(final String orderId) {
		String urlString = "http://www.app.example/ShuttleBus/OrdersAction!ordersSuccess.action?";
		RequestParams params = new RequestParams();
		params.put("id", orderId);
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				try {
					// Any exception here, such as a parse error or an address without a comma, is
					// swallowed, and the fields after the failing line stay as they were.
					if(statusCode == 200){
						SuccessOrderInfo info=DemoApplication.gson.fromJson(responseString, SuccessOrderInfo.class);
						String flag = info.getFlag();
						if ("1".equals(flag)) {
								phone = info.getPhone();
								tv_orderID.setText(info.getCode());// 订单号
								tv_startdate.setText(info.getTripTime());
								tv_orderName.setText(info.getNickName());
								tv_orderPhone.setText(phone);
								tv_Mileage.setText(info.getTripMileage() + "Km");
								String way;
								// A trip way of "0" is labelled one-way and any other value round
								// trip; tv_ordertype joins the trip status with this label, so
								// status "A" with way "1" shows "A往返".
								if (info.getTripWay().equals("0")) {
									way="单送";
								}else{
									way="往返";
								}
								
								Log.i("--是否往返1111--", way+"");
								Log.i("--是否往返2222--", info.getTripWay()+"");
								Log.i("--是否管吃住3333--",info.getTripEathous()+"");
								tv_istoandfrom.setText(info.getTripWay().equals("0") ? "否" : "是");
								tv_iseat.setText(info.getTripEathous().equals("0") ? "否" : "是");
								tv_ordertype.setText(info.getTripStatus() + way);
								String sa = info.getStartAdress();// 上车点
								// Addresses arrive comma-separated and only the second field is
								// shown: "x,Station" displays "Station". With no comma, start[1]
								// throws, so the end address is never filled.
								start = sa.split(",");
								tv_startAddress.setText(start[1]);
								String e = info.getEndAdress();// 下车点
								// An empty end address shows the placeholder "位置待定" instead of
								// being split, which also avoids indexing a one-element array.
								if (e.equals("") || e.length() == 0) {
									tv_endAddress.setText("位置待定");
								} else {
									end = e.split(",");
									tv_endAddress.setText(end[1]);
								}
						}
					}
				} catch (Exception e) {
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseBody, Throwable error) {
				Tools.showMsg(RoblistSucceedActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
		});
	}
}
