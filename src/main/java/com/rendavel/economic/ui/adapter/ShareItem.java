/*
 * Describes one share target: the label string resource and the logo drawable resource shown in
 * the share list.
 */
package com.rendavel.economic.ui.adapter;

public class ShareItem {
	public int textRes;
	public int iconRes;
	final ShareAdapter2 owner;

	public ShareItem(ShareAdapter2 owner) {
		this.owner = owner;
	}
}
