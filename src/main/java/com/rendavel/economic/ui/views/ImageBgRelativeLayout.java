/*
 * Extends RelativeLayout. When measured, it finds its background ImageBgView and its button row by
 * id and registers an ImageBgHeightListener built from itself on the background view. Maximum
 * action sizes are read from dimension resources at construction.
 */
package com.rendavel.economic.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rendavel.economic.R;

/**
 * 带背景图片的活动布局.
 * 
 */
public class ImageBgRelativeLayout extends RelativeLayout {
	private ImageBgView bgView;
	LinearLayout itemLayout;
	private int measuredWidth;
	private int measuredHeight;
	private int maxActionWidth;
	private int maxActionHeight;

	public ImageBgRelativeLayout(Context context) {
		super(context);
		readDimensions(context);
	}

	public ImageBgRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readDimensions(context);
	}

	/** 读取资源 **/
	private void readDimensions(Context context) {
		Resources resources = context.getResources();
		this.maxActionWidth = (int) resources
				.getDimension(R.dimen.action_maxwidth);
		this.maxActionHeight = (int) resources
				.getDimension(R.dimen.action_maxheight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		ViewGroup parent = (ViewGroup) this.getParent();
		// The lookup waits for measurement because inflated children are attached after the
		// constructor runs; while the background view is missing, each measure tries again.
		if (bgView == null) {
			bgView = (ImageBgView) findViewById(R.id.img_bg);
			itemLayout = (LinearLayout) findViewById(R.id.item_btn);
			if (bgView != null) {
				bgView.setChildOk(new ImageBgHeightListener(this));
			}
		}
	}
}
