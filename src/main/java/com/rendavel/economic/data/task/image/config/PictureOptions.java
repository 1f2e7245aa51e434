package com.rendavel.economic.data.task.image.config;

import android.view.animation.Animation;

/**
 * How ImageLoader.displayImage shows one picture: the largest size to decode it at, whether it is
 * kept in the memory cache, and an animation started on the view once the picture is set.
 */
public class PictureOptions {
	private Animation animation;
	private int displayMode;
	private int maxWidth;
	private int maxHeight;
	private boolean cacheEnabled = true;

	public Animation getAnimation() {
		return animation;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	public int getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}
}
