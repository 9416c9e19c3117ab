/*
 * Collects VipOrderInfo entries into a msg list that callers grow one entry at a time through
 * addMsg.
 */
package com.dravino.findbusservice.entity;

import java.util.ArrayList;
import java.util.List;

public  class VipOrderInfoMsg {

	/**
	 * Created eagerly, so addMsg works on a fresh instance without a null check.
	 */
	private List<VipOrderInfo> msg = new ArrayList<VipOrderInfo>();

	public List<VipOrderInfo> getMsg() {
		return msg;
	}

	public  void addMsg(VipOrderInfo msg) {
		this.msg.add(msg);
	}
}
