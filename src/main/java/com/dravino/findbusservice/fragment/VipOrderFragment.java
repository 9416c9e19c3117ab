/*
 * Lists the signed-in seller's VIP orders and opens one of two order screens on tap. initView
 * starts a single POST for page 1 with 10 rows and then sets the click listener. The JSON reply is
 * parsed by hand into VipOrderMessage objects, each carrying a list of VoiceMessages, and the
 * shared orderInfos list is cleared, refilled and handed to a new adapter. Non-text messages are
 * written to external storage and referenced by file name. Loading happens once, after view
 * injection, not on each resume.
 */
package com.dravino.findbusservice.fragment;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dravino.findbusservice.R;
import com.dravino.findbusservice.activity.personal.VipOrderActivity;
import com.dravino.findbusservice.activity.personal.VipSuccessOrderActivity;
import com.dravino.findbusservice.adapter.VipOrderAdapter;
import com.dravino.findbusservice.entity.VipOrderMessage;
import com.dravino.findbusservice.entity.VoiceMessages;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.Constant;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.vip_order_layout)
public class VipOrderFragment extends Fragment {
	private static VipOrderFragment instance = null;
	/**
	 * Starts empty and is cleared and refilled in place on each load, so the adapter and the click
	 * listener both see the same list object.
	 */
	private List<VipOrderMessage> orderInfos = new ArrayList<VipOrderMessage>();
	/**
	 * Reassigned for each order during parsing; after a load it holds the last order's messages.
	 */
	private List<VoiceMessages> voiceList;
	private VipOrderAdapter adapter;

	/**
	 * Returns a new generated VipOrderFragment_ on each call; that subclass inflates
	 * vip_order_layout, injects lv_vip and calls initView.
	 */
	public static VipOrderFragment getInstance() {
		return new VipOrderFragment_();
	}

	@ViewById
	protected ListView lv_vip;

	/**
	 * 初始化View
	 */
	@AfterViews
	protected void initView() {
		// The request is only started here; rows appear after the asynchronous reply, by which
		// time the listener below is already set.
		getVIPOrders();
		lv_vip.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				VipOrderMessage handOrderInfo = orderInfos.get(position);
				String status = handOrderInfo.getOrderStatus();
				String orderCode = handOrderInfo.getOrdersCode();
				String judgeFlag = handOrderInfo.getJudgeFlag();
				// The constant-first equals calls mean a null status matches no branch. Statuses
				// "0" to "2" open VipOrderActivity with an int tag of 0, the order id and the
				// order code.
				if ("0".equals(status) || "1".equals(status)
						|| "2".equals(status)) {
					Intent intent = new Intent(VipOrderFragment.this
							.getActivity(), AnnotationClassUtil
							.get(VipOrderActivity.class));
					intent.putExtra("tag", 0);
					intent.putExtra("orderId", handOrderInfo.getId());
					intent.putExtra("orderCode", orderCode);
					startActivity(intent);
				} else if ("3".equals(status) || "4".equals(status)
						|| "5".equals(status)) {
					// Statuses "3" to "5" open the success screen with the order id and judgeFlag;
					// any other status ignores the tap.
					Intent intent = new Intent(VipOrderFragment.this
							.getActivity(), AnnotationClassUtil
							.get(VipSuccessOrderActivity.class));
					intent.putExtra("orderId", handOrderInfo.getId());
					intent.putExtra("judgeFlag", judgeFlag);
					startActivity(intent);
				}
			}

		});
	}

	private void getVIPOrders() {
		String urlString = "http://www.orders.example/ShuttleBus/UserCenterAction!getVIPOrdersForDriver.action?";
		RequestParams params = new RequestParams();

		params.put("saleId", SPUtil.GetUserInfo(getActivity()));
		params.put("page", 1);
		// Only the first page of 10 rows is requested.
		params.put("rows", 10);
		HttpUtil.post(urlString, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// The "msg" field holds the order array as a JSON string, so it is read as a
					// string and parsed a second time.
					String msg = response.getString("msg");
					JSONArray js = new JSONArray(msg);
					// Clearing before the loop keeps repeat loads from duplicating orders.
					orderInfos.clear();
					for (int i = 0; i < js.length(); i++) {
						VipOrderMessage msg1 = new VipOrderMessage();
						JSONObject json = js.getJSONObject(i);
						msg1.setOrdersCode(json.getString("ordersCode"));
						msg1.setOrderStatus(json.getString("orderStatus"));
						msg1.setJudgeFlag(json.getString("judgeFlag"));
						msg1.setId(json.getString("id"));
						// Each order's "vm" field is likewise a JSON string wrapping its message
						// array.
						String vm = json.getString("vm");
						JSONArray jsonArray = new JSONArray(vm);
						voiceList = new ArrayList<VoiceMessages>();
						for (int k = 0; k < jsonArray.length(); k++) {
							JSONObject jsonObject = jsonArray.getJSONObject(k);
							String type = jsonObject.getString("type");
							VoiceMessages m = new VoiceMessages();
							// Type "1" keeps content as-is; every other type treats content as
							// data to be saved to a file.
							if (type.equals("1")) {
								m.setContent(jsonObject.getString("content"));
								m.setImgUrl(jsonObject.getString("imgUrl"));
								m.setTimespan(jsonObject.getString("timeSpan"));
								m.setType(type);
							} else {
								// Without external storage the whole callback returns here, so no
								// orders are shown and super.onSuccess is not called.
								if (!Environment.getExternalStorageDirectory()
										.exists()) {
									Toast.makeText(getActivity(), "No SDCard",
											Toast.LENGTH_LONG).show();
									return;
								}
								long startTime = System.nanoTime();

								// The file name comes from System.nanoTime; for example, 123456789
								// becomes "123456789.amr", giving messages in one load distinct
								// names as long as the clock advances.
								String voiceName = startTime + ".amr";
								File savDir = Environment
										.getExternalStorageDirectory();
								File file = new File(savDir.getPath()
										+ "/runfast");
								// Creates the runfast folder under external storage when it is
								// absent; mkdir makes only that one level.
								if (!file.exists()) {
									file.mkdir();
								}
								// The trimmed content is written to Constant.VOICE_PATH plus the
								// generated name. The message then stores only the file name, not
								// the full path, as its content.
								Tools.writeSDFile(Constant.VOICE_PATH + "/"
										+ voiceName,
										jsonObject.getString("content").trim());
								m.setContent(voiceName);
								m.setImgUrl(jsonObject.getString("imgUrl"));
								m.setTimespan(jsonObject.getString("timeSpan"));
								m.setType(type);
							}
							voiceList.add(m);

						}
						msg1.setVm(voiceList);
						// 列表显示的客户头像来自消息的 imgUrl
						if (!voiceList.isEmpty()) {
							// The list shows the first message's imgUrl as the customer's head
							// image; an order with no messages gets no head image set.
							msg1.setHeadimage(voiceList.get(0).getImgUrl());
						}
						Log.i("message", msg1.getOrdersCode() + "");
						orderInfos.add(msg1);
					}
					Log.i("orderInfos.s", orderInfos.size() + "");
					// A new adapter wraps the refilled list. A JSON error inside the loop skips
					// this step, leaving orderInfos partly filled and the list view unchanged.
					adapter = new VipOrderAdapter(getActivity(), orderInfos);
					lv_vip.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Reached after parsing, including after caught errors, but skipped by the early
				// return on missing storage.
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable throwable) {

				// Failures only reach the base handler; no message is shown to the user.
				super.onFailure(statusCode, headers, response, throwable);
			}

		});
	}

}
