/*
 * Binds a list of HandOrderInfo orders to rows of the general_list_item layout, keeping each row's
 * views in a MyHolder stored as the view's tag. For each order, getView fills in the order code
 * and the second comma-separated part of the start and end addresses. It also sets the price, the
 * trip time as formatted by Tools.GetTime, the trip way with its icon, and a coloured status label
 * chosen from the order's tag. Every field is set again on each bind, except in the cases noted
 * below, so that recycled rows show the current order.
 */
package com.dravino.findbusservice.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravino.findbusservice.R;
import com.dravino.findbusservice.entity.HandOrderInfo;
import com.dravino.findbusservice.util.Tools;

import java.util.List;

public class HandOrderAdapter extends BaseAdapter {
    private List<HandOrderInfo> infos;
    private List<HandOrderInfo> newInfos;
    private Context context;
    /**
     * Each of these holds only the result of the last split done in getView; no value is carried
     * from one row to the next.
     */
    private String[] start = {};
    private String[] end = {};

    public HandOrderAdapter(Context context, List<HandOrderInfo> infos) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the HandOrderInfo at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HandOrderInfo info = infos.get(position);
        MyHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.general_list_item,
                    null);
            holder = new MyHolder();
            holder.tv_orderNum = (TextView) convertView
                    .findViewById(R.id.tv_orderNum);
            holder.tv_generalType = (TextView) convertView
                    .findViewById(R.id.tv_generalType);
            holder.tv_handorderaddress = (TextView) convertView
                    .findViewById(R.id.tv_handorderaddress);
            holder.tv_endaddress = (TextView) convertView
                    .findViewById(R.id.tv_endaddress);
            holder.tv_ticket_price = (TextView) convertView
                    .findViewById(R.id.tv_ticket_price);
            holder.tv_way = (TextView) convertView.findViewById(R.id.tv_way);
            holder.tv_orderdate = (TextView) convertView
                    .findViewById(R.id.tv_orderdate);
            holder.iv_wayone = (ImageView) convertView
                    .findViewById(R.id.iv_wayone);
            holder.iv_wayzero = (ImageView) convertView
                    .findViewById(R.id.iv_wayzero);
            convertView.setTag(holder);

        } else {
            holder = (MyHolder) convertView.getTag();
        }

        holder.tv_orderNum.setText(info.getOrdersCode());
        // The start address is split on commas and element 1 is shown, e.g. "A,Station Rd,B" shows
        // "Station Rd"; a value without a comma throws ArrayIndexOutOfBoundsException.
        start = info.getStartAdress().split(",");
        holder.tv_handorderaddress.setText(start[1]);
        // Trip status 8 blanks the price; every other status shows getMoney() as text.
        if (info.getTripStatus() == 8) {
            holder.tv_ticket_price.setText("");

        } else {
            holder.tv_ticket_price.setText(info.getMoney());
        }

        String e = info.getEndAdress();
        // An empty end address shows the placeholder 位置待定 instead of being split; a non-empty one
        // needs at least two comma-separated parts, as the start address does, and a null one
        // throws NullPointerException.
        if (e.equals("") || e.length() == 0) {
            holder.tv_endaddress.setText("位置待定");
        } else {
            end = e.split(",");
            holder.tv_endaddress.setText(end[1]);
        }

        // The raw trip time goes through Tools.GetTime, and the returned string is shown as the
        // order date.
        String time = Tools.GetTime(info.getTripTime());
        holder.tv_orderdate.setText(time);

        // 单送 0 ，往返 1
        String way = info.getTripWay();
        // Only way codes 0 and 1 are handled, each showing one of the two icons and hiding the
        // other; any other code leaves a recycled row's previous label and icons as they were.
        if ("0".equals(way)) {
            holder.tv_way.setText("单送");
            holder.iv_wayzero.setVisibility(View.VISIBLE);
            holder.iv_wayone.setVisibility(View.GONE);
        } else if ("1".equals(way)) {
            holder.tv_way.setText("往返");
            holder.iv_wayzero.setVisibility(View.GONE);
            holder.iv_wayone.setVisibility(View.VISIBLE);
        }
        String status = info.getTag();
        // Tag 0 and tag 1 get red labels (rgb 255,51,51) and tag 2 a green one (rgb 76,176,80);
        // any other tag leaves a recycled row's previous label, and a null tag throws
        // NullPointerException.
        if (status.equals("0")) {
            String type = "未进行已支付";
            ColorStateList redColors = ColorStateList.valueOf(Color.rgb(255,
                    51, 51));
            // A TextAppearanceSpan with text size 30 pixels and the chosen colour covers the whole
            // label, from 0 to type.length().
            SpannableStringBuilder style = new SpannableStringBuilder(type);
            style.setSpan(
                    new TextAppearanceSpan(null, 0, 30, redColors, null), 0,
                    type.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tv_generalType.setText(style);
        } else if (status.equals("1")) {
            String type = "进行中已支付";
            ColorStateList redColors = ColorStateList.valueOf(Color.rgb(255,
                    51, 51));
            SpannableStringBuilder style = new SpannableStringBuilder(type);
            style.setSpan(
                    new TextAppearanceSpan(null, 0, 30, redColors, null), 0,
                    type.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tv_generalType.setText(style);
        } else if (status.equals("2")) {
            String type = "已完成";
            ColorStateList redColors = ColorStateList
                    .valueOf(Color.rgb(76, 176, 80));
            SpannableStringBuilder style = new SpannableStringBuilder(type);
            style.setSpan(
                    new TextAppearanceSpan(null, 0, 30, redColors, null), 0,
                    type.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tv_generalType.setText(style);
        }
        return convertView;
    }

    /**
     * Inner holder whose fields are looked up once when the row is inflated and read back through
     * getTag when the row is reused.
     */
    class MyHolder {
        TextView tv_orderNum;
        TextView tv_generalType;
        TextView tv_handorderaddress;
        TextView tv_endaddress;
        TextView tv_ticket_price;
        TextView tv_way;
        TextView tv_orderdate;
        ImageView iv_wayone;
        ImageView iv_wayzero;
    }
}
