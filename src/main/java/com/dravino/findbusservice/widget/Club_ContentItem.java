/*
 * Renders one row of a list from a Mien item. It picks the row layout by the item's type and fills
 * the row from the ChatMsgEntity at the requested position in the item's mDataArrays. getLayout
 * records the chosen type in a field, and getView calls getLayout before switching on that field,
 * so the binding follows the layout just chosen. A passed-in convertView is never reused: getView
 * calls itself with null, so every call inflates a new view. Only type 0 rows, the order layout,
 * are bound to data through a viewholder.
 */
package com.dravino.findbusservice.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravino.findbusservice.R;
import com.dravino.findbusservice.entity.ChatMsgEntity;
import com.dravino.findbusservice.entity.Mien;

public class Club_ContentItem implements ListItems {
	private Mien mItem;
	/**
	 * Set by getLayout to 0 or 1 from the item's type; any other item type leaves the previous
	 * value, which starts at 0.
	 */
	int type = 0;
	int newtype = 0;

	public Club_ContentItem(Mien item) {
		mItem = item;
		
		Log.i("数据集合", mItem.getType() + "当前Type:" + mItem.mDataArrays.size()

		+ "-----：：：" + mItem.mDataArrays);

	}

	@Override
	public int getLayout() {
		Log.i("8888888", "8888");
		// Stays 0 when the item's type is neither 0 nor 1, so no layout resource is chosen then.
		int data = 0;
		if (mItem.getType() == 0) {
			type = 0;
			data = R.layout.roborder_list_item;
		} else if (mItem.getType() == 1) {
			type = 1;
			data = R.layout.chatting_item_msg_text_left;
		}

		return data;

	}

	@Override
	public boolean isClickable() {
		return true;
	}

	@Override
	public View getView(Context context, int position, View convertView,
			LayoutInflater inflater) {
		// Position indexes mDataArrays directly, so it must lie within that list's size, whatever
		// the adapter's own count is.
		ChatMsgEntity chatMsgEntity = mItem.mDataArrays.get(position);
		viewholder holder = null;

		// Only a freshly inflated view is filled from chatMsgEntity, so a reused convertView is
		// built again for this position.
		if (convertView == null) {
			convertView = inflater.inflate(getLayout(), null);

			// holder - > Ui
			switch (type) {
			case 0:
				holder = new viewholder();

				holder.tv_chufadi = (TextView) convertView
						.findViewById(R.id.tv_chufadi);
				holder.tv_mudidi = (TextView) convertView
						.findViewById(R.id.tv_mudidi);
				holder.iv_wayzero = (ImageView) convertView
						.findViewById(R.id.iv_wayzero);
				holder.iv_wayone = (ImageView) convertView
						.findViewById(R.id.iv_wayone);
				holder.tv_way = (TextView) convertView.findViewById(R.id.tv_way);
				holder.tv_ticket_price = (TextView) convertView
						.findViewById(R.id.tv_ticket_price);
				holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
				holder.tv_Mileage = (TextView) convertView
						.findViewById(R.id.tv_Mileage);
				holder.tv_person_num = (TextView) convertView
						.findViewById(R.id.tv_person_num);
				holder.tv_Status = (TextView) convertView
						.findViewById(R.id.tv_Status);
				holder.tv_orderdate = (TextView) convertView
						.findViewById(R.id.tv_orderdate);
				holder.ibt_qiangdan = (Button) convertView
						.findViewById(R.id.ibt_qiangdan);

				// holder->data

				holder.tv_chufadi.setText(chatMsgEntity.getStartAdress());
				holder.tv_mudidi.setText(chatMsgEntity.getEndAdress());
				// Price is shown with a yuan suffix and mileage with a Km suffix; passenger count,
				// status and order time are set as returned.
				holder.tv_ticket_price.setText(chatMsgEntity.getMoney() + "元");
				holder.tv_Mileage.setText(chatMsgEntity.getTripMileage() + "Km");
				holder.tv_person_num.setText(chatMsgEntity.getTripPeople());
				if (chatMsgEntity.getTripDay() != null
						&& chatMsgEntity.getTripDay() != "") {
					holder.tv_day.setText(chatMsgEntity.getTripDay());
				} else {
					holder.tv_day.setText(null);

				}

				holder.tv_Status.setText(chatMsgEntity.getTripStatus());
				holder.tv_orderdate.setText(chatMsgEntity.getTripTime());

				// Trip way "0" shows the one-way text and icon, and "1" shows the round-trip text
				// and icon; any other value leaves the text and both icons as inflated.
				String w = chatMsgEntity.getTripWay();
				if ("0".equals(w)) {

					holder.tv_way.setText("单程");
					holder.iv_wayzero.setVisibility(View.VISIBLE);
					holder.iv_wayone.setVisibility(View.GONE);
				} else if ("1".equals(w)) {

					holder.tv_way.setText("往返");
					holder.iv_wayzero.setVisibility(View.GONE);
					holder.iv_wayone.setVisibility(View.VISIBLE);

				}
				holder.ibt_qiangdan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {


					}
				});

				break;

			}
			// The holder rides on the view as its tag. No holder is built for type 1, so the tag is
			// null then.
			convertView.setTag(holder);
		} else {
			return getView(context, position, null, inflater);
		}
		return convertView;
	}

	class Hadle_Honor {
		TextView honor_layouttitle;
		TextView honor_layoutdate;
		TextView honor_layoutcontent;
		ImageView honor_layoutimg;

	}

	/**
	 * Holds the views of the order layout. They are looked up once per inflation and stored on the
	 * view as its tag.
	 */
	public class viewholder {

		TextView tv_chufadi;
		TextView tv_mudidi;
		ImageView iv_wayzero;
		ImageView iv_wayone;
		TextView tv_way;
		TextView tv_ticket_price;
		TextView tv_day;
		TextView tv_Mileage;
		TextView tv_person_num;
		TextView tv_Status;
		TextView tv_orderdate;
		Button ibt_qiangdan;

	}



}
