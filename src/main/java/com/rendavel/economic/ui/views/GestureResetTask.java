/*
 * Runnable that, unless the gesture view's drawTrail flag is set, clears its touching flag and
 * redraws it.
 */
package com.rendavel.economic.ui.views;

/**
 * 
 * 重置任务
 *
 */
class GestureResetTask implements Runnable
{
	final GestureLockView view;

	GestureResetTask(GestureLockView view)
	{
		this.view = view;
	}

	public void run()
	{
		if (!view.drawTrail)
		{
			view.touching = false;
			view.invalidate();
		}
	}
}
