/*
 * Pairs an int type with a list of ChatMsgEntity records. The list is a public field, so callers
 * may read or replace it directly.
 */
package com.dravino.findbusservice.entity;

import java.util.List;

public class Mien {

	private int type;
	public List<ChatMsgEntity> mDataArrays;
	
	public Mien() {
		super();
	}

	public Mien(int type, List<ChatMsgEntity> mDataArrays) {
		super();
		this.type = type;
		this.mDataArrays = mDataArrays;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	
}
