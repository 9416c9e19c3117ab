/*
 * Shows an accepted order that arrives as a serialized entity under the extra key entity. When the
 * extra type is 1, it lists the customer's text and voice messages through ChatMsgViewAdapter;
 * otherwise it fills in the trip fields. A missing type reads as 0 and takes the trip branch.
 */
package com.dravino.findbusservice.activity.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.adapter.ChatMsgViewAdapter;
import com.dravino.findbusservice.entity.ChatMsgEntity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 抢单后等待客户确认：普通订单显示行程，VIP订单显示客户的留言
 */
@EActivity(R.layout.activity_awaitorder)
public class AwaitOrderActivity extends BaseActivity {
	@ViewById
	protected TextView tv_title;
	@ViewById
	protected ImageButton ibtn_back;
	@ViewById
	protected LinearLayout layout_text, layout_voice;
	@ViewById
	protected TextView tv_chufadi, tv_mudidi, tv_orderdate, tv_way, tv_Mileage, tv_person_num, tv_day,
			tv_ticket_price, tv_Status;
	@ViewById
	protected ListView lv_voice;

	@AfterViews
	protected void initView() {
		tv_title.setText("等待客户确认");
		ibtn_back.setVisibility(View.VISIBLE);
		Bundle bundle = getIntent().getExtras();
		ChatMsgEntity entity = (ChatMsgEntity) bundle.getSerializable("entity");
		if (bundle.getInt("type") == 1) {
			// VIP订单：客户的文字和语音留言
			layout_text.setVisibility(View.GONE);
			layout_voice.setVisibility(View.VISIBLE);
			lv_voice.setAdapter(new ChatMsgViewAdapter(this, entity.getVipOrderInfos()));
		} else {
			layout_voice.setVisibility(View.GONE);
			layout_text.setVisibility(View.VISIBLE);
			tv_chufadi.setText(place(entity.getStartAdress()));
			// An empty or null end address shows a placeholder instead of calling place.
			tv_mudidi.setText(TextUtils.isEmpty(entity.getEndAdress()) ? "位置待定" : place(entity.getEndAdress()));
			tv_orderdate.setText(entity.getTripTime());
			// A trip way of "1" is a round trip; any other value, including null, shows one way.
			tv_way.setText("1".equals(entity.getTripWay()) ? "往返" : "单程");
			tv_Mileage.setText(entity.getTripMileage() + "Km");
			tv_person_num.setText(entity.getTripPeople());
			tv_day.setText(entity.getTripDay());
			tv_ticket_price.setText(entity.getMoney());
			tv_Status.setText(entity.getTripStatus());
		}
	}

	/**
	 * 地址“城市,地点”显示地点
	 */
	private static String place(String address) {
		// Keeps the text after the first comma. With no comma, indexOf gives -1, so the whole
		// string is returned. For example, "CityA,StationB" gives "StationB".
		return address.substring(address.indexOf(',') + 1);
	}

	@Click
	protected void ibtn_back() {
		finish();
	}
}
