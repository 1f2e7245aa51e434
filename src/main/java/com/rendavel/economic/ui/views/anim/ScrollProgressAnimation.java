/*
 * Animation that raises a ScrollProgress from 0 to a target percent. It calls setRate on each
 * frame, which updates the sweep and redraws.
 */
package com.rendavel.economic.ui.views.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.rendavel.economic.ui.views.ScrollProgress;

/**
 * 进度从0增长到目标百分比的动画
 * 
 *
 */
public class ScrollProgressAnimation extends Animation implements Animation.AnimationListener
{
	private ScrollProgress progress = null;
	private Long targetRate = null;
	private Long currentRate = null;

	/**
	 * 
	 * @param view
	 * @param rate
	 *            目标百分比
	 */
	public ScrollProgressAnimation(View view, Long rate)
	{
		// For any other view type, progress stays null and frames change nothing.
		if (view instanceof ScrollProgress)
		{
			this.progress = (ScrollProgress) view;
		}

		setTargetRate(rate);
		// Shows 0 before the first frame, so the growth starts from empty.
		if (view != null && rate != null)
		{
			currentRate = (long) 0;
			progress.setRate(currentRate);
		}

		// Duration is 40 ms per percent. A target of 50 runs 2000 ms, and 100 runs 4000 ms.
		this.setDuration(4000 * rate / 100);

		setAnimationListener(this);
	}

	public Long getTargetRate()
	{
		return targetRate;
	}

	public void setTargetRate(Long targetRate)
	{
		this.targetRate = targetRate;
	}

	/**
	 * 帧数操作
	 */
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		super.applyTransformation(interpolatedTime, t);

		// A null or zero target skips all per-frame updates.
		if (progress != null && targetRate != null && targetRate > 0)
		{
			if (interpolatedTime < 1.0f)
			{
				// For a target of 80 at time 0.5, the rate becomes 40, which setData turns into a
				// 144 degree sweep.
				currentRate = (long) (getTargetRate() * interpolatedTime);
				progress.setRate(currentRate);
			}
			else
			{
				currentRate = getTargetRate();
			}

			progress.setRate(currentRate);
		}
	}

	/**
	 * 结束
	 */
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Writes the current target, which stopProgress may have changed, as the final rate.
		if (progress != null)
		{
			progress.setRate(targetRate);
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
