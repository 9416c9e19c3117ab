package com.dravino.findbusservice.util;

import android.os.Environment;

/**
 * 常量
 */
public class Constant {

	/**
	 * 语音消息的保存目录
	 */
	public static String VOICE_PATH = Environment.getExternalStorageDirectory().getPath() + "/runfast";

	/**
	 * 订单中心是否显示VIP订单页
	 */
	public static boolean deOrderVip = false;
}
