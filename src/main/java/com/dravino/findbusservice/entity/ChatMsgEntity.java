/*
 * Carries one order or trip record together with chat-message data (text, time, direction flag) as
 * a plain Serializable bean. Every field is set through its setter or through the all-fields
 * constructor, and read back through a matching getter. No method validates or converts values, so
 * coordinates, money and dates stay as the strings they were given. toString lists every field,
 * which makes it the one place that shows the whole record at once.
 */
package com.dravino.findbusservice.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field changes it, and older serialized instances will no longer read
 * back.
 */
public class ChatMsgEntity implements Serializable{

	private static final String TAG = ChatMsgEntity.class.getSimpleName();

	private int vipStatus;//0表示正常价格,1表示是vip价格
	private String id;
	
	private String ordersCode;
	private String tripTime;
	
	private String tripMileage;
	
	private String tripStatus;
	private String tripWay;
	
	private String tripEathous;
	
	private String tripPeople;
	private String startAdress;
	
	//出发地点坐标
	private String slongitude;
	/**
	 * Stored as text like slongitude; nothing here parses or range-checks it.
	 */
	private String slatitude;
	
	private String endAdress;
	
	//目的地点坐标
	private String elongitude;
	private String elatitude;
	
	private String nickname;
	private String phone;
	private String custId;
	
	private String tripDay;
	private String money;//订单费用
	
	private String useStatus;//通卡使用状态
	
	/**
	 * Starts as true, so an entity built with the no-argument constructor counts as the first kind
	 * of message until setMsgType(false) is called.
	 */
	private boolean isComMeg = true;
	
	private String text;// 内容
	private String time;
	/**
	 * Holds the caller's list by reference: the setter and constructor assign it directly and the
	 * getter returns it, so changes made through any holder show up in every other.
	 */
	private List<VipOrderInfo> vipOrderInfos;
	private String msg;//订单状态
	private String tripNumber;//行程号,通卡编号
	private String saleId;//司机id
	
	/**
	 * tripWeek, tripMonth and tripYear are separate strings alongside tripDay and tripTime. No
	 * method derives one from another, so whoever sets them must keep them consistent.
	 */
	private String tripWeek;
	private String tripMonth;
	private String tripYear;

	public String getTripWeek() {
		return tripWeek;
	}

	public void setTripWeek(String tripWeek) {
		this.tripWeek = tripWeek;
	}

	public String getTripMonth() {
		return tripMonth;
	}

	public void setTripMonth(String tripMonth) {
		this.tripMonth = tripMonth;
	}

	public String getTripYear() {
		return tripYear;
	}

	public void setTripYear(String tripYear) {
		this.tripYear = tripYear;
	}

	/**
	 * Leaves every reference field null, vipStatus 0 and isComMeg true; callers fill the rest
	 * through setters.
	 */
	public ChatMsgEntity() {
		super();
	}

	public String getUseStatus() {
		return useStatus;
	}

	public void setUseStatus(String useStatus) {
		this.useStatus = useStatus;
	}
	
	public String getSaleId() {
		return saleId;
	}

	public void setSaleId(String saleId) {
		this.saleId = saleId;
	}

	public String getElongitude() {
		return elongitude;
	}

	public void setElongitude(String elongitude) {
		this.elongitude = elongitude;
	}

	public String getElatitude() {
		return elatitude;
	}

	public void setElatitude(String elatitude) {
		this.elatitude = elatitude;
	}

	public String getSlongitude() {
		return slongitude;
	}

	public void setSlongitude(String slongitude) {
		this.slongitude = slongitude;
	}

	public String getSlatitude() {
		return slatitude;
	}

	public void setSlatitude(String slatitude) {
		this.slatitude = slatitude;
	}

	public String getTripNumber() {
		return tripNumber;
	}

	public void setTripNumber(String tripNumber) {
		this.tripNumber = tripNumber;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public List<VipOrderInfo> getVipOrderInfos() {
		return vipOrderInfos;
	}

	public void setVipOrderInfos(List<VipOrderInfo> vipOrderInfos) {
		this.vipOrderInfos = vipOrderInfos;
	}

	/**
	 * getMsgType and setMsgType are the only way to read or change isComMeg from outside.
	 */
	public boolean getMsgType() {
		return isComMeg;
	}

	public void setMsgType(boolean isComMsg) {
		isComMeg = isComMsg;
	}

	/**
	 * Parameters follow the field declaration order exactly. Since almost all are Strings,
	 * swapping two arguments compiles without error and stores values in the wrong fields, so
	 * match positions against this list when calling.
	 */
	public ChatMsgEntity(int vipStatus, String id, String ordersCode, String tripTime,
			String tripMileage, String tripStatus, String tripWay,
			String tripEathous, String tripPeople, String startAdress,
			String slongitude, String slatitude,
			String endAdress, String elongitude, String elatitude, String nickname,
			String phone, String custId, String tripDay, String money,
			String useStatus, boolean isComMeg, String text, String time,
			List<VipOrderInfo> vipOrderInfos, String msg, String tripNumber,
			String saleId,String tripWeek,String tripMonth,String tripYear) {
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
		this.slongitude = slongitude;
		this.slatitude = slatitude;
		this.endAdress = endAdress;
		this.elongitude = elongitude;
		this.elatitude = elatitude;
		this.nickname = nickname;
		this.phone = phone;
		this.custId = custId;
		this.tripDay = tripDay;
		this.money = money;
		this.useStatus = useStatus;
		// Overrides the true default, so a caller passing false creates the other message kind.
		this.isComMeg = isComMeg;
		this.text = text;
		this.time = time;
		this.vipOrderInfos = vipOrderInfos;
		this.msg = msg;
		this.tripNumber = tripNumber;
		this.saleId = saleId;
		this.tripWeek = tripWeek;
		this.tripMonth = tripMonth;
		this.tripYear = tripYear;
	}

	/**
	 * Concatenates every field in declaration order, including the list through its own toString.
	 * A new field must be added here and in the full constructor to stay visible.
	 */
	@Override
	public String toString() {
		return "ChatMsgEntity [vipStatus=" + vipStatus + ", id=" + id
				+ ", ordersCode=" + ordersCode + ", tripTime=" + tripTime
				+ ", tripMileage=" + tripMileage + ", tripStatus=" + tripStatus
				+ ", tripWay=" + tripWay + ", tripEathous=" + tripEathous
				+ ", tripPeople=" + tripPeople + ", startAdress=" + startAdress
				+ ", slongitude=" + slongitude + ", slatitude=" + slatitude
				+ ", endAdress=" + endAdress + ", elongitude=" + elongitude
				+ ", elatitude=" + elatitude + ", nickname=" + nickname
				+ ", phone=" + phone + ", custId=" + custId + ", tripDay="
				+ tripDay + ", money=" + money + ", useStatus=" + useStatus
				+ ", isComMeg=" + isComMeg + ", text=" + text + ", time="
				+ time + ", vipOrderInfos=" + vipOrderInfos + ", msg=" + msg
				+ ", tripNumber=" + tripNumber + ", saleId=" + saleId
				+ ", tripWeek=" + tripWeek + ", tripMonth=" + tripMonth
				+ ", tripYear=" + tripYear + "]";
	}

}
