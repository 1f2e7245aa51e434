/*
 * Size callback that applies a reported height to the layout's itemLayout and requests a new
 * layout. The width argument is ignored.
 */
package com.rendavel.economic.ui.views;

import android.widget.RelativeLayout;

/**
 * 
 * 根据图片大小，修改View的高度 h
 *
 */
class ImageBgHeightListener implements SizeChangeListener
{
	final ImageBgRelativeLayout layout;

	ImageBgHeightListener(ImageBgRelativeLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public void onSizeChanged(int w, int h)
	{
		// A zero or negative height leaves the current layout params untouched.
		if (h > 0)
		{
			RelativeLayout.LayoutParams layParams;

			// The cast requires itemLayout to sit inside a RelativeLayout.
			layParams = (RelativeLayout.LayoutParams) layout.itemLayout.getLayoutParams();
			layParams.height = h;
			layout.itemLayout.requestLayout();
		}
	}
}
