/*
 * Holds the driver's personal-centre profile as strings with getters only. It covers identity,
 * level, balance, area, contact person, company, bank details and verification status.
 */
package com.dravino.findbusservice.entity;

/**
 * 个人中心信息实体类
 */
public class PersonInfo {

	private String flag;
	private String id;
	private String nickName;
	private String sex;
	private String headImg;
	private String level;
	private String money;
	private String area;
	private String weeks;
	private String attenName;
	private String attenPhone;
	private String companyName;
	private String adress;
	private String bankName;
	private String bankPeople;
	private String companyNo;
	/**
	 * SPUtil also keeps an identityStatus string, whose comment marks 1 as a company account.
	 */
	private String identityStatus;

	public String getFlag() {
		return flag;
	}

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSex() {
		return sex;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getLevel() {
		return level;
	}

	public String getMoney() {
		return money;
	}

	public String getArea() {
		return area;
	}

	public String getWeeks() {
		return weeks;
	}

	public String getAttenName() {
		return attenName;
	}

	public String getAttenPhone() {
		return attenPhone;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getAdress() {
		return adress;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankPeople() {
		return bankPeople;
	}

	public String getCompanyNo() {
		return companyNo;
	}

	public String getIdentityStatus() {
		return identityStatus;
	}
}
