/*
 * Callback that is run once an animation has finished.
 */
package com.rendavel.economic.ui.views.anim;

/**
 * 
 * 动画结束回调
 *
 */
public interface AnimationEndListener
{
	public void onEnd();
}
