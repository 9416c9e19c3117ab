/*
 * Shows the drivers under the signed-in company account, with the company's money total, and
 * filters them by car number. initView loads the unfiltered list at once, then hooks the search
 * box so that losing focus runs a search. Touching the surrounding layout pulls focus away from
 * the box, and that is what starts the search. Both loads post to the same endpoint for page 1
 * with up to 100 rows. Each reply replaces the list's adapter with a new one built from the
 * returned drivers.
 */
package com.dravino.findbusservice.activity.personal;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.adapter.CompanyDriverAdapter;
import com.dravino.findbusservice.entity.DriverInfo;
import com.dravino.findbusservice.entity.DriverInfoMsg;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_manageaccount)
public class ManageAccountAcitity extends BaseActivity {

	@ViewById
	protected TextView tv_title;
	@ViewById
	protected ImageButton ibtn_back;
	private CompanyDriverAdapter adapter;
	@ViewById
	protected TextView tv_company_money;
	@ViewById
	protected EditText et_search;
	@ViewById
	protected LinearLayout layout_focus;
	@ViewById
	protected ListView lv_driverInfo;
	private List<DriverInfo> list = null;
	private DriverInfo info1;

	@AfterViews
	protected void initView() {
		tv_title.setText(R.string.manage_account);
		ibtn_back.setVisibility(View.VISIBLE);

		// The first load happens before the listeners are set, so the list fills without any user
		// action.
		GetCompanyDriver();

		// searching starts once the search field loses focus
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// The text is trimmed but not checked, so an empty box still searches with
					// carNo "".
					String carNo = et_search.getText().toString().trim();
					SearchCompanyDriver(carNo);
				}
			}
		});

		// A touch makes this layout focusable and gives it focus, which takes focus from et_search
		// and fires the search listener. Returning false lets the touch continue to other
		// handlers.
		layout_focus.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				layout_focus.setFocusable(true);
				layout_focus.setFocusableInTouchMode(true);
				layout_focus.requestFocus();
				return false;
			}
		});
	}

	@Click
	protected void ibtn_back() {
		finish();
	}

	/**
	 * Sends the same request as GetCompanyDriver plus carNo. It leaves the money label as it was
	 * and swaps in an adapter over the matching drivers. If the reply cannot be parsed, the
	 * exception is printed and the previous list stays on screen.
	 */
	private void SearchCompanyDriver(String carNo) {
		String urlString = "http://www.app-server.example/ShuttleBus/SalesmanAction!companySalesman.action?";
		RequestParams params = new RequestParams();
		params.put("id", SPUtil.GetUserInfo(this));
		params.put("carNo", carNo);
		// Only page 1 with at most 100 rows is requested, so any further matches are never shown.
		params.put("page", 1);
		params.put("rows", 100);

		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String response) {
				try {

					DriverInfoMsg infoMsg = DemoApplication.gson.fromJson(
							response, DriverInfoMsg.class);
					List<DriverInfo> info = infoMsg.getMsg();
					adapter = new CompanyDriverAdapter(ManageAccountAcitity.this,info);
					lv_driverInfo.setAdapter(adapter);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Tools.showMsg(ManageAccountAcitity.this,
						"网络不通，请查看您的网络环境再充重试！");
			}
		});
	}

	/**
	 * Loads every driver of the company and also fills the money total label from the same reply.
	 * The status code is not checked; any body that Gson can parse is shown.
	 */
	private void GetCompanyDriver() {
		String urlString = "http://www.app-server.example/ShuttleBus/SalesmanAction!companySalesman.action?";
		RequestParams params = new RequestParams();
		params.put("id", SPUtil.GetUserInfo(this));
		params.put("page", 1);
		params.put("rows", 100);
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String response) {
				try {

					DriverInfoMsg infoMsg = DemoApplication.gson.fromJson(
							response, DriverInfoMsg.class);
					List<DriverInfo> info = infoMsg.getMsg();
					// The label and the list are updated from a single parsed reply, so they
					// always describe the same response.
					tv_company_money.setText(infoMsg.getMoneyCount());
					adapter = new CompanyDriverAdapter(ManageAccountAcitity.this,info);
					lv_driverInfo.setAdapter(adapter);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Tools.showMsg(ManageAccountAcitity.this,
						"网络不通，请查看您的网络环境再充重试！");
			}
		});
	}
}
