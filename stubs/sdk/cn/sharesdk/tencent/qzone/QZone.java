/*
 * Stand-in for the ShareSDK share service (not served by any registry): the platform's name.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {

	public static final String NAME = "QZone";
}
