/*
 * Lets the user rate an order on a star bar and sends that rating to the server. initView reads
 * userId and orderId from the launching intent. A confirm click reads the bar's current rating and
 * passes it to evaluate. evaluate posts the rating with both ids, and on a success flag opens
 * RoblistActivity and closes this screen.
 */
package com.dravino.findbusservice.activity.personal;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.activity.homepage.RoblistActivity;
import com.dravino.findbusservice.entity.FlagInfo;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.evaluation)
public class EvaluationActivity extends BaseActivity {
	@ViewById
	protected RatingBar ratingBar1;
	private float rating;
	@ViewById
	protected Button btn_confirm;
	@ViewById
	ImageButton ibtn_back;
	private String userId;
	private String orderId;

	@AfterViews
	protected void initView() {
		// If the intent lacks the extras, both ids stay null; string concatenation then writes the
		// literal text null into the judge JSON.
		Intent i = getIntent();
		if (i != null) {
			userId = i.getStringExtra("userId");
			orderId = i.getStringExtra("orderId");
		}

	}

	@Click
	protected void ibtn_back() {
		finish();
	}

	@Click
	protected void btn_confirm() {
		rating = ratingBar1.getRating();
		evaluate(rating);

	}

	private void evaluate(float rating) {
		String urlString = "http://www.app-server.example/ShuttleBus/UserCenterAction!judgeOrderCustomer.action?";
		RequestParams params = new RequestParams();
		params.put("saleId", SPUtil.GetUserInfo(this));
		params.put("orderId", orderId);
		// The JSON is built by hand with unquoted keys, for example userId "12" and rating 3.5
		// give [{userId:12,reputation:3.5}]; a whole-star rating still prints as a float, so 4
		// becomes 4.0.
		params.put("jsonJudges", "[{userId:" + userId + ",reputation:" + rating + "}]");
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int code, Header[] headers,
					String responseString) {
				// Only a 200 reply is parsed. Flag "-2" logs the user out and "1" means success;
				// any other flag, or a parse exception, leaves the screen open with no message.
				if (code == 200) {
					try {
						FlagInfo info = DemoApplication.gson.fromJson(responseString, FlagInfo.class);
						String flag = info.getFlag();
						if ("-2".equals(flag)) {
							Tools.ExitLogin(EvaluationActivity.this);
						}
						if ("1".equals(flag)) {
							Tools.showMsg(EvaluationActivity.this, "评价成功!");
							Intent intent = new Intent(EvaluationActivity.this, AnnotationClassUtil.get(RoblistActivity.class));
							startActivity(intent);
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Transport failures only show a network-error toast; the rating is not retried.
				Tools.showMsg(EvaluationActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
		});
	}

}
