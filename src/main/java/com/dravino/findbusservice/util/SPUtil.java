/*
 * Reads and writes the login flag, user id, identity status, push tag and other boolean flags in
 * one private preferences file named userinfo. String getters default to an empty string, and
 * boolean getters to false or the given default, when nothing is stored. Setters save with commit,
 * which writes before returning.
 */
package com.dravino.findbusservice.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息的本地保存
 */
public class SPUtil {

	private static final String NAME = "userinfo";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 登录用户的id
	 */
	public static String GetUserInfo(Context context) {
		return sp(context).getString("id", "");
	}

	public static void SetUserInfo(Context context, String id, String identityStatus) {
		// Id and identity status are saved in one commit, so both are written together.
		sp(context).edit().putString("id", id).putString("identityStatus", identityStatus).commit();
	}

	public static String GetUserTagId(Context context) {
		return sp(context).getString("tagId", "");
	}

	public static void SetUserTagId(Context context, String tagId) {
		sp(context).edit().putString("tagId", tagId).commit();
	}

	/**
	 * 身份：1 公司账号
	 */
	public static String GetUseridentityStatus(Context context) {
		return sp(context).getString("identityStatus", "");
	}

	public static void SetidentityStatus(Context context, String identityStatus) {
		sp(context).edit().putString("identityStatus", identityStatus).commit();
	}

	/**
	 * 是否已登录
	 */
	public static boolean GetMonitorLogin(Context context) {
		return sp(context).getBoolean("login", false);
	}

	public static void SetMonitorLogin(Context context, boolean login) {
		sp(context).edit().putBoolean("login", login).commit();
	}

	public static boolean getBooleanPref(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void setBooleanPref(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}
}
