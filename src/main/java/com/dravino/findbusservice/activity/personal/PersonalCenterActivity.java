/*
 * Shows the signed-in user's profile centre and links to the other account screens. Every onResume
 * posts the stored user id and tag id to the server and copies the JSON reply into fields; those
 * fields fill the name, gender icon, avatar and rating, and are later passed as extras to the
 * detail screens. Tapping the avatar opens a photo dialog. Its result goes through
 * onActivityResult to a crop step (request 5001), then setPicToView Base64-encodes the cropped
 * bitmap and changePhoto uploads it. At view setup a background thread downloads a fixed image and
 * saves it to external storage, and saveFile stores that file's path in url for the share sheet.
 */
package com.dravino.findbusservice.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.entity.PersonInfo;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;
import com.dravino.findbusservice.util.UploadPicCutUtil;
import com.dravino.findbusservice.view.MyAnimateFirstDisplayListener;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.personalcenter)
public class PersonalCenterActivity extends BaseActivity {

	@ViewById
	protected ImageButton ibtn_back, ibtn_kefu;

	@ViewById
	protected TextView tv_title, tv_username;

	@ViewById
	protected ImageView iv_heading, iv_sex;

	@ViewById
	protected RatingBar rb_rank;

	@ViewById
	protected LinearLayout rankdetails_layout, layout_order_mywallet,
			layout_order_center, personal_information_layout,
			layout_modify_carinfo, Change_Password_layout,
			layout_receive_order, layout_onKey_fankui, setting_layout,
			share_friends_layout;

	/**
	 * Filled by each getPersonInfo reply and null until the first one arrives; nickName, sex,
	 * attenName, phone, area, weeks and level are forwarded as extras when their screens are
	 * opened.
	 */
	private String sex, nickName, companyName, headImg, flag, level, money,
			area, weeks, id, attenName, phone, identityStatus;

	/**
	 * Base64 text of the last cropped avatar, sent by changePhoto; it only changes when
	 * setPicToView runs with flag 1.
	 */
	private String base64Photo1 = "";

	/**
	 * Selects which image the next crop result updates; the avatar click sets 1, the only value
	 * setPicToView handles.
	 */
	private int flag1;

	/**
	 * Built once from the external storage root when the class loads, with a trailing slash so
	 * saveFile can append a file name.
	 */
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/mypic_data/";

	private Bitmap bitmap;
	private String picURL = "http://www.bus-service.example/ShuttleBus/resource/images/graphic/fuwuduan.png";

	/**
	 * Runs once after view injection, so the share image download starts only once per screen
	 * instance, while the profile reload happens in onResume.
	 */
	@AfterViews
	protected void initView() {
		tv_title.setText(R.string.person_center);
		ibtn_back.setVisibility(View.VISIBLE);
		ibtn_kefu.setVisibility(View.VISIBLE);
		GetImage();
	}

	/**
	 * Reloading here rather than in initView means edits made on screens opened from here show up
	 * when the user comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getPersonInfo();
	}

	@Click
	protected void ibtn_kefu() {
		Tools.CallUp(PersonalCenterActivity.this, "4000000000");
	}

	@Click
	protected void ibtn_back() {
		finish();
	}

	/**
	 * The two request codes come back to onActivityResult: 501 delivers a picked content URI in
	 * the result, and 502 means the picture was written to image.jpg.
	 */
	@Click
	protected void iv_heading() {
		flag1 = 1;
		UploadPicCutUtil.publishPhotoDialog(this, 501, 502);
	}

	@Click
	protected void rankdetails_layout() {
		Intent intent = new Intent(this,
				AnnotationClassUtil.get(RankDetailsActivity.class));
		// Level travels as the raw server string; RankDetailsActivity parses it as a float for its
		// rating bar.
		intent.putExtra("rankdetail", level);
		startActivity(intent);
	}

	@Click
	protected void layout_order_mywallet() {
		Intent intent = new Intent(this,
				AnnotationClassUtil.get(MyWalletActivity.class));
		startActivity(intent);
	}

	@Click
	protected void layout_order_center() {
		Intent intent = new Intent(this,
				AnnotationClassUtil.get(OrderCenterActivity.class));
		startActivity(intent);
	}

	@Click
	protected void personal_information_layout() {
		Intent intent = new Intent(this,
				AnnotationClassUtil.get(PersonalInformationActivity.class));
		// These keys must match what PersonalInformationActivity reads; the contact phone is sent
		// under "attenPhone" rather than "phone".
		intent.putExtra("nickName", nickName);
		intent.putExtra("sex", sex);
		intent.putExtra("attenName", attenName);
		intent.putExtra("attenPhone", phone);
		startActivity(intent);
	}

	@Click
	protected void layout_modify_carinfo() {
		Intent intent = new Intent(this,
				AnnotationClassUtil.get(ChangeCarInfoActivity.class));
		startActivity(intent);
	}

	@Click
	protected void Change_Password_layout() {
		Intent intent = new Intent(this,
				AnnotationClassUtil.get(ChangePasswordActivity.class));
		startActivity(intent);
	}

	@Click
	protected void layout_receive_order() {
		Intent intent = new Intent(this,
				AnnotationClassUtil.get(ReceivingOrderSettingActivity.class));
		// Area and weeks come from the last profile reply, so both are null if the screen is
		// opened before that reply arrives.
		intent.putExtra("area", area);
		intent.putExtra("weeks", weeks);
		startActivity(intent);
	}

	@Click
	protected void layout_onKey_fankui() {
		Intent intent = new Intent(this,
				AnnotationClassUtil.get(OneKeyFeedbackActivity.class));
		startActivity(intent);
	}

	@Click
	protected void setting_layout() {
		Intent intent = new Intent(this,
				AnnotationClassUtil.get(SettingActivity.class));
		startActivity(intent);
	}

	@Click
	protected void share_friends_layout() {
		// The SDK is initialised before the OnekeyShare object is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3044367?recrefer=SE_D_%E6%89%BE%E5%A4%A7%E5%B7%B4%E8%BD%A6");
		// text是分享文本
		oks.setText("我正在使用找大巴车app");
		// imagePath是图片的本地路径
		oks.setImagePath(url);
		// imageUrl是图片的网络路径
		oks.setImageUrl(url);
		// Uses the same local file path as the image path; url holds the text saveFile wrote, and
		// stays empty until the GetImage thread has saved the download.
		oks.setUrl(url);
		// comment是我对这条分享的评论
		oks.setComment("我正在使用找大巴车app");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://zhushou.360.cn/detail/index/soft_id/3044367?recrefer=SE_D_%E6%89%BE%E5%A4%A7%E5%B7%B4%E8%BD%A6");

		// 隐藏腾讯微博和QQ空间
		oks.addHiddenPlatform(TencentWeibo.NAME);
		oks.addHiddenPlatform(QZone.NAME);

		// 启动分享GUI
		oks.show(this);
	}

	// 获取用户信息
	private void getPersonInfo() {

		String urlString = "http://www.bus-service.example/ShuttleBus/SalesmanAction!salesmanList.action?";
		RequestParams params = new RequestParams();
		// The id and tag id saved by SPUtil identify the session; the same pair is sent by
		// changePhoto.
		params.put("id", SPUtil.GetUserInfo(PersonalCenterActivity.this));
		params.put("tagId", SPUtil.GetUserTagId(PersonalCenterActivity.this));
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					// Only status 200 is parsed; any other success code leaves the fields and
					// views unchanged.
					if (statusCode == 200) {
						PersonInfo personinfo = DemoApplication.gson.fromJson(
								responseString, PersonInfo.class);
						flag = personinfo.getFlag();
						id = personinfo.getId();
						phone = personinfo.getAttenPhone();
						nickName = personinfo.getNickName();
						companyName = personinfo.getCompanyName();
						sex = personinfo.getSex();
						headImg = personinfo.getHeadImg();
						level = personinfo.getLevel();
						money = personinfo.getMoney();
						area = personinfo.getArea();
						weeks = personinfo.getWeeks();
						attenName = personinfo.getAttenName();
						identityStatus = personinfo.getIdentityStatus();
						
						// Flag "-2" triggers ExitLogin, but the method keeps going and still
						// updates the views from this reply.
						if ("-2".equals(flag)) {
							Tools.ExitLogin(PersonalCenterActivity.this);
						}
						// 显示解析到的信息。
						tv_username.setText(nickName);
						// Empty sex shows the male icon, "0" male and "1" female; any other number
						// leaves the icon as it was. Non-numeric text throws, and the outer catch
						// then skips the avatar and rating steps.
						if (TextUtils.isEmpty(sex)) {
							iv_sex.setImageResource(R.drawable.m_male);
						} else {
							if (Integer.parseInt(sex) == 0) {
								iv_sex.setImageResource(R.drawable.m_male);
							} else if (Integer.parseInt(sex) == 1) {
								iv_sex.setImageResource(R.drawable.m_female);
							}
						}
						Log.i("url", headImg + "");
						try {
							// A head image URL whose text contains "null" is not loaded. A null
							// headImg throws here, and the inner catch lets the rating step still
							// run.
							if (!headImg.contains("null")) {
								ImageLoader.getInstance().displayImage(headImg,
										iv_heading,
										DemoApplication.optionsImagePhoto,
										new MyAnimateFirstDisplayListener());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The level string is parsed directly as stars; for example "3.5" shows
						// three and a half stars.
						if (!TextUtils.isEmpty(level)) {
							rb_rank.setRating(Float.parseFloat(level));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Tools.showMsg(PersonalCenterActivity.this,
						"网络不通，请查看您的网络环境再充重试！");
			}
		});
	}

	// 上传头像
	private void changePhoto(String bitmap) {

		String urlString = "http://www.bus-service.example/ShuttleBus/CustomerAction!editHeadImg.action?";
		RequestParams params = new RequestParams();
		params.put("id", SPUtil.GetUserInfo(PersonalCenterActivity.this));
		params.put("tagId", SPUtil.GetUserTagId(PersonalCenterActivity.this));
		params.put("type", 1);
		// The head image is sent as the Base64 text built by setPicToView, with type fixed at 1.
		params.put("headImg", bitmap);
		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {

				if (statusCode == 200) {
					try {
						PersonInfo personinfo = DemoApplication.gson.fromJson(
								responseString, PersonInfo.class);
						flag = personinfo.getFlag();
						// Each flag is checked on its own; any value other than "-2", "1" or "0"
						// shows no message.
						if ("-2".equals(flag)) {
							Tools.ExitLogin(PersonalCenterActivity.this);
						}
						if ("1".equals(flag)) {
							Tools.showMsg(PersonalCenterActivity.this,
									"修改头像成功");
						}
						if ("0".equals(flag)) {
							Tools.showMsg(PersonalCenterActivity.this,
									"修改头像失败");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Tools.showMsg(PersonalCenterActivity.this,
						"网络不通，请查看您的网络环境再充重试！");
			}
		});
	}

	/** 拍照结果 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, camera or crop returns a code other than RESULT_OK and is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A picked image arrives as a URI in the result and is handed to the cropper, which
			// reports back under 5001.
			case 501:
				if (data != null) {
					Uri uri = data.getData();
					UploadPicCutUtil.startPhotoZoom(uri,
							PersonalCenterActivity.this, 5001);
				}
				break;
			case 502:
				// The camera result carries no data, so the photo is read from the fixed file
				// image.jpg in the external storage root.
				File temp = new File(Environment.getExternalStorageDirectory(),
						"/image.jpg");
				Uri fromFile = Uri.fromFile(temp);
				UploadPicCutUtil.startPhotoZoom(fromFile,
						PersonalCenterActivity.this, 5001);
				break;
			// The crop result is routed by flag1, which records which image the dialog was opened
			// for.
			case 5001:
				if (data != null) {
					setPicToView(data, flag1);
				}
				break;
			// Codes 50001 to 50003 only read their extras into locals; nothing else happens for
			// them.
			case 50001:
				if (data != null) {
					String inputTag = data.getStringExtra("inputTag");
					String content = data.getStringExtra("content");
				}
				break;
			case 50002:
				if (data != null) {
					Bundle bundle = data.getExtras();
				}
				break;
			case 50003:
				if (data != null) {
					String relation = data.getStringExtra("relation");
				}
				break;
			}
		}
	}

	/** 将裁剪后的图片显示出来 */
	private void setPicToView(Intent picdata, int flag) {
		// The cropper returns the cropped bitmap in the "data" extra; without extras nothing is
		// shown or uploaded.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			photo = extras.getParcelable("data");
			switch (flag) {
			case 1:
				iv_heading.setImageBitmap(photo);
				base64Photo1 = Tools.encodeBase64File(photo);
				break;
			}
			// The upload runs after the switch, so it sends whatever base64Photo1 holds at that
			// moment.
			changePhoto(base64Photo1);
		}

	}

	/**
	 * Holds the last cropped bitmap received by setPicToView.
	 */
	Bitmap photo;

	/**
	 * Downloads on a plain thread because Android forbids network access on the main thread. If
	 * decoding fails, decodeStream returns null and nothing is saved.
	 */
	private void GetImage() {
		new Thread(new Runnable() {
			public void run() {
				try {
					URL url = new URL(picURL);
					InputStream is = url.openStream();
					bitmap = BitmapFactory.decodeStream(is);
					if (bitmap != null) {
						saveFile(bitmap, "zhaodabakefuwuduan.jpg");
					}
					is.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Written by saveFile on the download thread and read by share_friends_layout on the UI
	 * thread.
	 */
	private String url = "";

	public void saveFile(Bitmap bm, String fileName) throws IOException {
		File dirFile = new File(ALBUM_PATH);
		// mkdir creates only the last folder, which is enough here because the parent is the
		// storage root.
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(ALBUM_PATH + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// Writes the image as JPEG at quality 80 into the buffered stream, which is flushed and
		// closed before url is set.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
		// Set only after the file is fully written, so the share sheet never gets a path to a
		// partial file.
		url = myCaptureFile.toString();
	}
}
