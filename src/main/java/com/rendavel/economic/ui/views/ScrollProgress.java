/*
 * Square view that draws a percent progress as a pie sector inside a ring. onMeasure fixes the
 * side length layWidth and onDraw derives the centre and radii from it. setData turns a 0 to 100
 * rate into a sweep angle, and setRate also redraws. startProgress runs a ScrollProgressAnimation
 * that raises the rate from zero back up to the stored rate, calling setRate each frame.
 */
package com.rendavel.economic.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.rendavel.economic.ui.views.anim.ScrollProgressAnimation;

/**
 * 可显示进度数的圆形progress
 * 
 *
 */
public class ScrollProgress extends View
{
	/**
	 * Side of the square and outer diameter. Once it is positive, onMeasure keeps it.
	 */
	private int layWidth;// View的宽
	private int cirWidth = 5;// 周边圆环宽
	private int colorBack = Color.BLUE;// 圆环颜色
	private int colorFront = Color.RED;// 前面颜色
	/**
	 * Percent value. angle is its share of 360 degrees.
	 */
	private long rate = 0;// 百分比
	private float angle = 0;// 圆的角度

	private Resources resources;

	/**
	 * Counts draws made while the width is still unknown, and stops the retry redraws after a few.
	 */
	int frameCount = 0;

	public ScrollProgress(Context context)
	{
		super(context);

		initResources(context);
	}

	public ScrollProgress(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readAttributes(attrs);

		initResources(context);
	}

	public ScrollProgress(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		readAttributes(attrs);

		initResources(context);
	}

	/**
	 * read resources
	 * 
	 * @param context
	 */
	private void initResources(Context context)
	{
		resources = context.getResources();

	}

	private void readAttributes(AttributeSet attrs)
	{
	}

	/**
	 * A rate of zero or less starts nothing. Otherwise the new animation first resets the display
	 * to 0.
	 */
	public void startProgress()
	{
		if (rate > 0)
		{
			Animation animation = new ScrollProgressAnimation(this, rate);
			this.startAnimation(animation);
		}
	}

	/**
	 * Sets the running animation's target back to the stored rate before detaching it.
	 */
	public void stopProgress()
	{
		Animation animation = getAnimation();
		if (animation != null)
		{
			((ScrollProgressAnimation) animation).setTargetRate(rate);
		}

		clearAnimation();
	}

	public int getCirWidth()
	{
		return cirWidth;
	}

	public int getColorBack()
	{
		return colorBack;
	}

	public int getColorFront()
	{
		return colorFront;
	}

	public long getRate()
	{
		return rate;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// For layWidth 100 and cirWidth 5, centre is 50 and the ring radius is 50-2-1=47, so the 5
		// px stroke stays inside the view.
		int centre = layWidth / 2;// 获取圆心的x坐标
		int radius = centre - cirWidth / 2 - 1;// 圆环的半径

		// With no width, nothing is drawn. The view asks for redraws while frameCount is 0 to 3,
		// so at most four, until measuring supplies a width.
		if (layWidth <= 0)
		{
			if (frameCount <= 3) this.invalidate();
			frameCount++;
		}
		else
		{
			frameCount = 0;
			Paint paint = new Paint();
			paint.setAntiAlias(true);// 消除锯齿
			paint.setStrokeWidth(cirWidth); // 设置圆环的宽度
			paint.setColor(colorBack); // 设置圆环背景色
			RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
			paint.setStyle(Style.STROKE);
			canvas.drawArc(oval, 0, 360, false, paint);

			// The filled sector uses a smaller radius, 45 in the example above, so it sits inside
			// the ring.
			radius = centre - cirWidth;
			paint.setColor(colorFront); // 设置扇形颜色
			oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的弧线的形状和大小的界定
			paint.setStyle(Style.FILL); // 设置样式为填充
			// The sweep starts at -90 degrees, which is 12 o'clock, and runs clockwise for angle
			// degrees.
			canvas.drawArc(oval, -90, angle, true, paint);

			paint.setColor(colorBack);
			paint.setStyle(Style.STROKE);
			canvas.drawLine(centre, centre, centre, centre - radius, paint);

			// Subtracting 90 matches the sector's start. For angle 90, radians is 0, so the second
			// line ends at 3 o'clock, at (centre+radius, centre).
			double radians = Math.toRadians(angle - 90);
			canvas.drawLine(centre, centre, (int) (centre + radius * Math.cos(radians)), (int) (centre + radius * Math.sin(radians)), paint);
		}
	}

	/**
	 * 控制进度圆尺寸
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Until layWidth is set, the side is the smaller of the two spec sizes, or the height when
		// the width is 0. For example, 300 by 200 gives 200x200. A zero height spec keeps super's
		// size but still stores the width.
		if (layWidth > 0)
		{
			setMeasuredDimension(layWidth, layWidth);
		}
		else
		{
			layWidth = MeasureSpec.getSize(widthMeasureSpec);
			int dimensionH = MeasureSpec.getSize(heightMeasureSpec);

			if (dimensionH > 0)
			{
				if (layWidth == 0)
				{
					layWidth = dimensionH;
				}
				else
				{
					layWidth = Math.min(layWidth, dimensionH);
				}

				setMeasuredDimension(layWidth, layWidth);
			}
		}

	}

	/**
	 * The argument is a dimension resource id, not a pixel value.
	 */
	public void setCirWidth(int dimension)
	{
		this.cirWidth = (int) resources.getDimension(dimension);
	}

	/**
	 * Both colour setters take colour resource ids and do not redraw.
	 */
	public void setColorBack(int color)
	{
		this.colorBack = resources.getColor(color);
	}

	public void setColorFront(int color)
	{
		this.colorFront = resources.getColor(color);
	}

	public void setData(long rate)
	{
		this.rate = rate;
		// Long arithmetic truncates before the float store. For rate 33, 33*360/100 = 118 degrees.
		this.angle = rate * 360 / 100;
	}

	/**
	 * 设置进度圆的尺寸
	 * 
	 * @param dimension
	 */
	public void setLayWidth(int dimension)
	{
		layWidth = (int) resources.getDimension(dimension);
		setMeasuredDimension(layWidth, layWidth);

		this.invalidate();
	}

	public void setRate(long rate)
	{
		this.setData(rate);
		this.invalidate();
	}

}
