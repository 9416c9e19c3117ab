/*
 * Sends a titled feedback message from the signed-in user to the server and reacts to the flag in
 * the JSON reply. btn_fankui trims both fields and stops at the first empty one, title before
 * content. oneKeyFeedback posts the text with the user id and tag id from SPUtil. A "-2" flag
 * calls Tools.ExitLogin, "0" reports failure, and "1" reports success, opens
 * PersonalCenterActivity and closes this screen.
 */
package com.dravino.findbusservice.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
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

import java.net.HttpURLConnection;

/**
 * 一键反馈
 */
@EActivity(R.layout.activity_onekeyfankui)
public class OneKeyFeedbackActivity extends BaseActivity {
	
	@ViewById protected ImageButton ibtn_back;
	@ViewById protected TextView  tv_title;
	@ViewById protected EditText  et_title;
	@ViewById protected EditText  et_content;
	@ViewById protected Button btn_fankui;
	
	/**
	 * Hold the trimmed text from the last tap on btn_fankui; oneKeyFeedback works on its own
	 * parameters, which shadow these fields.
	 */
	private String title;
	private String content;

	@AfterViews
	protected void initView(){
		tv_title.setText("一键反馈");
		ibtn_back.setVisibility(View.VISIBLE);
	}

	/**
	 * 返回
	 */
	@Click
	protected void ibtn_back() {
		finish();
	}
	
	/**
	 * 反馈
	 */
	@Click
	protected void btn_fankui(){
		title = et_title.getText().toString().trim();
		content = et_content.getText().toString().trim();
		// When both fields are empty only the title prompt appears, because the content check is
		// in the else branch.
		if(TextUtils.isEmpty(title)){
			Tools.showMsg(this, "请输入标题");
		} else if(TextUtils.isEmpty(content)){
			Tools.showMsg(this, "请输入反馈内容");
		}else{
			//一键反馈
			oneKeyFeedback(title,content);
		}
	}
	
	 private void oneKeyFeedback(String title,String content){
			String urlString = "http://www.findbus.example/ShuttleBus/FeedBackAction!feedBackList.action?";
	    	RequestParams params = new RequestParams();
	    	params.put("id", 	SPUtil.GetUserInfo(this));// 用户id
	    	params.put("tagId", 	SPUtil.GetUserTagId(this));//  用户总标签
	    	// Sent as type 1, the same value the wallet request uses.
	    	params.put("type", 	1);
	    	params.put("title",title );
	    	params.put("content", content);
	    	HttpUtil.post(urlString, params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int code, Header[] headers, String responseString) {
					if(code ==HttpURLConnection.HTTP_OK){
						
						// Any exception from parsing the reply or from the flag handling is
						// printed and swallowed, so a malformed reply shows no message.
						try {
							FlagInfo info = DemoApplication.gson.fromJson(responseString, FlagInfo.class);
							String flag = info.getFlag();
							// The three flag checks are separate ifs; a flag other than "-2", "0"
							// or "1", or a missing one, gives the user no response.
							if("-2".equals(flag)){
								Tools.ExitLogin(OneKeyFeedbackActivity.this);
							}
							if("0".equals(flag)){
								Tools.showMsg(OneKeyFeedbackActivity.this, "提交失败!");
							}
							if("1".equals(flag)){
								Tools.showMsg(OneKeyFeedbackActivity.this, "提交反馈成功!");
								
								Intent intent =new Intent(OneKeyFeedbackActivity.this, AnnotationClassUtil.get(PersonalCenterActivity.class));
								startActivity(intent);
								// Closing this screen after starting PersonalCenterActivity means
								// back does not return to the submitted form.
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
					Tools.showMsg(OneKeyFeedbackActivity.this, "网络不通，请查看您的网络环境再充重试！");
				}
			});
		}
	

}
