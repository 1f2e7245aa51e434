/*
 * Callback with one argument-free method, onAction, that callers invoke.
 */
package com.rendavel.economic.ui.views;

/**
 * 
 * 动作回调接口
 *
 */
public interface ActionCallback
{
	public void onAction();
}
