/*
 * Lets the user pick an order-taking radius from a drop-down list and toggle a weeks flag, and
 * posts each change to the server. The starting radius and flag come from the "area" and "weeks"
 * intent extras. Touching the arrow image opens a popup list below the radius field. Picking an
 * item, or changing the checkbox, reads the field's text, keeps only the number and calls
 * getOrderSetting with the current flag. The response flag decides what happens: "-2" logs the
 * user out, "0" or "1" shows a failure or success message.
 */
package com.dravino.findbusservice.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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

@EActivity(R.layout.activity_receiveordersetting)
public class ReceivingOrderSettingActivity extends BaseActivity {
	@ViewById protected TextView tv_title;
	@ViewById protected ImageButton ibtn_back;
	@ViewById protected ImageView iv_Orise;
	@ViewById protected EditText et_OriseTitle;
	@ViewById protected CheckBox cb_onoff;
	private PopupWindow popupWindow;
	private ListView lsvAccount;
	/**
	 * Written when a list item is picked, together with unitId.
	 */
	private String unitType;
	private int unitId = 0;
	private String area;
	/**
	 * 1 when the checkbox is checked and 0 otherwise; it is sent as the "weeks" parameter.
	 */
	private int isweeked;

	@AfterViews protected void initView() {
		tv_title.setText(R.string.setting_order);
		ibtn_back.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		if(intent!=null){
			String all_district = intent.getStringExtra("area");
			String weektime = intent.getStringExtra("weeks");
			// The literal text "null" counts as missing too, so either case falls back to showing
			// "10km".
			if (!TextUtils.isEmpty(all_district)&&!"null".equals(all_district)) {
				et_OriseTitle.setText(all_district+"km");
			} else {
				et_OriseTitle.setText("10km");
			}
			if (!TextUtils.isEmpty(weektime)&&!"null".equals(weektime)) {
				// Only the value 1 checks the box; any other number leaves it unchecked.
				if (Integer.parseInt(weektime) == 1) {
					cb_onoff.setChecked(true);
				} else {
					cb_onoff.setChecked(false);
				}
			} else {
				cb_onoff.setChecked(false);
			}
		}
		
		// The checked state is set before the checkbox listener is attached, so this start-up
		// setup does not post anything to the server.
		if(cb_onoff.isChecked()){
			isweeked = 1;
		}else{
			isweeked = 0;
		}
		
		et_OriseTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus hides the keyboard, so the radius is chosen from the list rather
				// than typed. Losing focus closes the popup.
				if (hasFocus) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
					et_OriseTitle.setFocusable(false);
					et_OriseTitle.setFocusableInTouchMode(true);
				} else {
					dismissPopupWindow();
				}
			}
		});

		iv_Orise.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the touch go on to the view's other handlers, so the arrow
				// turns up and the list opens without consuming the event.
				showPopupWindow();
				iv_Orise.setImageResource(R.drawable.jiantou_up);
				return false;
			}
		});
		
		cb_onoff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				area = et_OriseTitle.getText().toString().trim();
				// Splitting on the letter k keeps the number: "20km" gives ["20", "m"], so "20" is
				// sent. If the text has no k, the whole string is sent.
				String[] area1 = area.split("[k]");
				Log.i("area1", area1[0]);
				if(isChecked){
					isweeked=1;
				}else{
					isweeked=0;
				}
				// Each toggle posts right away, using the radius currently shown in the field.
				getOrderSetting(area1[0], isweeked);
			}
		});

	}
	
	@Click protected void ibtn_back() {
		finish();
	}
	
	/**
	 * Posts the user id and tag id from SPUtil, together with the radius and flag. The handler
	 * below runs on the async HTTP client's callback.
	 */
	private void getOrderSetting(String area,int isweeked){
		String url = "http://api.example/ShuttleBus/SalesmanAction!ordersArea.action?";
		RequestParams params = new RequestParams();
		params.put("id", SPUtil.GetUserInfo(ReceivingOrderSettingActivity.this));
		params.put("tagId", SPUtil.GetUserTagId(ReceivingOrderSettingActivity.this));
		params.put("area", area);
		params.put("weeks", isweeked);
		HttpUtil.post(url, params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				// Only status 200 is parsed. Parse errors are printed and go no further, so the
				// user sees no message for them.
				if(statusCode==200) {
					try {
						FlagInfo flag = DemoApplication.gson.fromJson(responseString, FlagInfo.class);
						String orderSetting = flag.getFlag();
						if ("-2".equals(orderSetting)) {
							Tools.ExitLogin(ReceivingOrderSettingActivity.this);
						}
						if ("0".equals(orderSetting)) {
							Tools.showMsg(ReceivingOrderSettingActivity.this, "设置失败!");
						}
						if ("1".equals(orderSetting)) {
							Tools.showMsg(ReceivingOrderSettingActivity.this, "设置成功!");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Any request failure shows the same generic network message.
				Tools.showMsg(ReceivingOrderSettingActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
		});
	}

	private void showPopupWindow() {
		View view = getLayoutInflater().inflate(R.layout.popw_view, null);
		// The popup is as wide as the radius field and is created focusable, so tapping outside it
		// dismisses it.
		popupWindow = new PopupWindow(view, et_OriseTitle.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,true);
		lsvAccount = (ListView) view.findViewById(R.id.lsvAccount);
		 final String[] date = new String[]{"10km", "20km", "50km","100km", "150km", "200km", "250km", "400km"};
		 MyAdapter adapter = new MyAdapter(date);
		lsvAccount.setAdapter(adapter);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
		lsvAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The field shows the chosen label, and the same split as in the checkbox listener
				// turns it into the number sent.
				et_OriseTitle.setText(date[position]);
				unitType = date[position].toString();
				unitId = position;
				area = et_OriseTitle.getText().toString().trim();
				String[] area1 = area.split("[k]");
				Log.i("area1", area1[0]);
				// Sends the isweeked value that is already stored, so picking a radius leaves the
				// flag as it was.
				getOrderSetting(area1[0], isweeked);
				dismissPopupWindow();
			}
		});
		popupWindow.showAsDropDown(et_OriseTitle, 0, 0);
	}

	/**
	 * The arrow is reset to point down even when no popup is showing.
	 */
	private void dismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
		iv_Orise.setImageResource(R.drawable.jiantou_down);
	}

	/**
	 * 下拉列表适配器
	 */
	class MyAdapter extends BaseAdapter {
		String[] date;

		public MyAdapter(String[] dates) {
			this.date = dates;
		}

		@Override
		public int getCount() {
			return date.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the label; the labels are read from the array in
			// getView.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused: a new pw_item view is inflated only when convertView is null, and
			// its TextView is cached in the tag so later calls skip findViewById.
			MyHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(ReceivingOrderSettingActivity.this, R.layout.pw_item, null);
				holder = new MyHolder();
				holder.tv_OriiseTitle = (TextView) convertView.findViewById(R.id.tv_OriiseTitle);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}

			holder.tv_OriiseTitle.setText(date[position]);
			return convertView;
		}
	}

	class MyHolder {
		TextView tv_OriiseTitle;
		View my_Suggest_view;
	}

}
