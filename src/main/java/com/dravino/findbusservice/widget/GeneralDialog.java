/*
 * Yes/no dialog whose title is set when it is first created, and whose two buttons both forward to
 * one listener.
 */
package com.dravino.findbusservice.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravino.findbusservice.R;

/**
 * @Description 是/否确认弹窗
 */
public class GeneralDialog extends Dialog implements View.OnClickListener {

	private String title;
	private MyDialogListener listener;

	/**
	 * Receives the clicked button; callers tell yes from no by whether v.getId() matches btn_yes
	 * or btn_no.
	 */
	public interface MyDialogListener {
		public void onClick(View v);
	}

	public GeneralDialog(Context context, int theme, String title, MyDialogListener listener) {
		super(context, theme);
		this.title = title;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_general);
		((TextView) findViewById(R.id.tv_dialogTitle)).setText(title);
		findViewById(R.id.btn_yes).setOnClickListener(this);
		findViewById(R.id.btn_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The dialog does not dismiss itself, so the listener must call dismiss when needed.
		listener.onClick(v);
	}
}
