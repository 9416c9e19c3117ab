/*
 * Collects a company's registration details and sends them with the phone and password passed in
 * by the launching intent. Tapping either image view sets flag, then opens a photo dialog whose
 * gallery (501) or camera (502) result is sent on to cropping (5001). setPicToView then uses flag
 * to decide which view and which Base64 field get the cropped bitmap. The third-party type field
 * opens a popup list instead of the keyboard, and the chosen index is stored in unitId.
 * btn_submit1 checks the inputs, then posts them, and a success flag from the server opens a
 * dialog that leads to login.
 */
package com.dravino.findbusservice.activity.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.MD5Util;
import com.dravino.findbusservice.util.Tools;
import com.dravino.findbusservice.util.UploadPicCutUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * 完善公司资料界面
 */
@EActivity(R.layout.perfectcompanydata)
public class PerfectCompanyDataActivity extends BaseActivity {

    // 返回键
    @ViewById
    protected ImageButton ibtn_back;

    @ViewById
    protected TextView tv_title; // title标题

    @ViewById
    protected EditText et_company_name; // 单位名称

    @ViewById
    protected EditText et_business_license_code; // 营业执照码

    @ViewById
    protected EditText et_linkman; // 联系人

    @ViewById
    protected EditText et_OriseTitle; // 第三方性质

    @ViewById
    protected ImageView iv_business_licence; // 营业执照

    @ViewById
    protected ImageView iv_personal_photo; // 法人身份证

    @ViewById
    protected Button btn_submit1; // 提交按钮

    @ViewById
    protected FrameLayout autoOrise; // 自动补全

    private String unitName;// 单位名称
    private String businessId;// 营业执照码
    private String linkMan;// 联系人

    private Intent intent;

    private String userPhone;
    private String userPwd;

    private String unitType;
    Bitmap photo;// 照片

    /**
     * An empty string means no photo has been cropped yet, and btn_submit1 blocks submission on
     * that.
     */
    private String base64Photo = "";
    private String base64Photo2 = "";
    /**
     * Set to 1 or 2 just before the photo dialog opens, and read when the crop result arrives, so
     * the result goes to the image that was tapped last. At 0, setPicToView changes nothing.
     */
    private int flag;

    private ListView lsvAccount;
    private PopupWindow popupWindow;
    private String linkPhone;
    /**
     * Sent as tripType. If the user never opens the popup, 0 is sent, which is the same index as
     * the first option "新能源". Choosing "租赁" sets it to 2.
     */
    private int unitId = 0;

    @AfterViews
    protected void initView() {
	ibtn_back.setVisibility(View.VISIBLE);
	tv_title.setText(R.string.userinfo);

	// Both values stay null if the intent has no such extras, and they are posted as they stand.
	intent = getIntent();
	if (intent != null) {
	    userPhone = intent.getStringExtra("PHONE");
	    userPwd = intent.getStringExtra("PWD");
	}

	// When the field gains focus, the keyboard is hidden and the option list is shown under the
	// field, so the value can only come from the list. When it loses focus, the list is closed.
	et_OriseTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {

	    @Override
	    public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
		    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(getCurrentFocus()
			    .getWindowToken(),
			    InputMethodManager.HIDE_NOT_ALWAYS);
		    et_OriseTitle.setFocusable(false);
		    et_OriseTitle.setFocusableInTouchMode(true);
		    showPopupWindow();
		} else {
		    dismissPopupWindow();
		}

	    }
	});
    }

    /**
     * 营业执照照片
     */
    @Click
    protected void iv_business_licence() {
	// 501 and 502 are the request codes that onActivityResult matches for the gallery and camera
	// results.
	flag = 1;
	UploadPicCutUtil.publishPhotoDialog(this, 501, 502);
    }

    /**
     * 法人身份证照片
     */
    @Click
    protected void iv_personal_photo() {
	flag = 2;
	UploadPicCutUtil.publishPhotoDialog(this, 501, 502);
    }

    /**
     * 提交资料
     */
    @Click
    protected void btn_submit1() {
	unitName = et_company_name.getText().toString().trim();
	businessId = et_business_license_code.getText().toString().trim();
	linkMan = et_linkman.getText().toString().trim();

	// Checks run in this order: the licence photo, the ID photo, then the three text fields. The
	// first one that fails shows a message and stops the submit. Text is trimmed, so a field
	// holding only spaces counts as empty.
	if (TextUtils.isEmpty(base64Photo)) {
	    Tools.showMsg(this, "营业执照照片不能为空！");
	} else if (TextUtils.isEmpty(base64Photo2)) {
	    Tools.showMsg(this, "法人证件照片不能为空！");
	} else if (TextUtils.isEmpty(unitName)) {
	    Tools.showMsg(this, "单位名称不能为空！");
	    et_company_name.requestFocus();
	} else if (TextUtils.isEmpty(businessId)) {
	    Tools.showMsg(this, "营业执照号不能为空！");
	    et_business_license_code.requestFocus();
	} else if (TextUtils.isEmpty(linkMan)) {
	    Tools.showMsg(this, "联系人不能为空！");
	    et_linkman.requestFocus();
	} else {
	    SubmitCompanyMessage(unitName, businessId, linkMan);

	}
    }

    @Click
    protected void ibtn_back() {
	finish();
    }

    /**
     * 提交资料
     */
    private void SubmitCompanyMessage(String unitName, String businessId,
	    String linkMan) {
	String urlString = "https://www.app.example/ShuttleBus/SalesmanAction!registerMan.action?";
	RequestParams requestParams = new RequestParams();
	// identityStatus is always 1 on this screen. The password is hashed with MD5Util before
	// sending, and both photos go as Base64 strings.
	requestParams.put("identityStatus", 1);
	requestParams.put("phone", userPhone); // 手机号码
	requestParams.put("passWord", MD5Util.generatePassword(userPwd)); // 密码
	requestParams.put("operImg", base64Photo);// 营业执照base64编码
	requestParams.put("identityImg", base64Photo2);// 法人证件照base64编码
	requestParams.put("tripType", unitId);
	requestParams.put("companyName", unitName);// 单位名称
	requestParams.put("businessNo", businessId);// 营业执照号
	requestParams.put("attenName", linkMan); // 联系人

	Log.i("urlString", urlString);

	HttpUtil.post(urlString, requestParams, new TextHttpResponseHandler() {
	    @Override
	    public void onSuccess(int statusCode, Header[] headers,
		    String responseString) {
		try {
		    Log.i("responseString", responseString + "");
		    // The body is read as a flat string map, and only its "flag" entry is checked. "0"
		    // means the number exists or is under review, "-1" means failure and "1" means
		    // success. Any other value, or another status code, shows nothing. Parse errors are
		    // caught and only printed.
		    if (statusCode == 200) {
			Type type = new TypeToken<Map<String, String>>() {
			}.getType();
			Map<String, String> fromJson = DemoApplication.gson
				.<Map<String, String>> fromJson(responseString,
					type);
			if ("0".equals(fromJson.get("flag"))) {
			    Tools.showMsg(PerfectCompanyDataActivity.this,
				    "您注册的号码已存在或者正在审核！");
			} else if ("-1".equals(fromJson.get("flag"))) {
			    Tools.showMsg(PerfectCompanyDataActivity.this, "注册失败！");
			} else if ("1".equals(fromJson.get("flag"))) {
			    dialog();
			}
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }

	    @Override
	    public void onFailure(int statusCode, Header[] headers,
		    String responseString, Throwable throwable) {
		// Any failed request, including one with a non-2xx status, shows the same network message.
		Tools.showMsg(PerfectCompanyDataActivity.this, "网络不通，请查看您的网络环境再充重试！");
	    }
	});
    }

    /**
     * 注册成功提示，进入登录界面
     */
    private void dialog() {
	// The custom layout is set on the window after show(), so the dialog's own setup during show
	// does not replace it.
	AlertDialog dlg = new AlertDialog.Builder(this).create();
	dlg.show();
	Window window = dlg.getWindow();
	// 设置窗口里的内容
	window.setContentView(R.layout.dialog_register);
	Button ok = (Button) window.findViewById(R.id.btn_confirm);
	ok.setOnClickListener(new android.view.View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		// The phone number goes to the login screen under the lowercase key "phone". This activity
		// is not finished, so it stays on the back stack.
		Intent intent = new Intent(PerfectCompanyDataActivity.this,AnnotationClassUtil.get(LoginActivity.class));
		intent.putExtra("phone", userPhone);
		startActivity(intent);
	    }
	});
	// This only stops taps outside the dialog from closing it. The confirm button is the intended
	// way to leave.
	dlg.setCanceledOnTouchOutside(false);

    }

    private void showPopupWindow() {

	View inflateView = getLayoutInflater().inflate(R.layout.popw_view, null);

	// The popup is as wide as the input field and as tall as its list. Passing true makes it
	// focusable, so it takes key events.
	popupWindow = new PopupWindow(inflateView, et_OriseTitle.getWidth(),
		ViewGroup.LayoutParams.WRAP_CONTENT, true);

	// 必须设置背景,否则点击返回时没有用
	popupWindow.setBackgroundDrawable(new BitmapDrawable());

	lsvAccount = (ListView) inflateView.findViewById(R.id.lsvAccount);
	// 第三方性质选项
	final String[] date = { "新能源", "出租", "租赁" };

	MyAdapter adapter = new MyAdapter(date);
	lsvAccount.setAdapter(adapter);

	// 设置能够获取焦点
	popupWindow.setFocusable(true);
	// 设置能够单击外区域取消
	popupWindow.setOutsideTouchable(true);
	// 设置popupWindow的取消监听器
	popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
	    @Override
	    public void onDismiss() {
	    }
	});

	lsvAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view,
		    int position, long id) {
		// Copies the chosen text into the field and keeps both the text and its index, then closes
		// the list.
		et_OriseTitle.setText(date[position]);
		unitType = date[position].toString();
		unitId = position;
		dismissPopupWindow();
	    }
	});

	// popupWindow在指定的控件位置显示(第二个参数和第三个参数分别是在水平方向和垂直方向的偏移量)
	popupWindow.showAsDropDown(et_OriseTitle, 0, 0);
    }

    private void dismissPopupWindow() {
	// Focus can be lost before the popup has ever been created, so popupWindow may still be null
	// here.
	if (popupWindow != null && popupWindow.isShowing()) {
	    popupWindow.dismiss();
	}

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Cancelled results are ignored, so a photo chosen earlier stays in place.
	if (resultCode == RESULT_OK) {
	    switch (requestCode) {
	    /**
	     * 相册选择 ：点击相册图片进行裁剪
	     */
	    case 501:
		if (data != null) {
		    Uri uri1 = data.getData();
		    UploadPicCutUtil.startPhotoZoom(uri1, PerfectCompanyDataActivity.this, 5001);
		}
		break;

	    /**
	     * 拍照： 点击拍照图片进行裁剪
	     */
	    case 502:
		// The camera returns no data here. The photo is read from a fixed file in the root of
		// external storage, which must match where the capture was saved.
		File temp = new File(Environment.getExternalStorageDirectory(),
			"/image.jpg");
		Uri uri2 = Uri.fromFile(temp);
		UploadPicCutUtil.startPhotoZoom(uri2,
			PerfectCompanyDataActivity.this, 5001);
		break;

	    /**
	     * 裁剪后的图片用setPicToView显示
	     */
	    case 5001:
		// A cropped result that comes back without data leaves the stored photo unchanged.
		if (data != null) {
		    setPicToView(data, flag);
		}
		break;

	    // These three cases read their extras but do not keep them, so they change no state.
	    case 50001:
		if (data != null) {
		    String inputTag = data.getStringExtra("inputTag");
		    String content = data.getStringExtra("content");
		}
		break;
	    case 50002:
		if (data != null) {
		    Bundle ex = data.getExtras();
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

    /**
     * 
     * 把裁剪完的图片显示在ImageView上
     * 
     */
    private void setPicToView(Intent picdata, int flag) {
	// The cropped bitmap comes from the "data" extra. If there are no extras, both the view and
	// the Base64 string stay as they were.
	Bundle extras = picdata.getExtras();
	if (extras != null) {
	    photo = extras.getParcelable("data"); // 取得bitmap
	    switch (flag) {
	    case 1:
		iv_business_licence.setImageBitmap(photo);
		base64Photo = Tools.encodeBase64File(photo);
		break;
	    case 2:
		iv_personal_photo.setImageBitmap(photo);
		base64Photo2 = Tools.encodeBase64File(photo);
		break;
	    default:
		break;
	    }
	}
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
	// 让输入法失去焦点
	InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	// Returns true only when some view has focus and the keyboard was actually hidden. Otherwise
	// it returns false.
	return getCurrentFocus() != null && m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Backs the popup list with a fixed array of labels. getItem returns the position, not the
     * label.
     */
    class MyAdapter extends BaseAdapter {

	String[] date;

	public MyAdapter(String[] date) {
	    this.date = date;
	}

	@Override
	public int getCount() {
	    return date.length;
	}

	@Override
	public Object getItem(int position) {
	    return position;
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

	    // A recycled row keeps its holder in the tag, so the text view is looked up only once,
	    // when the row is first inflated.
	    MyHolder holder = null;
	    if (convertView == null) {
		convertView = View.inflate(PerfectCompanyDataActivity.this, R.layout.pw_item, null);
		holder = new MyHolder();

		holder.tv_OriiseTitle = (TextView) convertView
			.findViewById(R.id.tv_OriiseTitle);
		convertView.setTag(holder);
	    } else {
		holder = (MyHolder) convertView.getTag();
	    }

	    holder.tv_OriiseTitle.setText(date[position]);

	    return convertView;
	}

    }

    class MyHolder {
	TextView tv_OriiseTitle;
	View my_Suggest_view;
    }

}
