/*
 * LinearLayout that takes exactly the size its measure specs give. When that width exceeds a
 * maximum read from dimension resources, it resizes its first child to a fixed fraction of that
 * size.
 */
package com.rendavel.economic.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rendavel.economic.R;

public class MaxLinearLayout extends LinearLayout
{
	private int maxHeight = 0;// 最大高度
	private int measuredHeight = 0;// 测量得到的高度

	private int maxWidth = 0;// 最大宽度
	private int measuredWidth = 0;// 测量得到的宽度

	public MaxLinearLayout(Context context)
	{
		super(context);

		loadDimens(context);
	}

	public MaxLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		loadDimens(context);
	}

	/**
	 * Both limits come from dimension resources, truncated to whole pixels.
	 */
	private void loadDimens(Context context)
	{
		// read resources
		Resources resources = context.getResources();
		maxWidth = (int) resources.getDimension(R.dimen.action_maxwidth);
		maxHeight = (int) resources.getDimension(R.dimen.action_maxheight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The spec sizes are used whatever their mode, and a zero size in either keeps super's
		// measurement.
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

		if (measuredWidth > 0 && measuredHeight > 0)
		{
			setMeasuredDimension(measuredWidth, measuredHeight);

			if (measuredWidth > maxWidth && getChildCount() > 0)
			{
				ViewGroup.LayoutParams params = this.getChildAt(0).getLayoutParams();
				LayoutParams layoutParams = (LayoutParams) params;

				// The child becomes 490/550 of the height and 630/720 of the width. For example,
				// 1080x825 gives 945x735, and multiplying first avoids early truncation. The
				// children were already measured above, so this applies on a later pass.
				layoutParams.height = (measuredHeight * 490 / 550);
				layoutParams.width = (measuredWidth * 630 / 720);
			}
		}
	}
}
