/*
 * Carries one trip order as plain fields plus a VIP flag, a message and an optional list of
 * VipOrderInfo entries. Values go in through the no-argument constructor and setters or through
 * the twenty-argument constructor, and come back out unchanged through the getters; no method
 * checks, converts or derives anything. The only state beyond the fields is the isComMeg default
 * of true, which stays unless a caller passes or sets false. toString renders every field, the
 * nested list included.
 */
package com.dravino.findbusservice.entity;

import java.util.List;

/**
 * 订单信息
 */
public class OrderInfo {
	/**
	 * Held as an int, so an instance built with the no-argument constructor reports 0 until
	 * setVipStatus is called; every other field is a String or a list and starts as null.
	 */
	private int vipStatus;
	private String id;
	private String ordersCode;
	private String tripTime;
	private String tripMileage;
	private String tripStatus;
	private String tripWay;
	private String tripEathous;
	private String tripPeople;
	private String startAdress;
	private String endAdress;
	private String nickname;
	private String phone;
	private String custId;
	private String tripDay;
	/**
	 * Money, mileage, times and people counts are all kept as text, so any arithmetic or
	 * comparison on them must parse the string first and cope with null.
	 */
	private String money;
	private String tripCar;
	public String getTripCar() {
		return tripCar;
	}

	public void setTripCar(String tripCar) {
		this.tripCar = tripCar;
	}

	private String msg;
	/**
	 * The getter and setter hand out and store this exact list reference, so changes made to the
	 * list through one holder show up through every other holder.
	 */
	private List<VipOrderInfo> vipOrderInfos;
	/**
	 * Defaults to true; the no-argument constructor keeps that default, while the full constructor
	 * overwrites it with whatever is passed.
	 */
	private boolean isComMeg = true;
	
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public OrderInfo() {
		super();
	}

	/**
	 * Parameters follow field declaration order exactly, so a swap between two of the many
	 * adjacent String arguments compiles silently; each value is assigned with no null or format
	 * check.
	 */
	public OrderInfo(int vipStatus, String id, String ordersCode,
			String tripTime, String tripMileage, String tripStatus,
			String tripWay, String tripEathous, String tripPeople,
			String startAdress, String endAdress, String nickname,
			String phone, String custId, String tripDay, String money,
			String tripCar, String msg, List<VipOrderInfo> vipOrderInfos,
			boolean isComMeg) {
		super();
		this.vipStatus = vipStatus;
		this.id = id;
		this.ordersCode = ordersCode;
		this.tripTime = tripTime;
		this.tripMileage = tripMileage;
		this.tripStatus = tripStatus;
		this.tripWay = tripWay;
		this.tripEathous = tripEathous;
		this.tripPeople = tripPeople;
		this.startAdress = startAdress;
		this.endAdress = endAdress;
		this.nickname = nickname;
		this.phone = phone;
		this.custId = custId;
		this.tripDay = tripDay;
		this.money = money;
		this.tripCar = tripCar;
		this.msg = msg;
		this.vipOrderInfos = vipOrderInfos;
		this.isComMeg = isComMeg;
	}
	

	public int getVipStatus() {
		return vipStatus;
	}

	public void setVipStatus(int vipStatus) {
		this.vipStatus = vipStatus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getTripMileage() {
		return tripMileage;
	}

	public void setTripMileage(String tripMileage) {
		this.tripMileage = tripMileage;
	}

	public String getTripStatus() {
		return tripStatus;
	}

	public void setTripStatus(String tripStatus) {
		this.tripStatus = tripStatus;
	}

	public String getTripWay() {
		return tripWay;
	}

	public void setTripWay(String tripWay) {
		this.tripWay = tripWay;
	}

	public String getTripEathous() {
		return tripEathous;
	}

	public void setTripEathous(String tripEathous) {
		this.tripEathous = tripEathous;
	}

	public String getTripPeople() {
		return tripPeople;
	}

	public void setTripPeople(String tripPeople) {
		this.tripPeople = tripPeople;
	}

	public String getStartAdress() {
		return startAdress;
	}

	public void setStartAdress(String startAdress) {
		this.startAdress = startAdress;
	}

	public String getEndAdress() {
		return endAdress;
	}

	public void setEndAdress(String endAdress) {
		this.endAdress = endAdress;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getTripDay() {
		return tripDay;
	}

	public void setTripDay(String tripDay) {
		this.tripDay = tripDay;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	/**
	 * The boolean accessor pair is named isComMeg and setComMeg, so bean-style tools see a
	 * property called comMeg rather than isComMeg.
	 */
	public  boolean isComMeg() {
		return isComMeg;
	}

	public  void setComMeg(boolean isComMeg) {
		this.isComMeg = isComMeg;
	}

	public List<VipOrderInfo> getVipOrderInfos() {
		return vipOrderInfos;
	}

	public void setVipOrderInfos(List<VipOrderInfo> vipOrderInfos) {
		this.vipOrderInfos = vipOrderInfos;
	}

	@Override
	public String toString() {
		// Concatenates every field in declaration order; the nested list is rendered by its own
		// toString, and null fields print as the text null.
		return "OrderInfo [vipStatus=" + vipStatus + ", id=" + id
				+ ", ordersCode=" + ordersCode + ", tripTime=" + tripTime
				+ ", tripMileage=" + tripMileage + ", tripStatus=" + tripStatus
				+ ", tripWay=" + tripWay + ", tripEathous=" + tripEathous
				+ ", tripPeople=" + tripPeople + ", startAdress=" + startAdress
				+ ", endAdress=" + endAdress + ", nickname=" + nickname
				+ ", phone=" + phone + ", custId=" + custId + ", tripDay="
				+ tripDay + ", money=" + money + ", tripCar=" + tripCar + ", msg="
				+ msg + ", vipOrderInfos=" + vipOrderInfos + ", isComMeg="
				+ isComMeg + "]";
	}
	
	

}
