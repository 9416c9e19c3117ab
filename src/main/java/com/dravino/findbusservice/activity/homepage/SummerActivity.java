/*
 * Shows a summer order passed in from the previous screen and lets the user grab it. initView
 * takes the "entity" and "type" extras, then fetches the order details with the user's tag id and
 * sale id. The details fill the text views and two trip images, and their URLs are kept in mUrl
 * for PhotoActivity. The grab button posts handOrders. Flag "1" moves to AwaitOrderActivity with
 * the same entity and type, "0" shows a dialog, and "-2" logs the user out.
 */
package com.dravino.findbusservice.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.entity.ChatMsgEntity;
import com.dravino.findbusservice.entity.FlagInfo;
import com.dravino.findbusservice.entity.SummerInfo;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;
import com.dravino.findbusservice.view.MyAnimateFirstDisplayListener;
import com.dravino.findbusservice.widget.OrderDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.summer_orderinfo)
public class SummerActivity extends BaseActivity {
	@ViewById
	protected ImageView ibtn_back,iv_tripPathOne,iv_tripPathTwo;
	@ViewById
	protected Button btu_rob, btu_norb;
	@ViewById
	protected TextView tv_startAddress, tv_summeDate,tv_summerPeople, tv_summerNature,
			tv_summerRoute,tv_summerOrderId,tv_summerOrderType;
	private Bundle bundle;
	/**
	 * Supplies the order id, the driver money and the start address; it is passed on unchanged
	 * when a grab succeeds.
	 */
	private ChatMsgEntity entity; 
	private OrderDialog dlg;
	private String orderId = "";
	private int type = 0;
	private String[] start = {};
	/**
	 * Holds both trip image URLs; the entries stay null until the details load.
	 */
	private String[] mUrl = new String[2];

	@AfterViews
	protected void initView() {
		ibtn_back.setVisibility(View.VISIBLE);
		bundle = this.getIntent().getExtras();
		// The intent must carry extras with an "entity"; without them this throws before any
		// request is sent. A missing "type" reads as 0.
		type = bundle.getInt("type");
		entity = (ChatMsgEntity) bundle.getSerializable("entity");
		orderId = entity.getId();
		getSummerMessage(orderId);
	}

	@Click
	protected void ibtn_back() {
		finish();
	}

	@Click
	protected void btu_rob() {
		HandOrder(orderId, entity.getMoney(), type, entity);
	}

	@Click
	protected void btu_norb() {
		finish();
	}
	@Click
	protected void iv_tripPathOne() {
		 Intent intent =new Intent(SummerActivity.this,AnnotationClassUtil.get(PhotoActivity.class));
		 intent.putExtra("URL", mUrl);
		 // Both URLs are sent, and ID picks the image to open first: 0 here, 1 for the second
		 // image.
		 intent.putExtra("ID", 0);
		 startActivity(intent);
	}
	@Click
	protected void iv_tripPathTwo() {
		 Intent intent =new Intent(SummerActivity.this,AnnotationClassUtil.get(PhotoActivity.class));
		 intent.putExtra("URL", mUrl);
		 intent.putExtra("ID", 1);
		 startActivity(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getSummerMessage(final String id) {
		String urlString = "http://www.app.example/ShuttleBus/OrdersAction!summerView.action?";
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("tagId", SPUtil.GetUserTagId(SummerActivity.this));
		params.put("saleId", SPUtil.GetUserInfo(this));
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String respon) {
						if(statusCode == 200){
					// Any exception is swallowed; for example, an entity start address without a
					// comma throws at the split, so the route, the images and mUrl stay unset.
					try {
						SummerInfo info = DemoApplication.gson.fromJson(respon, SummerInfo.class);
						tv_summerOrderId.setText(info.getOrdersCode());
						tv_summeDate.setText(info.getTripTime());
						tv_summerPeople.setText(info.getTripPeople());
						tv_summerNature.setText(info.getCoupId());
						// The start address comes from the passed entity, not from the reply, and
						// only its second comma-separated field is shown.
						String sa = entity.getStartAdress();// 上车点
						start = sa.split(",");
						tv_startAddress.setText(start[1]);
						tv_summerRoute.setText(info.getReason());
						ImageLoader.getInstance().displayImage(info.getTripPathOne(), iv_tripPathOne, DemoApplication.optionsImagePhoto, new MyAnimateFirstDisplayListener());
						ImageLoader.getInstance().displayImage(info.getTripPathTwo(), iv_tripPathTwo, DemoApplication.optionsImagePhoto, new MyAnimateFirstDisplayListener());
						mUrl[0]=info.getTripPathOne();
						mUrl[1]=info.getTripPathTwo();
                    }catch(Exception ex){
			        }
						}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
                   Tools.showMsg(SummerActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
			
		});
	}

	private void HandOrder(final String ordersId, final String money,
			final int type, final ChatMsgEntity entity) {
		// The progress dialog stays up until the request finishes; both the success and the
		// failure handlers close it.
		Tools.showProgressDialog(this, "努力抢单中");
		String urlString = "https://www.app.example/ShuttleBus/OrdersAction!handOrders.action?";
		RequestParams params = new RequestParams();
		params.put("id", ordersId);
		params.put("tagId", SPUtil.GetUserTagId(this));
		params.put("saleId", SPUtil.GetUserInfo(this));
		// A null money is sent as an empty string.
		params.put("sijiMoney", money == "" || money == null ? "" : money);
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {
             @Override
            public void onSuccess(int statusCode, Header[] headers,String responseString) {
   				try {
    				if(statusCode == 200){
    					FlagInfo Info = DemoApplication.gson.fromJson(responseString, FlagInfo.class);
   						String flag = Info.getFlag();
						// Flag "0" keeps the user here and shows the order dialog.
						if ("0".equals(flag)) {
							dialog(SummerActivity.this);
							Tools.closeProgressDialog();
						} else if ("1".equals(flag)) {
							// Disabled so the order cannot be grabbed twice before this screen
							// finishes.
							btu_rob.setEnabled(false);
							Intent intent = new Intent(SummerActivity.this,AnnotationClassUtil.get(AwaitOrderActivity.class));
							Bundle bundle = new Bundle();
							bundle.putSerializable("entity", entity);
							bundle.putInt("type", type);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						
						} else if ("-2".equals(flag)) {
							// Flag "-2" logs the user out through Tools.ExitLogin.
							Tools.ExitLogin(SummerActivity.this);
						}
						Tools.closeProgressDialog();
	    				}
   				} catch (Exception e) {
    					e.printStackTrace();
    				}
			}
             @Override
            public void onFailure(int statusCode, Header[] headers,String responseBody, Throwable error) {
            	Tools.showMsg(SummerActivity.this, "网络不通，请查看您的网络环境再充重试！");
            	Tools.closeProgressDialog();
			}
		});
	}

	/**
	 * Kept in a field so the listener can dismiss it; touching outside is disabled, so only the
	 * dialog's button closes it.
	 */
	private void dialog(Context ct) {
		dlg = new OrderDialog(ct, R.style.MyDialogStyleTop,
				new OrderDialog.MyDialogListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
		dlg.show();
		dlg.setCanceledOnTouchOutside(false);
	}

}
