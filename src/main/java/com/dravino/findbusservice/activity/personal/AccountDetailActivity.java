/*
 * Detail screen for one account. It fills its header fields from the launching Intent's extras. It
 * then requests the detail list for the given id from the server and shows the reply in a ListView
 * through CompanyDetailAdapter. Nothing is loaded when the activity has no Intent.
 */
package com.dravino.findbusservice.activity.personal;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.adapter.CompanyDetailAdapter;
import com.dravino.findbusservice.entity.DriverInfo;
import com.dravino.findbusservice.entity.DriverInfoMsg;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.Tools;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_accountdetail)
public class AccountDetailActivity extends BaseActivity {
	@ViewById
	protected ImageButton ibtn_back;
	@ViewById
	protected ListView lv_driverdetail;
	@ViewById
	protected TextView tv_name ,tv_carNo ,tv_seat;
	private CompanyDetailAdapter adapter;
	/**
	 * Taken from the "id" extra and sent as the only parameter of the detail request.
	 */
	private String id;

	@AfterViews
	protected void initView() {
		Intent i =getIntent();
		// The header text and the request both depend on the extras, so both are skipped when no
		// Intent is present.
		if (i != null) {
			tv_name.setText(i.getStringExtra("nickName"));
			tv_carNo.setText(i.getStringExtra("carNo"));
			tv_seat.setText(i.getStringExtra("seat"));
			id=i.getStringExtra("id");
			// The request starts once the views are bound, so the callback can set the adapter on
			// lv_driverdetail directly.
			GetCompanyDetail(id);
		}
	}
	@Click
	protected void ibtn_back() {
		this.finish();
	}
	/**
	 * 查看司机详细信息
	 * @param id
	 */
	private void GetCompanyDetail(String id) {
		String urlString = "http://www.bus-api.example/ShuttleBus/SalesmanAction!salesmanView.action?";
		RequestParams params = new RequestParams();
		params.put("id", id);
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String response) {
				// A parse failure, or a null list from getMsg, ends in the catch, which only logs
				// it and leaves the list empty.
				try {

					DriverInfoMsg driverinfoMsg = DemoApplication.gson.fromJson(response,
							DriverInfoMsg.class);
					List<DriverInfo> info = driverinfoMsg.getMsg();

					// A new adapter is built for each response, replacing any list shown before.
					adapter = new CompanyDetailAdapter(
														AccountDetailActivity.this, info);
					lv_driverdetail.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				// Network failures only show a message; the header fields keep the values that
				// came from the Intent.
				Tools.showMsg(AccountDetailActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
		});
	}

}
