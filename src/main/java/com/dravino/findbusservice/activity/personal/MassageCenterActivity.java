/*
 * Lists the user's system messages and lets the user delete chosen ones or clear them all.
 * getMessage posts the user and tag ids and, on flag "1", rebuilds the list and its adapter;
 * deleteMessage and clearMessage call it again after success so the list reloads. The trash button
 * toggles a delete mode. Per-row checkbox visibility and selection live in static maps on
 * MessageAdapter keyed by row position, while listId holds the selected MessageInfo objects. The
 * delete button either asks to clear everything, when the all box is checked, or sends one delete
 * request per selected message.
 */
package com.dravino.findbusservice.activity.personal;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.adapter.MessageAdapter;
import com.dravino.findbusservice.entity.MessageInfo;
import com.dravino.findbusservice.entity.MessageInfoMsg;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;
import com.dravino.findbusservice.widget.GeneralDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONObject;

@EActivity(R.layout.massagecenter)
public class MassageCenterActivity extends BaseActivity {

	@ViewById
	protected CheckBox cb_allMessage;
	@ViewById
	protected TextView tv_title;
	@ViewById
	protected ImageButton ibtn_back;
	@ViewById
	protected ListView lv_message;
	@ViewById
	protected LinearLayout layout_delete;
	@ViewById
	protected Button btn_delete;
	@ViewById
	protected ImageButton ibtn_delete;
	MessageAdapter adapter;
	List<MessageInfo> list;
	MessageInfo info;
	/**
	 * Selected messages in the order the user picked them; it is kept in step with the adapter's
	 * selection map.
	 */
	List<MessageInfo> listId = new ArrayList<MessageInfo>();
	String messageId;
	private GeneralDialog dialog;

	@AfterViews
	protected void initView() {
		tv_title.setText(R.string.Message_Center);
		ibtn_back.setVisibility(View.VISIBLE);
		ibtn_delete.setVisibility(View.VISIBLE);
		getMessage();
	}

	@Click
	protected void ibtn_back() {
		finish();
	}

	@Click
	protected void ibtn_delete() {
		// Before the first successful load there is no adapter, so the button does nothing.
		if (adapter == null) {
			return;
		}
		// Leaving delete mode hides every row checkbox and drops the whole selection, so the next
		// entry starts empty.
		if (layout_delete.getVisibility() == View.VISIBLE) {
			layout_delete.setVisibility(View.GONE);
			try {
				for (int i = 0; i < list.size(); i++) {
					MessageAdapter.getIsVisible().put(i, false);
				}
			} catch (Exception e) {
				Tools.showMsg(this, "网络不通！");
				e.printStackTrace();
			}
			listId.clear();
			adapter.notifyDataSetChanged();
		} else {
			// Entering delete mode shows every row checkbox, unticks all rows and the all box, and
			// empties listId so the map and listId agree.
			layout_delete.setVisibility(View.VISIBLE);
			cb_allMessage.setChecked(false);
			listId.clear();

			try {
				for (int i = 0; i < list.size(); i++) {
					MessageAdapter.getIsVisible().put(i, true);
					MessageAdapter.getIsSelected().put(i, false);
				}
			} catch (Exception e) {
				Tools.showMsg(this, "网络不通！");
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();

			// The click listener is set each time the mode is entered and replaces any earlier
			// one.
			lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The row's holder comes from the view tag. Toggling its checkbox is mirrored
					// into the selection map and into listId.
					MessageAdapter.viewHolder holder = (MessageAdapter.viewHolder) view.getTag();
					holder.checkBox1.toggle();
					if (holder.checkBox1.isChecked()) {
						MessageAdapter.getIsSelected().put(position, true);
						listId.add(list.get(position));
					} else {
						MessageAdapter.getIsSelected().put(position, false);
						listId.remove(list.get(position));
					}
					adapter.notifyDataSetChanged();
					Log.i("---listId.size---", listId.size() + "");
					// With 3 messages, ticking all 3 rows makes listId size 3, equal to the list
					// size, so the all box becomes ticked; unticking one drops it to 2 and unticks
					// the box.
					if (listId.size() == list.size()) {
						cb_allMessage.setChecked(true);
					} else {
						cb_allMessage.setChecked(false);
					}
				}
			});
		}
	}

	@Click
	protected void cb_allMessage() {
		// When ticked, listId is cleared before every message is added, so no message is added
		// twice. When unticked, each message is removed and all map entries are set false.
		if (cb_allMessage.isChecked()) {
			listId.clear();
			for (int i = 0; i < list.size(); i++) {
				MessageAdapter.getIsSelected().put(i, true);
				listId.add(list.get(i));
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				MessageAdapter.getIsSelected().put(i, false);
				listId.remove(list.get(i));
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Click
	protected void btn_delete() {
		// With the all box ticked, one clear request after confirmation replaces per-message
		// deletes. An empty list only shows a message.
		if (cb_allMessage.isChecked()) {
			if (list.size() == 0) {
				Tools.showMsg(this, "没有要删除的系统消息!");
			} else {
				Dialog();
			}
		} else {
			// Each selected message gets its own request. Each successful reply hides the delete
			// bar and reloads, so n selections lead to n reloads.
			for (int i = 0; i < listId.size(); i++) {
				info = listId.get(i);
				messageId = info.getId();
				deleteMessage(messageId);
			}
		}

	}

	/**
	 * Yes clears the messages and then closes the dialog; No only closes it. Touching outside does
	 * not dismiss it.
	 */
	private void Dialog() {
		String title = "确定要清空消息吗？";
		dialog = new GeneralDialog(this, R.style.MyDialogStyleTop, title, new GeneralDialog.MyDialogListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_yes:
					clearMessage();
					dialog.dismiss();
					break;
				case R.id.btn_no:
					dialog.dismiss();
					break;
				default:
					break;
				}

			}
		});
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);

	}

	private void deleteMessage(String id) {
		String urlString = "http://www.app-server.example/ShuttleBus/CustomerAction!messageDelete.action?";
		RequestParams params = new RequestParams();
		params.put("id", SPUtil.GetUserInfo(this));
		params.put("tagId", SPUtil.GetUserTagId(this));
		// All three requests in this screen send type 1 with the user id and tag id; delete adds
		// the message id as msgeId.
		params.put("type", 1);
		params.put("msgeId", id);
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int code, Header[] headers,
					String responseString) {
				if (code == 200) {
					try {
						// Flag "-2" logs out, "1" hides the delete bar and reloads, and "0"
						// reports failure. Any other flag is ignored; a missing flag throws, and
						// the exception is only printed.
						JSONObject obj = new JSONObject(responseString);
						if (obj.getString("flag").equals("-2")) {
							Tools.ExitLogin(MassageCenterActivity.this);
						} else if (obj.getString("flag").equals("1")) {
							Tools.showMsg(MassageCenterActivity.this, "删除成功！");
							layout_delete.setVisibility(View.GONE);
							getMessage();
						} else if (obj.getString("flag").equals("0")) {
							Tools.showMsg(MassageCenterActivity.this, "删除失败！");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Tools.showMsg(MassageCenterActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
		});
	}

	private void clearMessage() {
		String urlString = "http://www.app-server.example/ShuttleBus/CustomerAction!messageEmpty.action?";
		RequestParams params = new RequestParams();
		params.put("id", SPUtil.GetUserInfo(this));
		params.put("tagId", SPUtil.GetUserTagId(this));
		params.put("type", 1);

		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int code, Header[] headers,
					String responseString) {
				if (code == 200) {
					try {
						JSONObject obj = new JSONObject(responseString);
						if (obj.getString("flag").equals("-2")) {
							Tools.ExitLogin(MassageCenterActivity.this);
						} else if (obj.getString("flag").equals("1")) {
							Tools.showMsg(MassageCenterActivity.this, "清空成功！");
							layout_delete.setVisibility(View.GONE);
							getMessage();
						} else if (obj.getString("flag").equals("0")) {
							Tools.showMsg(MassageCenterActivity.this, "清空失败！");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Tools.showMsg(MassageCenterActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
		});
	}

	private void getMessage() {

		String urlString = "http://www.app-server.example/ShuttleBus/CustomerAction!myMsgCenter.action?";

		RequestParams params = new RequestParams();
		params.put("id", SPUtil.GetUserInfo(this));
		params.put("tagId", SPUtil.GetUserTagId(this));
		params.put("type", 1);
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int code, Header[] headers,
					String responseString) {
				if (code == 200) {
					try {
						JSONObject obj = new JSONObject(responseString);
						if (obj.getString("flag").equals("-2")) {
							Tools.ExitLogin(MassageCenterActivity.this);
						} else if (obj.getString("flag").equals("1")) {
							// The full reply is parsed again with Gson. The new list and adapter
							// replace the old ones, so positions in the static maps refer to the
							// new rows.
							MessageInfoMsg msg = DemoApplication.gson.fromJson(responseString, MessageInfoMsg.class);
							list = msg.getMsg();

							adapter = new MessageAdapter(MassageCenterActivity.this, list);
							lv_message.setAdapter(adapter);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Tools.showMsg(MassageCenterActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
		});
	}

}
