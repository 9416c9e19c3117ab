/*
 * One text or voice message in the VIP order list, with content, avatar URL, voice length and type
 * as strings. Unlike VipOrderInfo, it is not Serializable and has no message-direction flag.
 */
package com.dravino.findbusservice.entity;

/**
 * VIP订单列表中客户的一条消息（文字或语音）
 */
public class VoiceMessages {

	private String content;// 文字内容，或语音文件名（.amr）
	private String imgUrl;// 客户头像
	private String timespan;// 语音时长
	private String type;// 1 文字，2 语音

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTimespan() {
		return timespan;
	}

	public void setTimespan(String timespan) {
		this.timespan = timespan;
	}

	public void setType(String type) {
		this.type = type;
	}
}
