/*
 * Lets a logged-in user edit vehicle details and up to nine document photos, then posts them to
 * the server. Each image click stores its slot number (1–9) in flag and opens a picker dialog.
 * onActivityResult sends the picked or captured image through a crop step (request 5001), and
 * setPicToView then shows the cropped bitmap and stores its Base64 text in the matching
 * base64PhotoN field. Text watchers clear numeric inputs outside 1–99, and the seat-count watcher
 * also shows the luxury-vehicle choice for 10–28 seats. The submit click reads the fields, checks
 * them in order, and calls changeCarInfo once every check passes.
 */
package com.dravino.findbusservice.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.entity.FlagInfo;
import com.dravino.findbusservice.util.HttpCommonGetData;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;
import com.dravino.findbusservice.util.UploadPicCutUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_perfectregister)
public class ChangeCarInfoActivity extends BaseActivity {

	// 上传身份证照片1
	@ViewById
	protected ImageView iv_idCard;
	// 上传驾驶证照片2
	@ViewById
	protected ImageView iv_driversLicense;
	// 上传整车图像3
	@ViewById
	protected ImageView iv_carImage;
	// 上传交强险标志4
	@ViewById
	protected ImageView iv_insureSafe;
	@ViewById
	protected ImageView iv_driving_license;// 行驶证 5
	@ViewById
	protected ImageView iv_changyunCard;// 营运证 6
	@ViewById
	protected ImageView iv_shangyebaoxian;// 7商业保险照片
	@ViewById
	protected ImageView iv_driving_congye;// 8从业证照片
	@ViewById
	protected ImageView iv_fuwujiandu;// 9服务监督照片

	@ViewById
	Button btn_submit_shenhe;
	@ViewById
	RadioButton rdo_carType_xinnengyuan, rdo_carType_texi, rdo_carType_zulin,
			rdo_iskonwRoid_shuxi, rdo_iskonwRoid_yiban, rdo_islimousine_yes,
			rdo_islimousine_no;// 判断是否为大巴和豪华车

	@ViewById
	protected EditText et_carAge;
	// 车主座位数
	@ViewById
	protected EditText et_czNum;
	// 车辆车牌号
	@ViewById
	protected EditText et_paizhao;
	// 大巴和豪华车
	@ViewById
	protected LinearLayout islimousine;
	@ViewById
	protected View hengxian;
	// 保险结束日期
	@ViewById
	protected TextView et_insureEndDate;
	// 行驶安全里程
	@ViewById
	protected EditText et_travel;
	// 行驶年龄
	@ViewById
	protected EditText et_travelAge;
	@ViewById
	protected TextView tv_title;
	@ViewById
	protected ImageButton ibtn_back;

	/**
	 * Form values are copied in at submit time. Each photo string starts empty and is filled by
	 * setPicToView. btn_submit_shenhe treats an empty string as a missing photo, but only for
	 * slots 1–5.
	 */
	private String czNum, paizhao, baoxianDate, safelyDriving, drivingAge,
			carAge, base64Photo1 = "", base64Photo2 = "", base64Photo3 = "",
			base64Photo4 = "", base64Photo5 = "", base64Photo6 = "",
			base64Photo7 = "", base64Photo8 = "", base64Photo9 = "",
			pwd, code, phone;
	/**
	 * flag holds the slot chosen by the last image click and must stay unchanged until the crop
	 * result reaches onActivityResult. num is the last parsed seat count. tripType and ishaohuache
	 * are sent as request parameters.
	 */
	private int flag, num, tripType, ishaohuache;
	/**
	 * Holds the most recent cropped bitmap, overwritten on every crop result.
	 */
	Bitmap photo;
	private HttpCommonGetData commonGetData;

	@AfterViews
	protected void initView() {
		tv_title.setText(R.string.modify_carinfo);
		ibtn_back.setVisibility(View.VISIBLE);
		btn_submit_shenhe.setText("提交修改");
		// The seat-count watcher is a field, not an inline range check like the two below, because
		// it also toggles the luxury-vehicle row.
		et_czNum.addTextChangedListener(watcher);
		et_travel.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty or non-numeric text makes parseInt throw, and the catch swallows it.
				// Clearing the field with setText("") fires this watcher again with empty text,
				// and that second call ends here quietly.
				try {
					int traver = Integer.parseInt(et_travel.getText().toString()
							.trim());
					// Example: typing 150 gives traver = 150 > 99, so the message shows and the
					// field is emptied. Typing 0 is rejected the same way, while 1 and 99 are
					// kept.
					if (traver > 99 || traver < 1) {
						Tools.showMsg(ChangeCarInfoActivity.this,
								"请输入 1-99之间的数！");
						et_travel.setText("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_travelAge.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					int travelAge = Integer.parseInt(et_travelAge.getText()
							.toString().trim());
					// Same 1–99 rule and clear-on-reject behaviour as the distance field.
					if (travelAge > 99 || travelAge < 1) {
						Tools.showMsg(ChangeCarInfoActivity.this,
								"请输入 1-99之间的数！");
						et_travelAge.setText("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_carAge.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					int carAge = Integer.parseInt(et_carAge.getText()
							.toString().trim());
					// Same 1–99 rule again, applied to the vehicle age.
					if (carAge > 99 || carAge < 1) {
						Tools.showMsg(ChangeCarInfoActivity.this,
								"请输入 1-99之间的数！");
						et_carAge.setText("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Click
	protected void ibtn_back() {
		finish();
	}

	@Click
	protected void iv_idCard() {
		// setPicToView relies on this slot number to put the cropped image into the right view and
		// field. 501 and 502 are the request codes onActivityResult handles for the two image
		// sources.
		flag = 1;
		UploadPicCutUtil.publishPhotoDialog(this, 501, 502);
	}

	@Click
	protected void iv_driversLicense() {
		flag = 2;
		UploadPicCutUtil.publishPhotoDialog(this, 501, 502);
	}

	@Click
	protected void iv_carImage() {
		flag = 3;
		UploadPicCutUtil.publishPhotoDialog(this, 501, 502);
	}

	@Click
	protected void iv_insureSafe() {
		flag = 4;
		UploadPicCutUtil.publishPhotoDialog(this, 501, 502);
	}

	@Click
	protected void iv_driving_license() {
		flag = 5;
		UploadPicCutUtil.publishPhotoDialog(this, 501, 502);
	}

	@Click
	protected void iv_changyunCard() {
		flag = 6;
		UploadPicCutUtil.publishPhotoDialog(this, 501, 502);
	}

	@Click
	protected void iv_shangyebaoxian() {
		flag = 7;
		UploadPicCutUtil.publishPhotoDialog(this, 501, 502);
	}

	@Click
	protected void iv_driving_congye() {
		flag = 8;
		UploadPicCutUtil.publishPhotoDialog(this, 501, 502);
	}

	@Click
	protected void iv_fuwujiandu() {
		flag = 9;
		UploadPicCutUtil.publishPhotoDialog(this, 501, 502);
	}

	@Click
	protected void btn_submit_shenhe() {
		// Everything is read fresh on each submit, so edits made after a failed check are picked
		// up next time.
		czNum = et_czNum.getText().toString().trim();// 座位数
		paizhao = et_paizhao.getText().toString().trim();// 车牌照
		baoxianDate = et_insureEndDate.getText().toString().trim();// 保险过期时间
		safelyDriving = et_travel.getText().toString().trim();// 行驶安全里程
		drivingAge = et_travelAge.getText().toString().trim();// 行驶年龄
		carAge = et_carAge.getText().toString().trim();// 车龄
		// If none of the three trip-type buttons is checked, tripType keeps its previous value,
		// which is 0 on the first submit.
		if (rdo_carType_xinnengyuan.isChecked()) {
			tripType = 1;
		} else if (rdo_carType_texi.isChecked()) {
			tripType = 2;
		} else if (rdo_carType_zulin.isChecked()) {
			tripType = 3;
		}
		// The luxury choice only counts while its row is visible, which is for 10–28 seats.
		// Otherwise 0 is sent.
		if (islimousine.getVisibility() == View.VISIBLE) {
			if (rdo_islimousine_yes.isChecked()) {
				ishaohuache = 1;
			} else {
				ishaohuache = 0;
			}
		} else {
			ishaohuache = 0;
		}
		// Checks run top to bottom and stop at the first failure. Each shows a message, and
		// text-field failures also move focus to that field. Photos 6–9 are not checked here and
		// are sent even when empty.
		if (TextUtils.isEmpty(czNum)) {
			Tools.showMsg(this, "请输入客车座位数");
			et_czNum.requestFocus();
		} else if (TextUtils.isEmpty(paizhao)) {
			Tools.showMsg(this, "请输入车辆牌照");
			et_paizhao.requestFocus();
		} else if (TextUtils.isEmpty(baoxianDate)) {
			Tools.showMsg(this, "请输入保险截止日期");
			et_insureEndDate.requestFocus();
		} else if (TextUtils.isEmpty(safelyDriving)) {
			Tools.showMsg(this, "请输入司机行驶安全公里数");
			et_travel.requestFocus();
		} else if (TextUtils.isEmpty(drivingAge)) {
			Tools.showMsg(this, "请输入司机驾龄");
			et_travelAge.requestFocus();
		} else if (TextUtils.isEmpty(carAge)) {
			Tools.showMsg(this, "请输入车龄");
			et_carAge.requestFocus();
		} else if (TextUtils.isEmpty(base64Photo1)) {
			Tools.showMsg(this, "身份证照片不能为空！");
		} else if (TextUtils.isEmpty(base64Photo2)) {
			Tools.showMsg(this, "驾驶证照片不能为空！");
		} else if (TextUtils.isEmpty(base64Photo3)) {
			Tools.showMsg(this, "人车图照片不能为空！");
		} else if (TextUtils.isEmpty(base64Photo4)) {
			Tools.showMsg(this, "车保险照片不能为空！");
		} else if (TextUtils.isEmpty(base64Photo5)) {
			Tools.showMsg(this, "行驶图不能为空！");
		} 
		else {
			changeCarInfo();
		}
	}

	/*
	 * 修改车辆信息
	 */
	private void changeCarInfo() {
		String urlString = "http://www.shuttle-service.example/ShuttleBus/SalesmanAction!editCar.action?";
		RequestParams params = new RequestParams();
		// id and tagId come from stored login data via SPUtil. Photos go out as Base64 strings,
		// and unset slots as empty strings.
		params.put("id", SPUtil.GetUserInfo(this));
		params.put("tagId", SPUtil.GetUserTagId(this));
		params.put("seat", czNum);
		params.put("carNo", paizhao);
		params.put("carTrip", safelyDriving);
		params.put("carlife", baoxianDate);
		params.put("tripAge", drivingAge);
		params.put("carAge", carAge);
		params.put("tripHaohua", ishaohuache);
		// roadStatus is 1 only when the shuxi button is checked, and 0 otherwise.
		params.put("roadStatus", rdo_iskonwRoid_shuxi.isChecked() ? 1 : 0);
		params.put("tripType", tripType);
		params.put("identityImg", base64Photo1);
		params.put("driverImg", base64Photo2);
		params.put("carImg", base64Photo3);
		params.put("carlifeImg", base64Photo4);
		params.put("walkImg", base64Photo5);
		params.put("operImg", base64Photo6);
		params.put("businImg", base64Photo7);
		params.put("qualiImg", base64Photo8);
		params.put("superImg", base64Photo9);
		Log.i("上传到服务器的值", params + "");
		// The response handler closes this dialog through the shared Tools.progressDialog.
		Tools.showProgressDialog(this, "努力提交中");
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int code, Header[] arg1, String responseString) {
				try {
					// Only HTTP 200 bodies are parsed. A parse error or a null FlagInfo falls into
					// the catch, which also cancels the dialog and shows an error message.
					if (code == 200) {
						FlagInfo info = DemoApplication.gson.fromJson(
								responseString, FlagInfo.class);
						Tools.progressDialog.cancel();
						String flag = info.getFlag();
						// Flag "0" shows a failure message and "1" a success message. Any other
						// value shows nothing but is still logged.
						if ("0".equals(flag)) {
							Tools.showMsg(ChangeCarInfoActivity.this, "修改失败");
						} else if ("1".equals(flag)) {
							Tools.showMsg(ChangeCarInfoActivity.this,
									"修改成功！");
						}
						Log.i("TAG", flag);
					}
				} catch (Exception e) {
					Tools.progressDialog.cancel();
					Log.i("code", code + "");
					Tools.showMsg(ChangeCarInfoActivity.this,
							"出异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				// Network or HTTP failures log the status and body, close the dialog and ask the
				// user to check the connection.
				Log.i("返回错误", arg0 + "---" + arg2);
				Tools.progressDialog.cancel();
				Tools.showMsg(ChangeCarInfoActivity.this,
						"网络不通，请查看您的网络环境再充重试！");
			}
		});
	}

	/**
	 * Runs on every seat-count edit. It keeps the luxury row in step with the number and keeps
	 * czNum and num current.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			czNum = et_czNum.getText().toString().trim();
			try {
				// Example: 12 seats shows the luxury row. 8 hides it and resets ishaohuache to 0.
				// 150 also fails the 1–99 check and clears the field, and that empty text then
				// throws in parseInt, so the catch hides the row.
				num = Integer.parseInt(czNum);
				if (num >= 10 && num <= 28) {
					islimousine.setVisibility(View.VISIBLE);
					hengxian.setVisibility(View.VISIBLE);
				} else {
					islimousine.setVisibility(View.GONE);
					hengxian.setVisibility(View.GONE);
					ishaohuache = 0;
				}
				if (num > 99 || num < 1) {
					Tools.showMsg(ChangeCarInfoActivity.this,
							"请输入1-99之间的座位数！");
					et_czNum.setText("");
				}
			} catch (Exception e) {
				islimousine.setVisibility(View.GONE);
				hengxian.setVisibility(View.GONE);
				e.printStackTrace();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/*
	 * 选择日期的点击事件
	 */
	@Click
	protected void et_insureEndDate() {
		// Tools.datePicker writes the chosen date into this text view, which is where submit reads
		// baoxianDate from.
		Tools.datePicker(this, et_insureEndDate);
	}

	// 回调方法，从第二个页面回来的时候会执行这个方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results change nothing, so flag stays set from the last click until another
		// image is chosen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The first stage takes the image URI from the result intent and starts cropping. Both
			// sources lead to the same crop request code, 5001.
			case 501:
				if (data != null) {
					Uri uri = data.getData();
					UploadPicCutUtil.startPhotoZoom(uri, this, 5001);
				}
				break;
			case 502:
				// This source does not read the result intent. It crops a fixed image.jpg in
				// external storage, so that file must exist when the result arrives.
				File temp = new File(Environment.getExternalStorageDirectory(),
						"/image.jpg");
				// 将临时文件转为Uri
				Uri fromFile = Uri.fromFile(temp);
				// 调用系统裁剪功能方法
				UploadPicCutUtil.startPhotoZoom(fromFile, this, 5001);
				break;
			// The crop result is matched to a photo slot using flag, which was set by the image
			// click that began this sequence.
			case 5001:
				// 设置对应按钮的背景
				if (data != null) {
					setPicToView(data, flag);
				}
				break;
			// 以下为用来回调其他activity返回的内容的
			case 50002:
				if (data != null) {
					Bundle extras = data.getExtras();
				}
				break;
			case 50001:
				if (data != null) {
					String inputTag = data.getStringExtra("inputTag");
					String content = data.getStringExtra("content");
				}
				break;
			case 50003:
				if (data != null) {
					String relation = data.getStringExtra("relation");
				}
				break;
			default:
				break;
			}

		}
	}

	/*
	 * 判断哪个控件需要显示图片
	 */
	private void setPicToView(Intent picdata, int flag) {
		// The cropped bitmap is read from the "data" extra, and nothing changes when there are no
		// extras. Each case shows the bitmap and stores its Base64 form, so the preview and the
		// submitted value match. A flag outside 1–9 falls into default and is ignored.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			photo = extras.getParcelable("data");
			switch (flag) {
			case 1:
				iv_idCard.setImageBitmap(photo);
				base64Photo1 = Tools.encodeBase64File(photo);
				break;
			case 2:
				iv_driversLicense.setImageBitmap(photo);
				base64Photo2 = Tools.encodeBase64File(photo);
				break;
			case 3:
				iv_carImage.setImageBitmap(photo);
				base64Photo3 = Tools.encodeBase64File(photo);
				break;
			case 4:
				iv_insureSafe.setImageBitmap(photo);
				base64Photo4 = Tools.encodeBase64File(photo);
				break;
			case 5:
				iv_driving_license.setImageBitmap(photo);
				base64Photo5 = Tools.encodeBase64File(photo);
				break;
			case 6:
				iv_changyunCard.setImageBitmap(photo);
				base64Photo6 = Tools.encodeBase64File(photo);
				break;
			case 7:
				iv_shangyebaoxian.setImageBitmap(photo);
				base64Photo7 = Tools.encodeBase64File(photo);
				break;
			case 8:
				iv_driving_congye.setImageBitmap(photo);
				base64Photo8 = Tools.encodeBase64File(photo);
				break;
			case 9:
				iv_fuwujiandu.setImageBitmap(photo);
				base64Photo9 = Tools.encodeBase64File(photo);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A touch that reaches the activity hides the soft keyboard of the focused view. It returns
	 * true only when a view has focus and the keyboard was actually hidden.
	 */
	public boolean onTouchEvent(android.view.MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		return getCurrentFocus() != null && imm
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

}
