/*
 * Wraps a CustomerInfo list; no method here assigns it.
 */
package com.dravino.findbusservice.entity;

import java.util.List;

/**
 * 客户详细信息实体类
 */
public class CustomerInfoMsg {

	private List<CustomerInfo> msg;

	public List<CustomerInfo> getMsg() {
		return msg;
	}
}
