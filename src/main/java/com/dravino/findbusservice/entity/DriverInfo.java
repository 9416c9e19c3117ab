/*
 * Holds one company driver's id, nickname, plate number and seat as strings, exposed through
 * getters only.
 */
package com.dravino.findbusservice.entity;

/**
 * 公司司机信息实体类
 */
public class DriverInfo {

	private String id;
	private String nickName;
	private String carNo;
	private String seat;

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getCarNo() {
		return carNo;
	}

	public String getSeat() {
		return seat;
	}
}
