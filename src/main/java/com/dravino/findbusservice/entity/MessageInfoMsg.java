package com.dravino.findbusservice.entity;

import java.util.List;

public class MessageInfoMsg {

	private List<MessageInfo> msg;

	public List<MessageInfo> getMsg() {
		return msg;
	}
	
	/**
	 * msg must already hold a list. If it is null, add throws NullPointerException.
	 */
	public void addMsg(MessageInfo info)
	{
		msg.add(info);
	}
}
