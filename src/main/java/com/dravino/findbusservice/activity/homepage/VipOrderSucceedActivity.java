/*
 * VIP version of the order-success screen. It reads "ORDERID" once in initView and posts it to the
 * ordersSuccess endpoint. On flag "1" it shows the order code, the real name and the phone, and
 * stores the phone for the contact button. The go-rob button opens RoblistActivity and finishes
 * this screen.
 */
package com.dravino.findbusservice.activity.homepage;

import android.content.Intent;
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

@EActivity(R.layout.activity_viporder_succeed)
public class VipOrderSucceedActivity extends BaseActivity{
	
	@ViewById
	protected ImageButton ibtn_back;
	@ViewById
	protected Button ibtn_vip_contact, ibtn_vip_gorob;
	@ViewById
	protected TextView tv_viporderID, tv_viporderPhone, tv_viporderName;
	@ViewById
	protected TextView tv_title;

	private String orderId;
	/**
	 * Null until a reply with flag "1" arrives; contact passes whatever is stored.
	 */
	private String phone;
	private Intent intent;

	@AfterViews
	protected void initView() {
		intent=getIntent();
		ibtn_back.setVisibility(View.GONE);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("抢单成功");
		orderId = intent.getStringExtra("ORDERID");
		// A null order id skips the request, and the views keep their layout defaults.
		if (orderId != null) {
			getOrdersSuccess(orderId);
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
		// The new intent's extras are not read here, so the screen keeps showing the order it
		// first loaded.
		super.onNewIntent(intent);	
	}

	@Click
	protected void ibtn_vip_gorob() {
		Intent intent = new Intent(VipOrderSucceedActivity.this,AnnotationClassUtil.get(RoblistActivity.class));
        startActivity(intent);
        this.finish();
	}

	@Click
	protected void ibtn_vip_contact() {
		Tools.CallUp(VipOrderSucceedActivity.this, phone);
	}

	private void getOrdersSuccess(final String orderId) {
		String urlString = "http://www.app.example/ShuttleBus/OrdersAction!ordersSuccess.action?";
		RequestParams params = new RequestParams();
		params.put("id", orderId);
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				// A flag other than "1", a non-200 status or a parse error leaves the views
				// unchanged.
				if(statusCode == 200){
				try {
					SuccessOrderInfo info=DemoApplication.gson.fromJson(responseString, SuccessOrderInfo.class);
					String flag = info.getFlag();
					if ("1".equals(flag)) {
							phone = info.getPhone();
							tv_viporderID.setText(info.getCode());// 订单号
							// Shows the real name, where the standard success screen shows the
							// nickname.
							tv_viporderName.setText(info.getRealName());
							tv_viporderPhone.setText(phone);
					
					}
				} catch (Exception e) {
				}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseBody, Throwable error) {
				Tools.showMsg(VipOrderSucceedActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
		});
	}
}
