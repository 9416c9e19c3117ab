/*
 * Collects a driver's vehicle details and certificate photos after the account step, then posts
 * them all as one registration request. Phone, code and password arrive as intent extras, and the
 * number fields are range-checked as they are typed. Each image tap stores its slot in flag before
 * the pick or camera dialog opens, and the crop result that comes back through onActivityResult is
 * encoded into the matching base64 field for that slot. Submit validates the text fields and the
 * first five photos before PersonRegister sends everything; a success reply opens a dialog that
 * leads to login.
 */
package com.dravino.findbusservice.activity.login;

import android.app.AlertDialog;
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
import android.view.Window;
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
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.HttpCommonGetData;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.MD5Util;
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

/**
 * 完善信息
 */

@EActivity(R.layout.activity_perfectregister)
public class PerfectRegisterActivity extends BaseActivity {
	/**
	 * AndroidAnnotations binds each of these fields to the view whose id equals the field name, so
	 * renaming a field requires renaming the layout id.
	 */
	@ViewById
	protected EditText et_czNum, et_paizhao, et_travel, et_carAge, et_travelAge;
	@ViewById
	protected ImageView iv_idCard, iv_driversLicense, iv_carImage, iv_insureSafe,
			iv_driving_license, iv_changyunCard, iv_shangyebaoxian,
			iv_driving_congye, iv_fuwujiandu;
	@ViewById
	protected LinearLayout islimousine;
	@ViewById
	RadioButton rdo_carType_texi, rdo_carType_xinnengyuan,
			rdo_iskonwRoid_yiban, rdo_iskonwRoid_shuxi, rdo_carType_zulin,
			rdo_islimousine_no, rdo_islimousine_yes;
	@ViewById
	TextView et_insureEndDate, tv_title;
	@ViewById
	Button btn_submit_shenhe;
	@ViewById
	protected View hengxian;
	@ViewById
	ImageButton ibtn_back;
	/**
	 * Holds only the most recent cropped bitmap; each crop overwrites it.
	 */
	Bitmap photo;
	/**
	 * Snapshots of the form, refilled by btn_submit_shenhe and then read by PersonRegister; czNum
	 * is also written by the seat-count watcher on every keystroke.
	 */
	private String czNum, paizhao, baoxianDate, safelyDriving, drivingAge,
			carAge, phone;
	/**
	 * tripType is only assigned when a car-type radio is checked, otherwise it keeps its previous
	 * value (0 at start); ishaohuache is 1 only when the limousine row is visible and "yes" is
	 * checked.
	 */
	private int tripType, ishaohuache;
	private int num;
	private HttpCommonGetData commonGetData;
	/**
	 * An empty string means no photo was chosen for that slot; submit requires slots 1–5, while
	 * slots 6–9 are sent empty if never filled.
	 */
	private String base64Photo1 = "", base64Photo2 = "", base64Photo3 = "",
			base64Photo4 = "", base64Photo5 = "", base64Photo6 = "",
			base64Photo7 = "", base64Photo8 = "", base64Photo9 = "";
	/**
	 * pwd is sent only as the MD5Util hash produced in PersonRegister.
	 */
	private String code, pwd;
	// 当前选择的图片：1身份证，2驾驶证，3人车图，4车保险，5行驶图，6-9其余证件照片
	private int flag;

	@AfterViews
	protected void initView() {
		// 设置页标题
		tv_title.setText(R.string.carinfo);
		ibtn_back.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		code = intent.getStringExtra("code");
		pwd = intent.getStringExtra("pwd");
		Log.i("TAG", phone);
		et_czNum.addTextChangedListener(watcher);

		// Clears the field when the value falls outside 1–99, e.g. "120" shows the message and
		// empties it. Clearing fires onTextChanged again, and parsing "" throws a
		// NumberFormatException that the catch swallows, as it does for any non-numeric text.
		et_travel.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					int traver = Integer.parseInt(et_travel.getText()
							.toString().trim());
					if (traver > 99 || traver < 1) {
						Tools.showMsg(PerfectRegisterActivity.this,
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
		// Same 1–99 check as the mileage field, applied to driving years.
		et_travelAge.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					int traver = Integer.parseInt(et_travelAge.getText()
							.toString().trim());
					if (traver > 99 || traver < 1) {
						Tools.showMsg(PerfectRegisterActivity.this,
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
		// Same 1–99 check, applied to vehicle age.
		et_carAge.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					int traver = Integer.parseInt(et_carAge.getText()
							.toString().trim());
					if (traver > 99 || traver < 1) {
						Tools.showMsg(PerfectRegisterActivity.this,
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

	/**
	 * 返回
	 */
	@Click
	protected void ibtn_back() {
		finish();
	}

	/*
	 * 图片的设置
	 */
	@Click
	protected void iv_idCard() {
		// flag tells setPicToView which image and base64 slot the later crop result belongs to;
		// 501 and 502 are the request codes handled as gallery and camera in onActivityResult.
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

	/**
	 * Seat-count watcher: 10–28 seats shows the limousine question, and any other number hides it
	 * and resets ishaohuache. For example "12" shows it and "30" hides it. "150" hides it and is
	 * then cleared as out of 1–99, and the re-fired empty parse lands in the catch, which also
	 * hides the row.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			czNum = et_czNum.getText().toString().trim();
			try {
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
					Tools.showMsg(PerfectRegisterActivity.this, "请输入1-99之间的座位数！");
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

	@Click
	protected void btn_submit_shenhe() {
		// Re-reads every field here rather than trusting watcher state, because the watchers only
		// run on edits.
		czNum = et_czNum.getText().toString().trim();
		paizhao = et_paizhao.getText().toString().trim();
		baoxianDate = et_insureEndDate.getText().toString().trim();
		safelyDriving = et_travel.getText().toString().trim();
		drivingAge = et_travelAge.getText().toString().trim();
		carAge = et_carAge.getText().toString().trim();
		if (rdo_carType_xinnengyuan.isChecked()) {
			tripType = 1;
		} else if (rdo_carType_texi.isChecked()) {
			tripType = 2;
		} else if (rdo_carType_zulin.isChecked()) {
			tripType = 3;
		}
		// The row's visibility decides whether the limousine answer counts, so a hidden row always
		// sends 0 even if "yes" was left checked.
		if (islimousine.getVisibility() == View.VISIBLE) {
			if (rdo_islimousine_yes.isChecked()) {
				ishaohuache = 1;
			} else {
				ishaohuache = 0;
			}
		} else {
			ishaohuache = 0;
		}

		// Checks run in a fixed order and only the first missing item is reported; the photo
		// checks move no focus because they are images, not inputs.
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
		} else if(TextUtils.isEmpty(base64Photo1)){
			Tools.showMsg(this, "身份证照片不能为空！");
		}else if(TextUtils.isEmpty(base64Photo2)){
			Tools.showMsg(this, "驾驶证照片不能为空！");
		}else if(TextUtils.isEmpty(base64Photo3)){
			Tools.showMsg(this, "人车图照片不能为空！");
		}else if(TextUtils.isEmpty(base64Photo4)){
			Tools.showMsg(this, "车保险照片不能为空！");
		}else if(TextUtils.isEmpty(base64Photo5)){
			Tools.showMsg(this, "行驶图不能为空！");
		} else {
			PersonRegister(phone, pwd);
		}
	}

	/*
	 *
	 * 注册
	 */
	private void PersonRegister(String phone, String pwd) {
		String urlString = "https://www.shuttle-service.example/ShuttleBus/SalesmanAction!registerMan.action?";
		RequestParams params = new RequestParams();
		// identityStatus 0 marks a personal registration.
		params.put("identityStatus", 0);// 0表示个人
		params.put("phone", phone);
		// The plain password is hashed here before it leaves the device.
		params.put("passWord", MD5Util.generatePassword(pwd));
		params.put("seat", czNum);
		params.put("carNo", paizhao);
		params.put("carTrip", safelyDriving);//安全公里数
		params.put("carlife", baoxianDate);//保险截止日期
		params.put("tripAge", drivingAge);//驾驶时间（年）
		params.put("carAge", carAge);//车龄
		params.put("tripHaohua", ishaohuache);// 0没有，1有
		params.put("roadStatus", rdo_iskonwRoid_shuxi.isChecked() ? 1 : 0);// 0不熟悉
																				// 1熟悉
		params.put("tripType", tripType);// 1新能源 2特曦 3租赁
		params.put("identityImg", base64Photo1);
		params.put("driverImg", base64Photo2);
		params.put("carImg", base64Photo3);
		params.put("carlifeImg", base64Photo4);//保险单
		params.put("walkImg", base64Photo5);
		params.put("operImg", base64Photo6);
		params.put("businImg", base64Photo7);
		params.put("qualiImg", base64Photo8);
		params.put("superImg", base64Photo9);

		// The progress dialog opened here is cancelled in the failure callback and in the
		// success-path parse or exception branches.
		Tools.showProgressDialog(PerfectRegisterActivity.this, "努力提交中");
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int code, Header[] headers, String response) {
				try {
					// flag "0" means the number already exists, "-1" is reported as a date-format
					// failure, and "1" is success; any other value only gets logged.
					if (code == 200) {
						FlagInfo flagInfo = DemoApplication.gson.fromJson(
								response, FlagInfo.class);
						Tools.progressDialog.cancel();
						String flag = flagInfo.getFlag();
						if("0".equals(flag)){
							Tools.showMsg(PerfectRegisterActivity.this, "您输入的号码已存在！");
						}else if("-1".equals(flag)){
							Tools.showMsg(PerfectRegisterActivity.this, "注册失败！请检查日期格式是否正确！");
						}else if("1".equals(flag)){
							dialog();

						}
						Log.i("TAG",flag);
					}
				} catch (Exception e) {
					Tools.progressDialog.cancel();
					Log.i("code", code + "");
					Tools.showMsg(PerfectRegisterActivity.this, "出异常");
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int code, Header[] headers,
					String errorResponse, Throwable e) {
				Log.i("返回错误", code + "---" + errorResponse);
				Tools.progressDialog.cancel();
				Tools.showMsg(PerfectRegisterActivity.this,
						"网络不通，请查看您的网络环境再充重试！");

			}
		});

	}

	@Click
	protected void et_insureEndDate() {
		Tools.datePicker(PerfectRegisterActivity.this, et_insureEndDate);
	}

	/**
	 * 注册成功弹窗
	 */
	private void dialog() {
		// show() is called before setContentView so that the custom layout replaces the dialog
		// window's default content.
		AlertDialog.Builder builder = new AlertDialog.Builder(PerfectRegisterActivity.this);
		final AlertDialog dlg = builder.create();

		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面
		window.setContentView(R.layout.dialog_register);

		Button ok = (Button) window.findViewById(R.id.btn_confirm);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PerfectRegisterActivity.this,
						AnnotationClassUtil.get(LoginActivity.class));
				// The phone number is handed to the login screen before exitActivities closes the
				// activity stack.
				intent.putExtra("phone", phone);
				startActivity(intent);
				DemoApplication.getInstance().exitActivities();

			}
		});
		// Touching outside does not dismiss the dialog, so the confirm button is the intended way
		// forward.
		dlg.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled; a cancelled pick or crop changes nothing and flag keeps its
		// last value.
		if (resultCode == RESULT_OK) {
			// CROP is the request code passed to startPhotoZoom, so the cropped image returns
			// under this case.
			final int CROP = 5001;// 裁剪
			final int MODIFY = 50001;
			final int UPDATE = 50002;
			final int UPDATERELATION = 50003;
			switch (requestCode) {

			case 501:
				if (data != null) {
					Uri uri = data.getData();
					UploadPicCutUtil.startPhotoZoom(uri, this, CROP);
				}
				break;
			// The camera path reads a fixed image.jpg at the external storage root and needs no
			// data from the intent.
			case 502:
				File temp = new File(Environment.getExternalStorageDirectory(),
						"/image.jpg");

				Uri uri = Uri.fromFile(temp);
				UploadPicCutUtil.startPhotoZoom(uri, this, CROP);
				break;
			// The crop result is routed by the flag set when the image was tapped.
			case CROP:
				if (data != null) {
					setPicToView(data, flag);
				}
				break;

			case MODIFY:
				if (data != null) {
					String inputTag = data.getStringExtra("inputTag");
					String content = data.getStringExtra("content");
				}
				break;

			case UPDATE:
				if (data != null) {
					Bundle bundle = data.getExtras();
				}
				break;
			case UPDATERELATION:
				if (data != null) {
					String relation = data.getStringExtra("relation");
				}
				break;
			}
		}
	}

	/**
	 * 解析裁剪之后的图片
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata, int flag) {
		// The cropped bitmap is read from the "data" extra; with no extras no slot changes.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			photo = extras.getParcelable("data");

			switch (flag) {

			case 1:
				iv_idCard.setImageBitmap(photo);
				// Choosing a photo again for the same slot replaces both the preview and the
				// encoded string.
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
			// Flag values outside 1–9, including the initial 0, are ignored.
			default:
				break;
			}

		}

	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Touches that no child view consumes hide the soft keyboard; the method returns false
		// when nothing has focus, otherwise the result of the hide call.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus == null) {
			return false;
		}
		boolean isOpen = imm.hideSoftInputFromWindow(focus
				.getWindowToken(), 0);
		return isOpen;
	}
}
