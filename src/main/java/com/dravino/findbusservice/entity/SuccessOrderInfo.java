/*
 * Holds the details of one order together with its customer: identifiers, trip time, mileage,
 * status, start and end addresses, trip way and meals, plus the customer's id, nickname, real name
 * and phone. Every value is a String that the getters, setters and fourteen-argument constructor
 * pass through unchanged, with the constructor taking its arguments in field declaration order.
 * toString prints all of them, phone number and real name included.
 */
package com.dravino.findbusservice.entity;

public class SuccessOrderInfo {
	
	private String flag; // 订单标志
	private String id; // order id
	private String code; // 订单编号
	private String tripTime; // 行程日期
	/**
	 * Kept as text, so callers comparing or summing distances must parse it and cope with null or
	 * non-numeric values.
	 */
	private String tripMileage; // 行程距离
	private String tripStatus; // 行程状态
	private String startAdress; //开始地址
	/**
	 * End address of the trip, paired with startAdress; like it, stored as free text with no
	 * format rule.
	 */
	private String endAdress;
	private String tripWay; // 行程方式
	private String tripEathous; //行程餐点 
	private String custId; // customer id
	private String nickName; // nick name
	private String realName; // real name
	private String phone; // phone number
	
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
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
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
	public String getCustId() {
		return custId;
	}
	public void setCustId(String custId) {
		this.custId = custId;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	/**
	 * Leaves every field null until its setter is called.
	 */
	public SuccessOrderInfo() {
		super();
	}
	/**
	 * Parameters follow field declaration order from flag to phone; with fourteen adjacent
	 * Strings, a swapped pair compiles without complaint.
	 */
	public SuccessOrderInfo(String flag, String id, String code,
			String tripTime, String tripMileage, String tripStatus,
			String startAdress, String endAdress, String tripWay,
			String tripEathous, String custId, String nickName,
			String realName, String phone) {
		super();
		this.flag = flag;
		this.id = id;
		this.code = code;
		this.tripTime = tripTime;
		this.tripMileage = tripMileage;
		this.tripStatus = tripStatus;
		this.startAdress = startAdress;
		this.endAdress = endAdress;
		this.tripWay = tripWay;
		this.tripEathous = tripEathous;
		this.custId = custId;
		this.nickName = nickName;
		this.realName = realName;
		this.phone = phone;
	}
	@Override
	public String toString() {
		// Prints all fourteen fields in declaration order, with unset ones shown as the text null.
		return "SuccessOrderInfo [flag=" + flag + ", id=" + id + ", code="
				+ code + ", tripTime=" + tripTime + ", tripMileage="
				+ tripMileage + ", tripStatus=" + tripStatus + ", startAdress="
				+ startAdress + ", endAdress=" + endAdress + ", tripWay="
				+ tripWay + ", tripEathous=" + tripEathous + ", custId="
				+ custId + ", nickName=" + nickName + ", realName=" + realName
				+ ", phone=" + phone + "]";
	}
	
}
