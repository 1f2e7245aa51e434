/*
 * Callback that receives a single text result.
 */
package com.rendavel.economic.ui.views;

/**
 * 
 * 文本回调接口
 *
 */
public interface TextResultListener
{
	public void onResult(String text);
}
