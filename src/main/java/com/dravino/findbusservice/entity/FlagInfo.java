/*
 * Holds a driver's current state flags as a plain bean: event flag, order identifiers,
 * identity-verification status, on-duty state, locating interval and balance. Values are set
 * through setters or the eight-argument constructor and read through getters. The codes are
 * compared by callers, not interpreted here.
 */
package com.dravino.findbusservice.entity;

public class FlagInfo {
	/**记录是否有以下事件*/
	private String flag;//flag为0表示待命中，1表示接单，2表示看订单,3--抢单
	private String ordeId;
	private String codes;
	private String tagId;//司机id
	private String id;//司机id
	
	/*identityStatus:0-表示未身份认证
	 *identityStatus:1-表示第一次身份认证300元
	 *identityStatus:2-表示第二次身份认证260元
	 *identityStatus:3-表示第三次身份认证220元
	 *identityStatus:4-表示第四次身份认证180元
	 *identityStatus:5-表示已身份认证
	 *identityStatus:7-表示拒绝
	 *identityStatus:8-表示可充值，9-认证审核中 
	 * 
	 * */
	private String identityStatus;//身份认证状态
	
	/*work:0-表示下班,1-上班*/
	private int work;
	private int tagTime;//定位服务控制时间
	private String money;//账户余额
	
	

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getTagTime() {
		return tagTime;
	}

	public void setTagTime(int tagTime) {
		this.tagTime = tagTime;
	}

	public int getWork() {
		return work;
	}

	public void setWork(int work) {
		this.work = work;
	}

	public String getIdentityStatus() {
		return identityStatus;
	}

	public void setIdentityStatus(String identityStatus) {
		this.identityStatus = identityStatus;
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

	public String getCodes() {
		return codes;
	}

	public void setCodes(String codes) {
		this.codes = codes;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public FlagInfo() {
		super();
	}

	@Override
	public String toString() {
		// Omits money, so the balance does not appear in this text.
		return "FlagInfo [flag=" + flag + ", ordeId=" + ordeId + ", codes="
				+ codes + ", tagId=" + tagId + ", id=" + id + ", identityStatus="
				+ identityStatus + ", work=" + work + ", tagTime=" + tagTime
				+ "]";
	}

	/**
	 * money is not a parameter, so it stays null until setMoney is called. tagId and id are
	 * separate fields even though both carry the driver-id comment.
	 */
	public FlagInfo(String flag, String ordeId, String codes, String tagId,
			String id, String identityStatus, int work, int tagTime) {
		super();
		this.flag = flag;
		this.ordeId = ordeId;
		this.codes = codes;
		this.tagId = tagId;
		this.id = id;
		this.identityStatus = identityStatus;
		this.work = work;
		this.tagTime = tagTime;
	}

}
