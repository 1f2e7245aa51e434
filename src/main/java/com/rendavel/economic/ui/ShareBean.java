/*
 * Exposes five public, directly assigned share fields with no setters; getDescription returns the
 * content field, and icon has no getter.
 */
package com.rendavel.economic.ui;

/**
 * 分享内容：标题、描述、链接、图片和图标
 */
public class ShareBean {

	public String title;
	public String content;
	public String shareUrl;
	public String imageUrl;
	public String icon;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return content;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

}
