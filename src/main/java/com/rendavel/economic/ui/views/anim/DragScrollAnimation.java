/*
 * Animation that scrolls a DragLinearLayout vertically from startY to endY. When it finishes, it
 * stores endY as the layout's saved position through setNowSaveY.
 */
package com.rendavel.economic.ui.views.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.rendavel.economic.ui.views.DragLinearLayout;

public class DragScrollAnimation extends Animation implements Animation.AnimationListener
{
	private DragLinearLayout layout = null;
	private int startY = -1;
	private int endY = -1;
	private int distance;

	public DragScrollAnimation(DragLinearLayout layout, int speed, int startY, int endY)
	{
		this.layout = layout;
		this.startY = startY;
		this.endY = endY;

		distance = endY - startY;

		int t = Math.abs(distance);

		int duringT;

		// Duration is 500 ms per speed units of distance. For example, 300 px at speed 1000 gives
		// 150 ms, and 0 distance gives 0 ms. A speed of zero or less uses a fixed 500 ms.
		if (speed > 0)
		{
			duringT = (t * 500 / speed);
		}
		else
		{
			duringT = 500;
		}

		this.setDuration(duringT);

		setAnimationListener(this);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		super.applyTransformation(interpolatedTime, t);

		if (layout != null)
		{
			// Intermediate frames interpolate linearly with int truncation. The last frame snaps
			// exactly to endY.
			if (interpolatedTime < 1.0f)
			{
				int newY = (int) (this.startY + distance * interpolatedTime);
				layout.scrollTo(0, newY);
			}
			else
			{
				layout.scrollTo(0, endY);
			}
		}
	}

	/**
	 * 结束
	 */
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Repeats the final scroll so the end position is exact even if the last frame was
		// skipped, then records it.
		layout.scrollTo(0, endY);
		layout.setNowSaveY(endY);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}

}
