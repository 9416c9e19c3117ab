/*
 * Holds the image URL of one home-page advert.
 */
package com.dravino.findbusservice.entity;

/**
 * 首页广告图实体类
 */
public class ImageInfo {

	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}
}
