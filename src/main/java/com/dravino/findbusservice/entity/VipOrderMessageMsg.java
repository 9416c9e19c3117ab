/*
 * Holds a list of VipOrderMessage entries in a msg field that offers only a getter.
 */
package com.dravino.findbusservice.entity;

import java.util.List;

public class VipOrderMessageMsg {
	private List<VipOrderMessage> msg;

	public List<VipOrderMessage> getMsg() {
		return msg;
	}
}
