/*
 * Shows the signed-in seller's common orders in a list and opens a screen for the tapped order.
 * Each onResume posts a request for page 1 with up to 100 rows. The JSON reply is parsed with
 * Gson, and both the infos list and the adapter are replaced, so the list refreshes whenever the
 * fragment returns to the foreground. The item click listener is set once after view injection; it
 * reads from the same infos list by position and picks the target Activity from the order's tag. A
 * second request method stores an order-state reply in newInfos.
 */
package com.dravino.findbusservice.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.activity.personal.OrderDetailedActivity;
import com.dravino.findbusservice.activity.personal.SuccessOrderMessage;
import com.dravino.findbusservice.adapter.HandOrderAdapter;
import com.dravino.findbusservice.entity.HandOrderInfo;
import com.dravino.findbusservice.entity.HandOrderInfoMsg;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * 处理订单fragment
 *
 */
@EFragment(R.layout.general_order_layout)
public class GeneralOrderFragment extends Fragment {

	private boolean isEnd = false;
	private static GeneralOrderFragment instance = null;
	// 保存值的实例
	private List<HandOrderInfo> infos;
	/**
	 * Holds the last order-state list parsed by getOrderStatus.
	 */
	private List<HandOrderInfo> newInfos;
	/**
	 * Rebuilt on every successful load rather than updated, wrapping the infos list it was created
	 * with.
	 */
	private HandOrderAdapter adapter;
	private boolean[] flags;

	/**
	 * Returns a new instance of the generated GeneralOrderFragment_ subclass on each call.
	 * AndroidAnnotations builds that subclass to inflate general_order_layout, inject lv_general
	 * and then call initView, so creating the plain class directly would skip that wiring.
	 */
	public static GeneralOrderFragment getInstance() {
		return new GeneralOrderFragment_();
	}

	@ViewById
	protected ListView lv_general;

	/**
	 * 初始化View
	 */
	@AfterViews
	protected void initView() {
		// Positions map straight onto infos, which is the same list the current adapter shows;
		// before the first load succeeds there are no rows to tap.
		lv_general.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 取出相应中对象，查看当前订单的状态
				HandOrderInfo handOrderInfo = infos.get(position);
				String status = handOrderInfo.getTag();
				String judgeFlag = handOrderInfo.getJudgeFlag();
				System.out.println(">>>>>>>>" + position);
				int oId = handOrderInfo.getId();
				int tripStatus = handOrderInfo.getTripStatus();
				System.out.println("当前订单ID：" + oId);
				// 根据不同的状态，来判断启动哪一个Activity
				if (status.equals("0")) {
					// Tags "0" and "1" both open the order detail screen with the same extras
					// (tag, trip status, order id), so the receiving Activity tells them apart by
					// the "tag" extra.
					Intent intent = new Intent(GeneralOrderFragment.this
							.getActivity(), AnnotationClassUtil
							.get(OrderDetailedActivity.class));
					intent.putExtra("tag", status);
					intent.putExtra("status", tripStatus);
					intent.putExtra("Id", oId);
					startActivity(intent);
				} else if (status.equals("1")) {
					Intent intent = new Intent(GeneralOrderFragment.this
							.getActivity(), AnnotationClassUtil
							.get(OrderDetailedActivity.class));
					intent.putExtra("tag", status);
					intent.putExtra("status", tripStatus);
					System.out.println("当前传过去的ID是：" + oId);
					intent.putExtra("Id", oId);
					startActivity(intent);
				} else if (status.equals("2")) {
					// Tag "2" opens the success screen instead, passing the id under "orderId"
					// plus judgeFlag; any other tag value falls through and the tap does nothing.
					Intent intent = new Intent(GeneralOrderFragment.this
							.getActivity(), AnnotationClassUtil
							.get(SuccessOrderMessage.class));
					intent.putExtra("orderId", oId);
					intent.putExtra("judgeFlag", judgeFlag);
					intent.putExtra("status", tripStatus);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onResume() {
		// Reloading here rather than in initView refreshes the list each time the user comes back
		// from an order screen.
		super.onResume();
		// 获取所属Activity的订单信息
		getOrderMessage();
	}

	/**
	 * 获取普通订单信息
	 */
	private void getOrderMessage() {
		String urlString = "http://www.orders.example/ShuttleBus/UserCenterAction!getCommonOrdersForDriver.action?";
		RequestParams params = new RequestParams();
		// The seller id stored by SPUtil selects whose orders the server returns.
		params.put("saleId", SPUtil.GetUserInfo(getActivity()));
		// Only the first page is requested, with up to 100 rows, so orders beyond the hundredth
		// are not listed.
		params.put("page", 1);
		params.put("rows", 100);
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Only a 200 reply is parsed; other success codes leave the previous list and
				// adapter in place.
				if (statusCode == 200) {
					try {
						// 解析相应的Json数据
						HandOrderInfoMsg orderInfoMsg = DemoApplication.gson
								.fromJson(responseString, HandOrderInfoMsg.class);
						// infos is swapped before the new adapter is created, so the click
						// listener and the adapter index the same list.
						infos = orderInfoMsg.getMsg();
						// 新建适配器对象
						adapter = new HandOrderAdapter(getActivity(), infos);
						lv_general.setAdapter(adapter);

					} catch (Exception e) {
						// A malformed reply is only printed, leaving the previously shown list
						// unchanged.
						e.printStackTrace();
					}
				}
			}

			// Network failures show a fixed message through Tools.showMsg and keep the old list.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// 提示网络错误
				Tools.showMsg(getActivity(),
						"\u7f51\u7edc\u4e0d\u901a\uff0c\u8bf7\u67e5\u770b\u60a8\u7684\u7f51\u7edc\u73af\u5883\u518d\u5145\u91cd\u8bd5\uff01");
			}

		});
	}

	/*
	 * 获取当前订单的状态信息
	 */
	private void getOrderStatus(final List<HandOrderInfo> info) {
		// Posts only the seller id, with no paging parameters, to fetch order state.
		String urlString = "http://www.orders.example/ShuttleBus/UserCenterAction!getsaleOrderstate.action?";
		RequestParams params = new RequestParams();
		params.put("saleId", SPUtil.GetUserInfo(getActivity()));
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// The reply is parsed without checking statusCode; the result replaces newInfos
				// and does not touch the adapter or the list view.
				try {
					// 解析相应的Json数据
					HandOrderInfoMsg orderInfoMsg = DemoApplication.gson
							.fromJson(responseString, HandOrderInfoMsg.class);
					newInfos = orderInfoMsg.getMsg();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// Failure shows the same fixed message as getOrderMessage.
				Tools.showMsg(getActivity(),
						"\u7f51\u7edc\u4e0d\u901a\uff0c\u8bf7\u67e5\u770b\u60a8\u7684\u7f51\u7edc\u73af\u5883\u518d\u5145\u91cd\u8bd5\uff01");
			}

		});
	}
}
