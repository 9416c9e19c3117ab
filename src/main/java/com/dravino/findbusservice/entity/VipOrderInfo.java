/*
 * One customer message attached to a VIP order. It is Serializable so it can travel inside the
 * serialized order entity that AwaitOrderActivity reads from its extras.
 */
package com.dravino.findbusservice.entity;

import java.io.Serializable;

/**
 * VIP订单中客户留下的一条消息（文字或语音）
 */
public class VipOrderInfo implements Serializable {

	private String content;// 文字内容，或语音文件名（.amr）
	private String headImg;// 客户头像
	private String timeSpan;// 语音时长
	private String type;// 1 文字，2 语音
	/**
	 * No setter exists, so getMsgType returns true for every instance.
	 */
	private boolean msgType = true;// 消息类型，客户发来的消息

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getTimeSpan() {
		return timeSpan;
	}

	public void setTimeSpan(String timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean getMsgType() {
		return msgType;
	}
}
