/*
 * Static "contact us" screen: initView shows the back button and sets the title text, and pressing
 * back finishes the activity.
 */
package com.dravino.findbusservice.activity.personal;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.contactus)
public class ContactUsActivity extends BaseActivity {
	@ViewById
	protected TextView tv_title;
	@ViewById
	protected ImageButton ibtn_back;

	@AfterViews
	protected void initView() {
		// The back button is made visible here before the title text is set.
		ibtn_back.setVisibility(View.VISIBLE);
		tv_title.setText("联系我们");
	}

	@Click
	protected void ibtn_back() {
		finish();
	}
}
