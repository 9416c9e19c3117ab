/*
 * Wraps a DriverInfo list with a moneyCount string; no method here assigns either field.
 */
package com.dravino.findbusservice.entity;

import java.util.List;

/**
 * 司机端详细信息实体类
 */
public class DriverInfoMsg {

	private String moneyCount;
	private List<DriverInfo> msg;

	public String getMoneyCount() {
		return moneyCount;
	}

	public List<DriverInfo> getMsg() {
		return msg;
	}
}
