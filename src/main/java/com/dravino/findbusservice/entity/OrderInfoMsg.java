/*
 * Holds a list of OrderInfo orders in a msg field that offers only a getter.
 */
package com.dravino.findbusservice.entity;

import java.util.List;

public  class OrderInfoMsg {
	private List<OrderInfo> msg;

	public List<OrderInfo> getMsg() {
		return msg;
	}

}
