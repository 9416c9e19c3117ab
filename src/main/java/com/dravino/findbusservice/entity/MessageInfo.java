/*
 * Holds one system message's id, add time and content as strings, with getters only.
 */
package com.dravino.findbusservice.entity;

/**
 * 系统消息实体类
 */
public class MessageInfo {

	private String id;
	private String addTime;
	private String content;

	public String getId() {
		return id;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getContent() {
		return content;
	}
}
