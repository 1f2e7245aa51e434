/*
 * An ImageView that records the sizes from its last measure spec and holds a SizeChangeListener
 * set by its parent layout. It also queues an ImageScaleTask on itself at construction, so the
 * task runs from the message queue after the view is created.
 */
package com.rendavel.economic.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageBgView extends ImageView {
	private int measuredWidth;
	private int measuredHeight;
	SizeChangeListener childOk = null;

	public ImageBgView(Context context) {
		super(context);
		init(context);
	}

	public ImageBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		context.getResources();
		
		post(new ImageScaleTask(this));
	}

	/**
	 * 获取关于ImaseBg的孩子控制.
	 * 
	 * @return 接口来自 {@link SizeChangeListener}.
	 */
	public SizeChangeListener getChildOk() {
		return childOk;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// These are spec sizes, which can differ from the final measured size when the spec is not
		// exact.
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
	}

	/**
	 * 设置子监听回调.
	 * 
	 * @param childOk
	 *            接口来自 {@link SizeChangeListener}.
	 */
	public void setChildOk(SizeChangeListener childOk) {
		this.childOk = childOk;
	}
}
