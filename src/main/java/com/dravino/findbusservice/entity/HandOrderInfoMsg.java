/*
 * Wraps a HandOrderInfo list; no method here assigns it.
 */
package com.dravino.findbusservice.entity;

import java.util.List;

public class HandOrderInfoMsg {
	private List<HandOrderInfo> msg;

	public List<HandOrderInfo> getMsg() {
		return msg;
	}
}
