/*
 * Wraps a single PuchMessageInfo under a msg field with a getter and setter.
 */
package com.dravino.findbusservice.entity;

public class PuchMessageInfoMsg {
	
	private PuchMessageInfo msg;

	public PuchMessageInfo getMsg() {
		return msg;
	}

	public void setMsg(PuchMessageInfo msg) {
		this.msg = msg;
	}

	
}
