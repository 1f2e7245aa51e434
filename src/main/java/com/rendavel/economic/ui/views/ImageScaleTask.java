/*
 * Runnable that works out the drawable's displayed size from its bounds and the image matrix
 * scale. It passes that size to the view's childOk size listener.
 */
package com.rendavel.economic.ui.views;

import android.graphics.Matrix;

/**
 * 
 * 图片缩放完成回调
 *
 */
class ImageScaleTask implements Runnable
{
	final ImageBgView view;

	ImageScaleTask(ImageBgView view)
	{
		this.view = view;
	}

	public void run()
	{
		if (view.getDrawable() == null)
		{
			return;
		}
		int iw = view.getDrawable().getBounds().width();
		int ih = view.getDrawable().getBounds().height();

		Matrix matrix = view.getImageMatrix();
		// Matrix.getValues fills the first nine slots, where index 0 is the x scale and index 4
		// the y scale.
		float[] values = new float[10];
		matrix.getValues(values);

		float scaleX = values[0]; // x方向的缩放比例
		float scaleY = values[4]; // y方向的缩放比例

		// For example, 200x100 bounds at scale 1.5 give w=300, h=150, truncated to int.
		int w = (int) (iw * scaleX);
		int h = (int) (ih * scaleY);

		// Nothing is reported while the scaled height is zero.
		if (h > 0 && view.childOk != null)
		{
			view.childOk.onSizeChanged(w, h);
		}
	}
}
