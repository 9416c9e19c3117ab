/*
 * Groups twelve String values for one trip order: flag, id, saleId, order code, trip time, people,
 * coupId, status, start address, a reason and two trip path strings. It has no logic of its own:
 * getters and setters pass values through unchanged, the twelve-argument constructor assigns them
 * in declaration order, and toString prints them all.
 */
package com.dravino.findbusservice.entity;

public class SummerInfo {
	private String flag;
	private String id;
	/**
	 * saleId and coupId are kept as opaque strings, with no lookup or validation here.
	 */
	private String saleId;
	private String ordersCode;
	private String tripTime;
	private String tripPeople;
	private String coupId;
	private String tripStatus;
	private String startAdress;
	private String reason;
	/**
	 * tripPathOne and tripPathTwo are independent strings; nothing here ties them together or
	 * requires either to be set.
	 */
	private String tripPathOne;
	private String tripPathTwo;
	
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSaleId() {
		return saleId;
	}
	public void setSaleId(String saleId) {
		this.saleId = saleId;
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
	public String getTripPeople() {
		return tripPeople;
	}
	public void setTripPeople(String tripPeople) {
		this.tripPeople = tripPeople;
	}
	public String getCoupId() {
		return coupId;
	}
	public void setCoupId(String coupId) {
		this.coupId = coupId;
	}
	public String getTripStatus() {
		return tripStatus;
	}
	public void setTripStatus(String tripStatus) {
		this.tripStatus = tripStatus;
	}
	public String getStartAdress() {
		return startAdress;
	}
	public void setStartAdress(String startAdress) {
		this.startAdress = startAdress;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getTripPathOne() {
		return tripPathOne;
	}
	public void setTripPathOne(String tripPathOne) {
		this.tripPathOne = tripPathOne;
	}
	public String getTripPathTwo() {
		return tripPathTwo;
	}
	public void setTripPathTwo(String tripPathTwo) {
		this.tripPathTwo = tripPathTwo;
	}
	/**
	 * Leaves all twelve fields null.
	 */
	public SummerInfo() {
		super();
	}
	/**
	 * Takes arguments in the same order as the fields are declared; each is stored as given, null
	 * included.
	 */
	public SummerInfo(String flag, String id, String saleId,
			String ordersCode, String tripTime, String tripPeople,
			String coupId, String tripStatus, String startAdress, String reason,
			String tripPathOne, String tripPathTwo) {
		super();
		this.flag = flag;
		this.id = id; 
		this.saleId = saleId;
		this.ordersCode = ordersCode;
		this.tripTime = tripTime;
		this.tripPeople = tripPeople;
		this.coupId = coupId;
		this.tripStatus = tripStatus;
		this.startAdress = startAdress;
		this.reason = reason;
		this.tripPathOne = tripPathOne;
		this.tripPathTwo = tripPathTwo;
	}
	@Override
	public String toString() {
		// Lists every field in declaration order, printing null for unset ones.
		return "SummerInfo [flag=" + flag + ", id=" + id + ", saleId=" + saleId
				+ ", ordersCode=" + ordersCode + ", tripTime=" + tripTime
				+ ", tripPeople=" + tripPeople + ", coupId=" + coupId
				+ ", tripStatus=" + tripStatus + ", startAdress=" + startAdress
				+ ", reason=" + reason + ", tripPathOne=" + tripPathOne
				+ ", tripPathTwo=" + tripPathTwo + "]";
	}
	
	
}
