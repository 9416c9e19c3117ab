/*
 * Collects MessageInfo entries in a list that starts empty; getMsg returns that same live list.
 */
package com.dravino.findbusservice.entity;

import java.util.ArrayList;
import java.util.List;

public class MessageInfoMsg {

	private List<MessageInfo> msg = new ArrayList<MessageInfo>();

	public List<MessageInfo> getMsg() {
		return msg;
	}
	
	public void addMsg(MessageInfo info)
	{
		msg.add(info);
	}
}
