/*
 * Holds a context for saving the push tag, and offers a blocking helper that posts a phone number
 * and returns the code from the JSON reply.
 */
package com.dravino.findbusservice.util;

import android.content.Context;

import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.entity.FlagInfo;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 公共的网络数据
 */
public class HttpCommonGetData {

	private Context context;

	public HttpCommonGetData(Context context) {
		this.context = context;
	}

	/**
	 * 保存推送标签
	 */
	public void setTag(String tagId) {
		SPUtil.SetUserTagId(context, tagId);
	}

	/**
	 * 发送验证码，在后台线程等待结果，返回验证码（失败时为空串）
	 */
	public static String sendMsg(final String phone) {
		// A one-element array lets the anonymous handler write the result back, since captured
		// locals must be final. It stays empty on failure or when the flag is not 1.
		final String[] codes = { "" };
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				RequestParams params = new RequestParams();
				params.put("phone", phone);
				// SyncHttpClient completes the request and runs its callbacks on this worker
				// thread, so codes[0] is set before join returns.
				new SyncHttpClient().post("http://www.bus-api.example/ShuttleBus/CustomerAction!sendMsg.action?",
						params, new TextHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, String response) {
								FlagInfo fi = DemoApplication.gson.fromJson(response, FlagInfo.class);
								if ("1".equals(fi.getFlag())) {
									codes[0] = fi.getCodes();
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, String response,
									Throwable throwable) {
							}
						});
			}
		});
		thread.start();
		try {
			// Blocks the caller until the request ends. If interrupted, it restores the interrupt
			// flag and returns whatever codes holds.
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return codes[0];
	}
}
