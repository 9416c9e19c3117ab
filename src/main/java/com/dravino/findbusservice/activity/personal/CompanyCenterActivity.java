/*
 * Company profile hub for the logged-in account. Each onResume posts the stored user id and tag
 * id, parses the reply into PersonInfo, caches the company fields and shows the company name and
 * avatar. Clicks open settings, company info (carrying the cached fields as extras) or account
 * management, show a notice dialog or a logout confirmation, or place a phone call. Tapping the
 * avatar starts a pick flow whose results come back through onActivityResult into a crop, then
 * setPicToView shows the crop, Base64-encodes it and uploads it through changePhoto. The app
 * closes only if back is pressed twice within two seconds.
 */
package com.dravino.findbusservice.activity.personal;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.activity.login.LoginActivity;
import com.dravino.findbusservice.entity.FlagInfo;
import com.dravino.findbusservice.entity.PersonInfo;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;
import com.dravino.findbusservice.util.UploadPicCutUtil;
import com.dravino.findbusservice.view.MyAnimateFirstDisplayListener;
import com.dravino.findbusservice.widget.GeneralDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.companycenter)
public class CompanyCenterActivity extends BaseActivity {
	@ViewById
	ImageButton ibtn_back;
	@ViewById
	protected ImageView iv_heading;
	@ViewById
	protected TextView tv_title;
	@ViewById
	protected ImageView iv_sex;
	@ViewById
	protected ImageButton ibtn_kefu;
	@ViewById
	protected LinearLayout layout_addcar;
	@ViewById
	protected LinearLayout layout_userpro;
	@ViewById
	protected RelativeLayout toast_conten;

	// 公司名称
	@ViewById
	protected TextView tv_username;
	@ViewById
	protected LinearLayout layout_company_infor;
	@ViewById
	protected LinearLayout layout_manage_account;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
	 * the first press only shows the toast.
	 */
	private double back_pressed;
	/**
	 * Last flag parsed from a server reply; getPersonInfo and changePhoto both overwrite it.
	 */
	private String flag;
	private String id;
	private String nickName;
	private String identityStatus;
	private String phone;
	/**
	 * Company fields filled by getPersonInfo and forwarded by layout_company_infor; they stay null
	 * until the first successful reply.
	 */
	private String companyName;
	private String attenName;
	private String attenPhone;
	private String adress;
	private String bankName;
	private String bankPeople;
	private String companyNo;
	private String headImg;
	private String money;

	@AfterViews
	protected void initView() {
		tv_title.setText(R.string.company_center);
		ibtn_kefu.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so returning from CompanyInfoActivity after a save shows the
		// server's current data.
		getPersonInfo();
	}

	@Click
	protected void btn_logout() {
		Dialog();
	}

	/**
	 * 添加认证
	 */
	@Click
	protected void layout_addcar() {
		dialog();
	}

	/**
	 * 个人设置
	 */
	@Click
	protected void layout_userpro() {
		Intent intent = new Intent(this,
				AnnotationClassUtil.get(SettingActivity.class));
		startActivity(intent);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Example: first press at 10000 ms stores 10000; a press at 11500 ms gives 12000 >
			// 11500, so it exits, while a press at 12500 ms shows the toast again and restarts the
			// window.
			if (back_pressed + 2000 > System.currentTimeMillis()) {
				// All activities tracked by the application are closed before the default back
				// handling finishes this one.
				DemoApplication.getInstance().exitActivities();
				super.onBackPressed();
			} else {
				Tools.showCustomToast(this, "再次点击，退出程序!", toast_conten);
				back_pressed = System.currentTimeMillis();
				// Returning true consumes the press, so the activity stays open after the toast.
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/** 认证弹框 */
	private void dialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_addcar);
		Button ok = (Button) window.findViewById(R.id.btn_yes);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();

			}
		});
		dlg.setCanceledOnTouchOutside(false);

	}

	/** 退出弹框 */
	private GeneralDialog dialog;

	/**
	 * Confirm-exit dialog: btn_yes runs logout() and then dismisses, btn_no only dismisses, and
	 * touching outside does nothing.
	 */
	private void Dialog() {
		String title = "尊敬的用户您确定要退出吗？";
		dialog = new GeneralDialog(this, R.style.MyDialogStyleTop, title,
				new GeneralDialog.MyDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.btn_yes:
							logout();
							dialog.dismiss();
							break;
						case R.id.btn_no:
							dialog.dismiss();
							break;
						}
					}
				});
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Posts the stored user id with tag 1; flag "-1" and "0" show error toasts and "1" clears the
	 * login state, opens LoginActivity and closes the tracked activities. Non-200 success codes
	 * are ignored, and parse errors are only printed.
	 */
	private void logout() {
		String urlString = "http://www.shuttle.example/ShuttleBus/CustomerAction!exitLogin.action?";
		RequestParams params = new RequestParams();
		params.put("id", SPUtil.GetUserInfo(this));
		params.put("tag", 1);
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseStr) {
				if (statusCode == 200) {
					try {
						FlagInfo info = DemoApplication.gson.fromJson(
								responseStr, FlagInfo.class);
						String flag = info.getFlag();
						if ("-1".equals(flag)) {
							Tools.showMsg(CompanyCenterActivity.this, "异常");
						}
						if ("0".equals(flag)) {
							Tools.showMsg(CompanyCenterActivity.this, "退出失败!");
						}
						if ("1".equals(flag)) {
							Tools.showMsg(CompanyCenterActivity.this, "退出成功!");
							// 退出系统，清除登录状态
							SPUtil.SetMonitorLogin(
									CompanyCenterActivity.this, false);
							// LoginActivity is started before exitActivities() is called.
							Intent intent = new Intent(
									CompanyCenterActivity.this,
									AnnotationClassUtil.get(LoginActivity.class));
							startActivity(intent);
							DemoApplication.getInstance().exitActivities();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseStr, Throwable throwable) {
				Tools.showMsg(CompanyCenterActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
		});

	}

	/**
	 * 标题栏客户电话
	 */
	@Click
	protected void ibtn_kefu() {
		Tools.CallUp(this, "4000000000");
	}

	@Click
	protected void ibtn_back() {
		finish();
	}

	/**
	 * 点击头像，修改头像操作
	 */
	@Click
	protected void iv_heading() {
		// Marks the avatar as the target of the next crop; setPicToView only acts on value 1.
		flag1 = 1;
		// 501 and 502 are the request codes whose results onActivityResult turns into a crop
		// request.
		UploadPicCutUtil.publishPhotoDialog(this, 501, 502);
	}

	/**
	 * 打开公司信息页面，带上当前公司信息
	 */
	@Click
	protected void layout_company_infor() {
		// The extra keys used here, including "adress", are the same keys CompanyInfoActivity
		// reads in initView.
		Intent intent = new Intent(this, AnnotationClassUtil.get(CompanyInfoActivity.class));
		intent.putExtra("companyName", companyName);
		intent.putExtra("attenName", attenName);
		intent.putExtra("attenPhone", attenPhone);
		intent.putExtra("adress", adress);
		intent.putExtra("bankName", bankName);
		intent.putExtra("bankPeople", bankPeople);
		intent.putExtra("companyNo", companyNo);

		startActivity(intent);
	}

	/**
	 * 账号管理页面
	 */
	@Click
	protected void layout_manage_account() {
		Intent intent = new Intent(this, AnnotationClassUtil.get(ManageAccountAcitity.class));
		startActivity(intent);
	}

	private void getPersonInfo() {
		// Posts the stored id and tagId; both phone and attenPhone are taken from getAttenPhone().
		String urlString = "http://www.shuttle.example/ShuttleBus/SalesmanAction!salesmanList.action?";
		RequestParams params = new RequestParams();
		params.put("id", SPUtil.GetUserInfo(this));
		params.put("tagId", SPUtil.GetUserTagId(this));
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseStr) {
				if (statusCode == 200) {
					try {
						PersonInfo info = DemoApplication.gson.fromJson(
								responseStr, PersonInfo.class);
						flag = info.getFlag();
						id = info.getId();
						phone = info.getAttenPhone();
						nickName = info.getNickName();
						companyName = info.getCompanyName();
						attenName = info.getAttenName();
						attenPhone = info.getAttenPhone();
						adress = info.getAdress();
						bankName = info.getBankName();
						bankPeople = info.getBankPeople();
						companyNo = info.getCompanyNo();
						headImg = info.getHeadImg();
						money = info.getMoney();
						identityStatus = info.getIdentityStatus();
						// Flag "-2" hands off to Tools.ExitLogin, which the comment below
						// describes as a forced return to login.
						if ("-2".equals(flag)) {
							// 用户数据认证过期，清理当前已经登陆的公司数据，强制转到登陆页面
							Tools.ExitLogin(CompanyCenterActivity.this);
						}
						tv_username.setText(companyName);

						Log.i("url", headImg);
						// The avatar is loaded only when the URL text does not contain "null";
						// otherwise the current image is kept.
						if (!headImg.contains("null")) {
							ImageLoader.getInstance().displayImage(headImg,
									iv_heading,
									DemoApplication.optionsImagePhoto,
									new MyAnimateFirstDisplayListener());
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseStr, Throwable throwable) {
				Tools.showMsg(CompanyCenterActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
		});
	}

	/**
	 * Bitmap from the most recent crop, shown in iv_heading.
	 */
	Bitmap photo;
	/**
	 * Selects which image slot a crop belongs to; only iv_heading() sets it, to 1.
	 */
	private int flag1;
	/**
	 * Base64 text of the last cropped avatar, sent by changePhoto; it starts empty.
	 */
	private String base64Photo1 = "";

	/**
	 * 修改头像
	 */
	private void changePhoto(String bitmap) {
		// Uploads the Base64 avatar with the stored id, tagId and type 1; flag "1" and "0" give
		// success and failure toasts, and "-2" forces re-login.
		String urlString = "http://www.shuttle.example/ShuttleBus/CustomerAction!editHeadImg.action?";
		RequestParams params = new RequestParams();
		params.put("id", SPUtil.GetUserInfo(this));
		params.put("tagId", SPUtil.GetUserTagId(this));
		params.put("type", 1);
		params.put("headImg", bitmap);
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseStr) {
				if (statusCode == 200) {
					try {
						PersonInfo info = DemoApplication.gson.fromJson(
								responseStr, PersonInfo.class);
						flag = info.getFlag();
						if ("-2".equals(flag)) {
							// 用户数据认证过期，清理当前已经登陆的公司数据，强制转到登陆页面
							Tools.ExitLogin(CompanyCenterActivity.this);
						}
						if ("1".equals(flag)) {
							Tools.showMsg(CompanyCenterActivity.this, "修改头像成功");
						}
						if ("0".equals(flag)) {
							Tools.showMsg(CompanyCenterActivity.this, "修改头像失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseStr, Throwable throwable) {
				Tools.showMsg(CompanyCenterActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
		});
	}

	/**
	 * 头像剪裁完之后的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; cancelled picks or crops do nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 如果是直接从相册获取
			case 501:
				// Album pick: the returned image URI is passed to the crop step with request code
				// 5001.
				if (data != null) {
					Uri uri = data.getData();
					UploadPicCutUtil.startPhotoZoom(uri, this,
							5001);
				}
				break;
			case 502:

				// Camera path: the intent data is ignored, and the fixed file image.jpg in the
				// external storage root is cropped instead.
				File temp = new File(Environment.getExternalStorageDirectory(),
						"/image.jpg");
				Uri dataUri = Uri.fromFile(temp);
				UploadPicCutUtil.startPhotoZoom(dataUri, this,
						5001);
				break;
			// 取得裁剪后的图片
			case 5001:
				// Crop result: the cropped bitmap is applied to the slot recorded in flag1.
				if (data != null) {
					setPicToView(data, flag1);
				}
				break;
			case 50001:
				if (data != null) {
					data.getStringExtra("inputTag");
					data.getStringExtra("content");
				}
				break;
			case 50002:
				if (data != null) {
					data.getExtras();
				}
				break;
			case 50003:
				if (data != null) {
					data.getStringExtra("relation");
				}
				break;
			}
		}
	}

	/**
	 * 保存裁剪的图片 并改变图片后，上传到服务器
	 */
	private void setPicToView(Intent picdata, int flag) {
		// Expects the cropped bitmap under the extra key "data"; without extras nothing is shown
		// or uploaded.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			photo = extras.getParcelable("data");
			switch (flag) {
			case 1:
				iv_heading.setImageBitmap(photo);
				// 将图片转化为字符串
				base64Photo1 = Tools.encodeBase64File(photo);
				break;
			}
			// Runs for any flag once extras exist; for a flag other than 1 it sends the previous
			// base64Photo1 value.
			changePhoto(base64Photo1);
		}
	}
}
