/*
 * Animation that turns a view about its horizontal centre line through 180 degrees. Each time the
 * turn passes 90 degrees, it advances a page index modulo flipTimes and reports it to the
 * FlipListener. When a run ends without cancel, FlipRestartTask starts it again after 3 seconds,
 * so it loops until cancel is called. The framework calls initialize, which creates the camera,
 * before any frame.
 */
package com.rendavel.economic.ui.views.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 
 * 翻转动画
 *
 */
public class FlipAnimation extends Animation implements Animation.AnimationListener
{
	private float pivotX;
	private float pivotY;

	private float startAngle = 0;
	private float endAngle = 180;
	private float currentAngle;

	private Camera camera;

	// 翻转次数，按照2次一个完整周期的方式
	private int flipCount = 0;
	private int flipTimes = 2;
	private int flipIndex = 0;

	View view;


	boolean flipping = false;
	boolean cancelled = false;
	private Runnable restartTask = new FlipRestartTask(this);
	private FlipListener listener = null;

	public FlipAnimation(View view, long duration)
	{
		this.view = view;
		this.setDuration(duration);

		this.setAnimationListener(this);
	}

	public int getFlipIndex()
	{
		return flipIndex;
	}

	public void setListener(FlipListener listener)
	{
		this.listener = listener;
	}

	public void setFlipTimes(int flipTimes)
	{
		this.flipTimes = flipTimes;
	}

	/**
	 * Also resets flipCount, so later flips count on from this index.
	 */
	public void setFlipIndex(int flipIndex)
	{
		this.flipIndex = flipIndex;
		this.flipCount = flipIndex;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		// The pivot is computed lazily, once the view has a width. Frames before that apply no
		// transform.
		if (pivotX <= 0)
		{
			int w = view.getWidth();

			if (w > 0)
			{
				int h = view.getHeight();

				pivotX = (w / 2);
				pivotY = (h / 2);
			}
		}

		if (pivotX > 0)
		{
			float angle = (endAngle - startAngle) * interpolatedTime;
			float centrA = 0;

			// 判断翻转过90度时，将显示的页面obj内容进行刷新
			if (flipping && angle >= 90)
			{
				flipping = false;
				flipCount++;

				// With flipTimes 2, flipCount going from 0 to 1 gives index 1, and the next run
				// gives 0. The flipping flag limits this to once per run.
				setFlipIndex(flipCount % flipTimes);

				if (listener != null)
				{
					listener.onFlip(getFlipIndex());
				}
			}

			// Past 90 degrees, an extra 180 keeps the view from being seen from behind. At 120 the
			// camera turns 300, the same as -60, and at 180 the view is flat again.
			centrA = (angle >= 90 ? 180 : 0);
			currentAngle = (startAngle + angle);
			Matrix matrix = t.getMatrix();

			// The translations below make the rotation turn about the view centre rather than its
			// top-left corner.
			camera.save();

			camera.rotateX(currentAngle + centrA);

			camera.getMatrix(matrix);

			camera.restore();

			// 此处传入的是动画相关画布的值，主要是xy坐标
			matrix.preTranslate(-pivotX, -pivotY);
			matrix.postTranslate(pivotX, pivotY);
		}
	}

	/**
	 * Marking cancelled stops both onAnimationEnd and any already-queued restart task from
	 * starting the animation again.
	 */
	@Override
	public void cancel()
	{
		flipCount = 0;
		cancelled = true;

		view.removeCallbacks(restartTask);

		super.cancel();
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);

		camera = new Camera();
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Disarms the 90 degree index step until the next run starts.
		flipping = false;

		if (!cancelled)
		{
			view.postDelayed(restartTask, 3000);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		flipping = true;

		start();
	}

	@Override
	public void start()
	{
		cancelled = false;
	}
}
