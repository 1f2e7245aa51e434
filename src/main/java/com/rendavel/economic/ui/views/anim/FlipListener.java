/*
 * Callback that receives the new page index after each flip.
 */
package com.rendavel.economic.ui.views.anim;

/**
 * 
 * 翻转回调
 *
 */
public interface FlipListener
{
	public void onFlip(int index);
}
