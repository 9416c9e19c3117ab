/*
 * Stand-in for the Umeng update service (not served by any registry; no update server here):
 * a check always finds the installed version to be the newest and says so.
 */
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public class UmengUpdateAgent {

	public static void forceUpdate(Context context) {
		Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
	}
}
