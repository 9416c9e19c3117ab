/*
 * Stand-in for the ShareSDK share service (not served by any registry): the platform's name.
 */
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {

	public static final String NAME = "TencentWeibo";
}
