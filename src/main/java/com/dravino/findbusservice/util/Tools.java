/*
 * Shared helpers used across screens. They cover toasts posted to the main thread, a single static
 * progress dialog, and a logout that clears the login flag and closes every registered screen.
 * They also handle date and time formatting, Base64 conversion for voice files and images,
 * phone-number checks, and an in-layout message that hides itself.
 */
package com.dravino.findbusservice.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.activity.login.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 公共工具
 */
public class Tools {

	/**
	 * Only one dialog exists at a time; showProgressDialog closes the previous one first, so none
	 * is left showing.
	 */
	public static Dialog progressDialog;

	/**
	 * Bound to the main looper, so showMsg works from background threads such as request
	 * callbacks.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 提示信息，可在任意线程调用
	 */
	public static void showMsg(final Context context, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 加载中的对话框
	 */
	public static void showProgressDialog(Context context, String msg) {
		closeProgressDialog();
		progressDialog = new Dialog(context, R.style.MyDialogStyleTop);
		progressDialog.setContentView(R.layout.wait_dialog);
		((TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg)).setText(msg);
		// Not cancelable, so only closeProgressDialog dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when the dialog is not showing, so calling this twice does no harm.
		progressDialog = null;
	}

	/**
	 * 拨打电话
	 */
	public static void CallUp(Context context, String phone) {
		// ACTION_DIAL opens the dialer with the number filled in, and the user places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	/**
	 * 清除登录状态，强制回到登录界面
	 */
	public static void ExitLogin(Context context) {
		SPUtil.SetMonitorLogin(context, false);
		Intent intent = new Intent(context, AnnotationClassUtil.get(LoginActivity.class));
		intent.putExtra("toast", 10);
		// Needed because context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// startActivity returns before the login screen is created, so this finishes only the
		// screens already registered.
		DemoApplication.getInstance().exitActivities();
	}

	/**
	 * 服务器时间 yyyy-MM-dd HH:mm:ss 显示为 yyyy-MM-dd HH:mm
	 */
	public static String GetTime(String time) {
		try {
			// Input that doesn't match the pattern goes to the catch and is returned unchanged.
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * 日期是星期几
	 */
	public static String WeekDay(String time) {
		try {
			Calendar c = Calendar.getInstance();
			// Uses the first 10 characters, so time must be at least that long.
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time.substring(0, 10)));
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 1 indexes the
			// seven-character string, so 1 gives 日 and 7 gives 六.
			return "星期" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * 把服务器的语音（Base64）写成文件
	 */
	public static void writeSDFile(String path, String content) throws IOException {
		// Overwrites any existing file, and the stream is closed in finally even if decoding
		// throws.
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(Base64.decode(content, Base64.DEFAULT));
		} finally {
			out.close();
		}
	}

	/**
	 * 图片转为 Base64 以便上传
	 */
	public static String encodeBase64File(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Compresses as JPEG at quality 80; Base64.DEFAULT also inserts line breaks in the output.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 选择日期，写入 yyyy-MM-dd
	 */
	public static void datePicker(Context context, final TextView textView) {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months start at 0, so month 0 is written as 01.
				textView.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 手机号码格式
	 */
	public static boolean isMobileNO(String phone) {
		// Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
		return Pattern.matches("^1[3-9]\\d{9}$", phone);
	}

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 在界面内的布局中短暂显示提示
	 */
	public static void showCustomToast(Context context, String msg, final RelativeLayout layout) {
		TextView text = new TextView(context);
		text.setText(msg);
		layout.removeAllViews();
		layout.addView(text);
		layout.setVisibility(View.VISIBLE);
		// Hides the layout 2000 ms after this call.
		layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				layout.setVisibility(View.GONE);
			}
		}, 2000);
	}
}
