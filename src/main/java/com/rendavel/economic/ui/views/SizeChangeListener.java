/*
 * Callback that receives a new width and height in pixels.
 */
package com.rendavel.economic.ui.views;

/***
 * 
 * 尺寸变动回调接口
 */
public interface SizeChangeListener
{
	public void onSizeChanged(int w, int h);
}
