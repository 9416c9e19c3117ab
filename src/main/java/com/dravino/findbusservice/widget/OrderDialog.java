/*
 * A themed dialog that inflates dialog_order and hands clicks on its confirm button to the
 * listener given at construction. The dialog does not dismiss itself, so the listener decides what
 * happens next and must not be null.
 */
package com.dravino.findbusservice.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dravino.findbusservice.R;

/**
 * @Description 订单已被抢走的提示弹窗
 */
public class OrderDialog extends Dialog implements View.OnClickListener {

	private MyDialogListener listener;

	public interface MyDialogListener {
		public void onClick(View view);
	}

	public OrderDialog(Context context, int theme, MyDialogListener listener) {
		super(context, theme);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_order);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}
}
