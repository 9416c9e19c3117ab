/*
 * Shows a dialog with a title, a message and two buttons, Start and Finish, and hands every button
 * click to a caller-supplied MyDialogListener. The themed constructor stores the title, message
 * and listener. onCreate then inflates the dialog_finish layout, sets this dialog as the click
 * listener of both buttons and writes the stored text into the two text views.
 */
package com.dravino.findbusservice.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravino.findbusservice.R;

/**
 * @Description 结束行程弹窗定义
 */
public class FinishJourneyDialog extends Dialog implements
		View.OnClickListener {

	private TextView tv_title, tv_mess;
	private Button btn_Start, btn_Finish;
	private Context context;
	private String title;
	private String mess;

	public interface MyDialogListener {
		public void onClick(View view);
	}

	public FinishJourneyDialog(Context context) {
		super(context);
		this.context = context;
	}

	public FinishJourneyDialog(Context context, int theme, String title,
			String mess, MyDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.title = title;
		this.mess = mess;
	}

	public MyDialogListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_finish);
		btn_Start = (Button) this.findViewById(R.id.btn_Start);
		btn_Finish = (Button) this.findViewById(R.id.btn_Finish);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_mess = (TextView) this.findViewById(R.id.tv_mess);

		// 设置按钮监听器
		btn_Start.setOnClickListener(this);
		btn_Finish.setOnClickListener(this);
		tv_title.setText(title);
		tv_mess.setText(mess);

	}

	/**
	 * Both buttons arrive here, so the listener tells them apart by the clicked view, for example
	 * by its id.
	 */
	@Override
	public void onClick(View v) {
		listener.onClick(v);

	}
}
