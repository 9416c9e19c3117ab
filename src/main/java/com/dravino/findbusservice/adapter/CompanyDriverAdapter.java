/*
 * Binds DriverInfo items to rows showing nickname, plate number and seat. Tapping a row opens
 * AccountDetailActivity, resolved through AnnotationClassUtil, with that driver's four fields as
 * extras. CompanyDetailAdapter extends this class and removes the tap.
 */
package com.dravino.findbusservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravino.findbusservice.R;
import com.dravino.findbusservice.activity.personal.AccountDetailActivity;
import com.dravino.findbusservice.entity.DriverInfo;
import com.dravino.findbusservice.util.AnnotationClassUtil;

import java.util.List;

/**
 * 公司司机列表的适配器，点击一行查看该司机
 */
public class CompanyDriverAdapter extends BaseAdapter {

	private Context context;
	private List<DriverInfo> list;

	public CompanyDriverAdapter(Context context, List<DriverInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is given; the child views are looked up again on each
		// bind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.companydriver_list_item, null);
		}
		final DriverInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_nickName)).setText(info.getNickName());
		((TextView) convertView.findViewById(R.id.tv_carNo)).setText(info.getCarNo());
		((TextView) convertView.findViewById(R.id.tv_seat)).setText(info.getSeat());
		// The listener is set on every bind and replaces the old one, so a recycled row opens the
		// driver now at its position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extras nickName, carNo, seat and id carry the values as strings.
				Intent intent = new Intent(context, AnnotationClassUtil.get(AccountDetailActivity.class));
				intent.putExtra("nickName", info.getNickName());
				intent.putExtra("carNo", info.getCarNo());
				intent.putExtra("seat", info.getSeat());
				intent.putExtra("id", info.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
