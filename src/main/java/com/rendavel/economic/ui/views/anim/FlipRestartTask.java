/*
 * Runnable that FlipAnimation posts after each run. It restarts the animation on its view unless
 * the animation has been cancelled.
 */
package com.rendavel.economic.ui.views.anim;

/**
 * 
 * 动画重启任务
 *
 */
class FlipRestartTask implements Runnable
{
	final FlipAnimation animation;

	FlipRestartTask(FlipAnimation animation)
	{
		this.animation = animation;
	}

	public void run()
	{
		if (!animation.cancelled)
		{
			animation.view.startAnimation(animation);
		}
	}
}
