/*
 * Describes one push message about an order: message id, order flag and number, a name, the push
 * type, the fee, the people count and an int VIP status. Instances are built empty and filled by
 * setters, or built in one step by the eight-argument constructor.
 */
package com.dravino.findbusservice.entity;

public class PuchMessageInfo {
	/**
	 * Only setMsgeId fills this field: the eight-argument constructor does not take it and
	 * toString does not print it.
	 */
	private String msgeId; //消息ID
	private String id;
	private String flag;  //订单标志
	private String ordeId;  //订单编号
	private String name;
	private String type; //推送消息类型
	private String money; // 订单费用
	private String tripPeople;

	public String getMsgeId() {
		return msgeId;
	}

	public void setMsgeId(String msgeId) {
		this.msgeId = msgeId;
	}

	public int getVipStatus() {
		return vipStatus;
	}

	public void setVipStatus(int vipStatus) {
		this.vipStatus = vipStatus;
	}

	/**
	 * An int, so it reads 0 until set, while the String fields start as null.
	 */
	private int vipStatus;
	 

	
	public String getTripPeople() {
		return tripPeople;
	}

	public void setTripPeople(String tripPeople) {
		this.tripPeople = tripPeople;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getOrdeId() {
		return ordeId;
	}

	public void setOrdeId(String ordeId) {
		this.ordeId = ordeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public PuchMessageInfo() {
		super();
	}

	@Override
	public String toString() {
		return "PuchMessageInfo [id=" + id + ", flag=" + flag + ", ordeId="
				+ ordeId + ", name=" + name + ", type=" + type + ", money="
				+ money + ", tripPeople=" + tripPeople + ", vipStatus="
				+ vipStatus + "]";
	}

	/**
	 * Takes every field except msgeId, in the order id, flag, ordeId, name, type, money,
	 * tripPeople, vipStatus.
	 */
	public PuchMessageInfo(String id, String flag, String ordeId,
			String name, String type,String money, String tripPeople,
			int vipStatus) {
		super();
		this.id = id;
		this.flag = flag;
		this.ordeId = ordeId;
		this.name = name;
		this.type = type;
		this.money = money;
		this.tripPeople = tripPeople;
		this.vipStatus = vipStatus;
	}
}
