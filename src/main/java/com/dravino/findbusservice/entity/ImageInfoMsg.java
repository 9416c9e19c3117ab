/*
 * Wraps an ImageInfo list; no method here assigns it.
 */
package com.dravino.findbusservice.entity;

import java.util.List;

public class ImageInfoMsg {

	private List<ImageInfo> msg;

	public List<ImageInfo> getMsg() {
		return msg;
	}
}
