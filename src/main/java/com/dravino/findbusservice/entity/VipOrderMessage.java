/*
 * Represents one VIP order's chat content: ids, a judge flag, order status, order code, trip time,
 * a head image string, a list of VoiceMessages and a message-type flag. Only the flag has a
 * default, true; everything else starts null until a setter or the seven-argument constructor
 * fills it.
 */
package com.dravino.findbusservice.entity;

import java.util.List;

public  class VipOrderMessage {
	private String id; // 聊天内容id
	private String judgeFlag;
	private String orderStatus;
	private String ordersCode; // order code
	private String tripTime; // trip time
	/**
	 * Filled only by setHeadimage; the constructor does not take it and toString leaves it out.
	 */
	private String headimage;
	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}
	private List<VoiceMessages> vm;  //聊天内容
	/**
	 * 消息类型
	 */
	private boolean isComMeg = true;


	public VipOrderMessage() {
		super();
	}

	/**
	 * Takes every field except headimage; passing false here or calling setMsgType are the only
	 * ways to clear the default true of isComMeg.
	 */
	public VipOrderMessage(String id, String judgeFlag, String orderStatus,
			String ordersCode, String tripTime, List<VoiceMessages> vm,
			boolean isComMeg) {
		super();
		this.id = id;
		this.judgeFlag = judgeFlag;
		this.orderStatus = orderStatus;
		this.ordersCode = ordersCode;
		this.tripTime = tripTime;
		this.vm = vm;
		this.isComMeg = isComMeg;
	}
	
	/**
	 * Exposes isComMeg under the bean property name msgType, so bean tools and serializers see
	 * msgType rather than isComMeg.
	 */
	public boolean getMsgType() {
		return isComMeg;
	}

	public void setMsgType(boolean isComMsg) {
		isComMeg = isComMsg;
	}


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getJudgeFlag() {
		return judgeFlag;
	}


	public void setJudgeFlag(String judgeFlag) {
		this.judgeFlag = judgeFlag;
	}


	public String getOrderStatus() {
		return orderStatus;
	}


	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}


	public String getOrdersCode() {
		return ordersCode;
	}


	public void setOrdersCode(String ordersCode) {
		this.ordersCode = ordersCode;
	}


	public String getTripTime() {
		return tripTime;
	}


	public void setTripTime(String tripTime) {
		this.tripTime = tripTime;
	}


	public List<VoiceMessages> getVm() {
		return vm;
	}


	public void setVm(List<VoiceMessages> vm) {
		this.vm = vm;
	}


	@Override
	public String toString() {
		return "VipOrderMessage [id=" + id + ", judgeFlag=" + judgeFlag
				+ ", orderStatus=" + orderStatus + ", ordersCode=" + ordersCode
				+ ", tripTime=" + tripTime + ", vm=" + vm + ", isComMeg="
				+ isComMeg + "]";
	}
}
