package com.dravino.findbusservice.entity;

import java.util.List;

public  class VipOrderInfoMsg {

	private List<VipOrderInfo> msg;

	public List<VipOrderInfo> getMsg() {
		return msg;
	}

	/**
	 * Appends to msg, which this class never creates. A list must already be in place before
	 * adding.
	 */
	public  void addMsg(VipOrderInfo msg) {
		this.msg.add(msg);
	}
}
