/*
 * Reuses the driver row layout and binding from CompanyDriverAdapter, but strips the click handler
 * that each row gets there.
 */
package com.dravino.findbusservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravino.findbusservice.entity.DriverInfo;

import java.util.List;

/**
 * 司机详细信息的适配器：与司机列表同样的行，只显示不跳转
 */
public class CompanyDetailAdapter extends CompanyDriverAdapter {

	public CompanyDetailAdapter(Context context, List<DriverInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setOnClickListener(null);
		// setOnClickListener marks a view clickable even when given null, so clickable is switched
		// off afterwards.
		view.setClickable(false);
		return view;
	}
}
