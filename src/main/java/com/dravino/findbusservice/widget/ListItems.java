/*
 * Contract for a list row: its layout resource, whether it is clickable, and how it builds its
 * view for a position.
 */
package com.dravino.findbusservice.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public interface ListItems {

	public int getLayout();
		

	public boolean isClickable();


	public View getView(Context context, int position, View convertView,
			LayoutInflater inflate);

}
