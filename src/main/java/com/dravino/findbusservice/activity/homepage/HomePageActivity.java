/*
 * Home screen for a salesman. On setup it starts periodic Baidu location updates, posting each fix
 * to the server, and fetches banner image URLs for the scrolling gallery. The start-work button
 * posts the stored user and tag ids and, on success, records the working state in preferences and
 * switches to RoblistActivity. Other buttons dial support or open the personal center, and back
 * must be pressed twice within two seconds to leave. The location client built in initView is
 * stopped in onDestroy and onBackPressed.
 */
package com.dravino.findbusservice.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.activity.personal.PersonalCenterActivity;
import com.dravino.findbusservice.entity.FlagInfo;
import com.dravino.findbusservice.entity.ImageInfo;
import com.dravino.findbusservice.entity.ImageInfoMsg;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;
import com.dravino.findbusservice.widget.MyHomeMyAdGallery;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * 首页
 * 
 */
@EActivity(R.layout.homepage)
public class HomePageActivity extends BaseActivity {
	@ViewById
	protected ImageButton ibtn_personal;
	@ViewById
	protected ImageView tv_shangban;
	@ViewById
	protected MyHomeMyAdGallery homeGallery;
	@ViewById
	protected LinearLayout homeLayout;
	/**
	 * 拨打客服电话 点击控件
	 */
	@ViewById
	protected LinearLayout layout_kefu;
	/**
	 * 退出信息的布局
	 */
	@ViewById
	protected RelativeLayout toast_conten;
	/**
	 * Banner image URLs, replaced as a whole by getHomeMessage once the server answers; empty
	 * until then.
	 */
	private String[] image = new String[] {};

	/**
	 * 实现双击退出程序的时间
	 */
	private double back_pressed;
	// 定位客户端
	private LocationClient mLocationClient;
	// 百度监听器
	public MyLocationListener mMyLocationListener;
	// 定位模式，高精度
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	// 坐标类型
	private String tempcoor = "bd0911";
	// 定义经纬度
	private double latitude;
	private double longitude;
	/**
	 * 上班状态的sharedpreferences
	 */
	private SharedPreferences spf;

	@AfterViews
	protected void initView() {
		// Private "work" preferences; StartWork writes the iswork flag here after a successful
		// start.
		spf = getSharedPreferences("work", Context.MODE_PRIVATE);
		// 开启定位
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		// The listener is registered and options applied before start, so the first request
		// already uses the 60-second, high-accuracy settings.
		mLocationClient.registerLocationListener(mMyLocationListener);
		InitLocation();
		mLocationClient.start();

		getHomeMessage();
	}

	/**
	 * 上班按钮
	 */
	@Click
	protected void tv_shangban() {
		StartWork();

	}

	/**
	 * 客服
	 */
	@Click
	protected void layout_kefu() {
		Tools.CallUp(this, "4001234567");
	}

	/**
	 * 个人中心
	 */
	@Click
	protected void ibtn_personal() {
		Intent intent = new Intent(this,
				AnnotationClassUtil.get(PersonalCenterActivity.class));
		startActivity(intent);
	}

	// 返回键的监听
	// 监听Back键按下事件,方法2:
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// back_pressed starts at 0, so the first press always shows the toast. A press at t
			// stores t; a press at t+1500 fails this check because t+2000 > t+1500, so it exits; a
			// press at t+2500 shows the toast again.
			if (!(back_pressed + 2000 > System.currentTimeMillis())) {
				Tools.showCustomToast(this, "再次点击，退出程序!", toast_conten);
				back_pressed = System.currentTimeMillis();
				// Returning true consumes the first press so the screen stays open.
				return true;
			}
			DemoApplication.getInstance().exitActivities();
			// super.onBackPressed bypasses this class's override, so on this path the location
			// client is stopped only when onDestroy runs.
			super.onBackPressed();
		}
		return super.dispatchKeyEvent(event);
	}



	/**
	 * Tells the server this user is starting work, sending the id and tag id kept by SPUtil.
	 */
	private void StartWork() {
		String urlString = "http://www.service-host.example/ShuttleBus/SalesmanAction!startWork.action?";
		RequestParams params = new RequestParams();
		params.put("id", SPUtil.GetUserInfo(this));
		params.put("tagId",SPUtil.GetUserTagId(this));
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				// Only HTTP 200 is parsed; any other success code is ignored silently.
				if (statusCode == 200) {
					try {
						FlagInfo info = DemoApplication.gson.fromJson(
								responseString, FlagInfo.class);
						// 获取返回值的标识
						String flag = info.getFlag();
						if ("1".equals(flag)) {
							// iswork is saved before work is checked, so it is set even when work
							// is neither 0 nor 1 and the screen stays put.
							spf.edit().putBoolean("iswork", true).commit();
							int work = info.getWork();
							// Work values 0 and 1 both open RoblistActivity and close the home
							// page.
							if(work==0){
								Intent intent = new Intent(HomePageActivity.this,AnnotationClassUtil.get(RoblistActivity.class));
								startActivity(intent);
								finish();
							} else if(work==1){
								Intent intent = new Intent(HomePageActivity.this,AnnotationClassUtil.get(RoblistActivity.class));
								startActivity(intent);
								finish();
							}
							 
						}else if("0".equals(flag)){
							// Flag 0 is only logged; the user sees no message.
							Log.i("--异常--", "服务器异常");
						} else if ("-2".equals(flag)) {
							/**
							 * -2 时退出登陆
							 */
							Tools.ExitLogin(HomePageActivity.this);
						}

					} catch (Exception e) {
						// Malformed JSON or a missing field lands here and is only printed.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Tools.showMsg(HomePageActivity.this,
						"网络不通，请查看您的网络环境再充重试！");
			}
		});
	}
	


	// 销毁百度客户端
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the periodic location requests started in initView.
		mLocationClient.stop();
	}

	// 定位
	private void InitLocation() {

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 返回的定位结果是百度经纬度，默认值gcj02
		// Every fix at this interval reaches MyLocationListener and triggers one upload through
		// submitTude.
		option.setScanSpan(60 * 1000);// 设置发起定位请求的间隔时间为60s
		option.setOpenGps(true);// 当GPS有效时按照1S/1次频率输出GPS结果
		mLocationClient.setLocOption(option);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		mLocationClient.stop();
	}



	/**
	 * Inner class so it can write the activity's latitude and longitude fields before uploading
	 * them.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// A null fix is dropped with no upload.
			if (location == null) {
				return;

			} else {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				submitTude(latitude, longitude);

			}
		}
	}

	// 提交经纬度到服务器
	public void submitTude(double latitude, double longitude) {
		// Posts one position with type 1 for the stored user id; the flag is only printed and
		// failures are ignored, so a lost update is replaced by the next fix.
		String urlString = "https://www.service-host.example/ShuttleBus/SalesmanAction!itItudeAdd.action?";
		RequestParams params = new RequestParams();
		// 参数1：userId
		String userId = SPUtil.GetUserInfo(HomePageActivity.this);
		params.put("id", userId);
		// 参数2：纬度
		params.put("latitude", latitude);
		// 参数3：经度
		params.put("longitude", longitude);
		// 参数4：type
		params.put("type", 1);
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				if (statusCode == 200) {
					try {
						FlagInfo msg = DemoApplication.gson.fromJson(
								responseString, FlagInfo.class);
						// 获取返回值的标识
						String flag = msg.getFlag();
						// 如果返回值是-1；
						if ("-1".equals(flag)) {
							System.out.println("更新位置失败！！！");
							// 如果返回值是1；
						} else if ("1".equals(flag)) {
							System.out.println("更新位置成功！！！");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
			}
		});

	}

	/**
	 * 主界面滚动的广告图
	 */
	private void getHomeMessage() {
		String urlString = "http://www.service-host.example/ShuttleBus/SalesmanAction!firstPage.action";
		HttpUtil.get(urlString, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {

				try {
					if (statusCode == 200) {
						ImageInfoMsg info = DemoApplication.gson.fromJson(
								responseString, ImageInfoMsg.class);
						List<ImageInfo> msg = info.getMsg();

						// Copies each entry's imgUrl in server order; an empty list gives a
						// zero-length array, and a missing msg list throws and is caught below.
						image = new String[msg.size()];
						for (int i = 0; i < msg.size(); i++) {
							image[i] = msg.get(i).getImgUrl();
						}
						// The gallery starts only after a successful parse, with homeLayout passed
						// alongside the URLs.
						homeGallery.start(HomePageActivity.this, image, null,
								3000, homeLayout, R.drawable.d_green,
								R.drawable.d_white, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Tools.showMsg(HomePageActivity.this,
						"网络不通，请查看您的网络环境再充重试！");
			}
		});
	}

}
