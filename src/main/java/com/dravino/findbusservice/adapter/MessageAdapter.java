/*
 * Lists system messages with their content and time. Each row's checkbox visibility and checked
 * state come from two static maps keyed by position. The constructor resets both maps to false for
 * every position, and other code reads or changes them through the static getters. Because the
 * maps are static, all instances share them.
 */
package com.dravino.findbusservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dravino.findbusservice.R;
import com.dravino.findbusservice.entity.MessageInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 系统消息列表的适配器，删除时每行显示选择框
 */
public class MessageAdapter extends BaseAdapter {

	// 每行选择框是否显示、是否选中
	private static HashMap<Integer, Boolean> isVisible = new HashMap<Integer, Boolean>();
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private Context context;
	private List<MessageInfo> list;

	public MessageAdapter(Context context, List<MessageInfo> list) {
		this.context = context;
		this.list = list;
		isVisible.clear();
		isSelected.clear();
		// Keys 0 to size-1 each start false; an empty list leaves both maps empty.
		for (int i = 0; i < list.size(); i++) {
			isVisible.put(i, false);
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsVisible() {
		return isVisible;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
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
		viewHolder holder;
		// Stores the holder as the row tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.message_list_item, null);
			holder = new viewHolder();
			holder.checkBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		MessageInfo info = list.get(position);
		holder.tv_content.setText(info.getContent());
		holder.tv_time.setText(info.getAddTime());
		// Boolean.TRUE.equals treats a missing key as false, so positions outside the map stay
		// hidden.
		holder.checkBox1.setVisibility(Boolean.TRUE.equals(isVisible.get(position)) ? View.VISIBLE : View.GONE);
		// The checked state is always reset from the map, since recycled rows keep the previous
		// row's checkbox state.
		holder.checkBox1.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
		return convertView;
	}

	public static class viewHolder {
		public CheckBox checkBox1;
		TextView tv_content;
		TextView tv_time;
	}
}
