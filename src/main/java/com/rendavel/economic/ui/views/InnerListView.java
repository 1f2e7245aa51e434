/*
 * A ListView for use inside a ScrollView. While a touch is down, it asks the registered ScrollView
 * not to intercept, so the list receives vertical drags; on release or cancel it allows
 * interception again. Nothing changes until setParentScrollView supplies the ScrollView.
 */
package com.rendavel.economic.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

public class InnerListView extends ListView {
	private ScrollView parentScroll = null;

	public InnerListView(Context context) {
		super(context);
	}

	public InnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A flag of true lets the parent intercept, so the value is inverted for
	 * requestDisallowInterceptTouchEvent.
	 */
	private void setParentScrollAble(boolean flag) {
		if (this.getParentScrollView() != null) {
			this.getParentScrollView().requestDisallowInterceptTouchEvent(
					!flag);
		}
	}

	/**
	 * getParentScrollView.
	 * 
	 * @return ScrollView.
	 */
	public ScrollView getParentScrollView() {
		return parentScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			setParentScrollAble(false);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setParentScrollAble(true);
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * setParentScrollView.
	 * 
	 * @param parentScroll
	 *            ScrollView.
	 */
	public void setParentScrollView(ScrollView parentScroll) {
		this.parentScroll = parentScroll;
	}
}
