/*
 * Animation that scrolls a SlidTowLayout vertically over a fixed 500 ms. At the end it stores the
 * final position with setNowSaveY and then calls an optional AnimationEndListener. The speed
 * argument does not affect timing.
 */
package com.rendavel.economic.ui.views.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.rendavel.economic.ui.views.slidviews.SlidTowLayout;

public class SlidTowAnimation extends Animation implements Animation.AnimationListener
{
	private SlidTowLayout layout = null;
	private int startY = -1;
	private int endY = -1;
	private int distance;

	private AnimationEndListener endListener;

	public SlidTowAnimation(SlidTowLayout layout, int speed, int startY, int endY)
	{
		this.layout = layout;
		this.startY = startY;
		this.endY = endY;

		// distance is fixed from the endY given here. Intermediate frames always head toward that
		// value.
		distance = endY - startY;

		int duringT = 500;

		this.setDuration(duringT);

		setAnimationListener(this);
	}

	public void setEndListener(AnimationEndListener endListener)
	{
		this.endListener = endListener;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		super.applyTransformation(interpolatedTime, t);

		if (layout != null)
		{
			// endY is re-read from the layout's getPy on every frame. The final snap and the saved
			// position therefore follow the layout's current py, not the constructor value.
			endY =layout.getPy();
			if (interpolatedTime < 1.0f)
			{
				// For startY 0 and distance 400, time 0.5 scrolls to 200.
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
		layout.scrollTo(0, endY);
		layout.setNowSaveY(endY);
		// The listener runs after the position is saved, so it sees the updated value.
		if (endListener != null)
		{
			endListener.onEnd();
		}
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
