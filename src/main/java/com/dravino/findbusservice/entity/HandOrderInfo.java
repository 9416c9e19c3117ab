/*
 * Describes one grab-order entry: trip price, car price and mileage, start and end addresses with
 * coordinates, and order, trip and VIP status. It is a Serializable bean with only the implicit
 * no-argument constructor, so every field starts null or 0 and is filled through setters. Getters
 * return the stored values unchanged.
 */
package com.dravino.findbusservice.entity;

import java.io.Serializable;

/**
 * 通卡司机抢单信息实体类
 */
public class HandOrderInfo implements Serializable{

	/**
	 * Fixed at 1, so the version check passes across class edits; compatibility then depends on
	 * field types staying the same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 行程费用,车辆费用,行程里程
	 */
	private String tripPrice;
	private String tripCarPrice;
	private String tripMileage;
	/**
	 * Any other value, including the default 0, is left for callers to interpret.
	 */
	private int flag;//是否执行2000定义表示离开正在执行页面
	private String orderId;
	/**
	 * judgeFlag is a String while flag is an int; the two are separate and neither is derived from
	 * the other.
	 */
	private String judgeFlag;
	private int orderStatus;
	private String carkId;
	private String custId;
	private String elatitude;
	private String elongitude;
	private String endAdress;
	/**
	 * id, tripStatus and orderStatus are ints and default to 0 when unset, unlike the String
	 * fields, which default to null.
	 */
	private int id;
	private String money;
	private String ordersCode;
	/**
	 * Coordinates are kept as strings for each end; nothing here parses them.
	 */
	private String slatitude;
	private String slongitude;
	private String startAdress;
	private String tag;
	private String tripCar;
	private String tripNumber;
	private String tripPeople;
	
	/**
	 * 行程路线
	 */
	private String tripRoute;
	private int tripStatus;
	private String tripTime;
	
	/**
	 * 行程方式：单程，往返
	 */
	private String tripWay;
	/**
	 * vipStatus is a String here, whereas ChatMsgEntity keeps an int of the same name, so moving
	 * values between them needs a conversion.
	 */
	private String vipStatus;

	public int getFlag() {
		return flag;
	}

	/**
	 * Stored without checking, so 2000 or any other int is accepted.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getJudgeFlag() {
		return judgeFlag;
	}

	public void setJudgeFlag(String judgeFlag) {
		this.judgeFlag = judgeFlag;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	/**
	 * orderStatus and tripStatus are separate ints; setting one does not change the other.
	 */
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getCarkId() {
		return carkId;
	}

	public void setCarkId(String carkId) {
		this.carkId = carkId;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getElatitude() {
		return elatitude;
	}

	public void setElatitude(String elatitude) {
		this.elatitude = elatitude;
	}

	public String getElongitude() {
		return elongitude;
	}

	public void setElongitude(String elongitude) {
		this.elongitude = elongitude;
	}

	public String getEndAdress() {
		return endAdress;
	}

	public void setEndAdress(String endAdress) {
		this.endAdress = endAdress;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOrdersCode() {
		return ordersCode;
	}

	public void setOrdersCode(String ordersCode) {
		this.ordersCode = ordersCode;
	}

	public String getSlatitude() {
		return slatitude;
	}

	public void setSlatitude(String slatitude) {
		this.slatitude = slatitude;
	}

	public String getSlongitude() {
		return slongitude;
	}

	public void setSlongitude(String slongitude) {
		this.slongitude = slongitude;
	}

	public String getStartAdress() {
		return startAdress;
	}

	public void setStartAdress(String startAdress) {
		this.startAdress = startAdress;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTripCar() {
		return tripCar;
	}

	public void setTripCar(String tripCar) {
		this.tripCar = tripCar;
	}

	public String getTripCarPrice() {
		return tripCarPrice;
	}

	public void setTripCarPrice(String tripCarPrice) {
		this.tripCarPrice = tripCarPrice;
	}

	public String getTripMileage() {
		return tripMileage;
	}

	public void setTripMileage(String tripMileage) {
		this.tripMileage = tripMileage;
	}

	public String getTripNumber() {
		return tripNumber;
	}

	public void setTripNumber(String tripNumber) {
		this.tripNumber = tripNumber;
	}

	public String getTripPeople() {
		return tripPeople;
	}

	public void setTripPeople(String tripPeople) {
		this.tripPeople = tripPeople;
	}

	public String getTripPrice() {
		return tripPrice;
	}

	public void setTripPrice(String tripPrice) {
		this.tripPrice = tripPrice;
	}

	public String getTripRoute() {
		return tripRoute;
	}

	public void setTripRoute(String tripRoute) {
		this.tripRoute = tripRoute;
	}

	public int getTripStatus() {
		return tripStatus;
	}

	public void setTripStatus(int tripStatus) {
		this.tripStatus = tripStatus;
	}

	public String getTripTime() {
		return tripTime;
	}

	public void setTripTime(String tripTime) {
		this.tripTime = tripTime;
	}

	public String getTripWay() {
		return tripWay;
	}

	public void setTripWay(String tripWay) {
		this.tripWay = tripWay;
	}

	public String getVipStatus() {
		return vipStatus;
	}

	public void setVipStatus(String vipStatus) {
		this.vipStatus = vipStatus;
	}

	/**
	 * Lists most fields but leaves out flag, orderId and judgeFlag, so those three never show in
	 * this text.
	 */
	@Override
	public String toString() {
		return "HandOrderInfo [carkId=" + carkId + ", custId=" + custId
				+ ", elatitude=" + elatitude + ", elongitude=" + elongitude
				+ ", endAdress=" + endAdress + ", id=" + id + ", money="
				+ money + ", ordersCode=" + ordersCode + ", slatitude="
				+ slatitude + ", slongitude=" + slongitude + ", startAdress="
				+ startAdress + ", tag=" + tag + ", tripCar=" + tripCar
				+ ", tripCarPrice=" + tripCarPrice + ", tripMileage="
				+ tripMileage + ", tripNumber=" + tripNumber + ", tripPeople="
				+ tripPeople + ", tripPrice=" + tripPrice + ", tripRoute="
				+ tripRoute + ", tripStatus=" + tripStatus + ", tripTime="
				+ tripTime + ", tripWay=" + tripWay + ", vipStatus=" + vipStatus
				+ ", orderStatus=" + orderStatus + "]";
	}

}
