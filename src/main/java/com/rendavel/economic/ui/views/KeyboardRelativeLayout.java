/*
 * RelativeLayout that, on every layout pass, scrolls the ScrollView with id scrollView so that a
 * focused EditText registered with addEditText comes into view. onMeasure finds that ScrollView by
 * searching this view and its descendants, and onLayout then uses it. Registered fields are kept
 * in a list without duplicates. The target offset is built by walking up from the field and adding
 * each ancestor's top.
 */
package com.rendavel.economic.ui.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;

import java.util.ArrayList;

/**
 * 父容器是scrollview(该view的id必须为：scrollView)
 * 添加到该容器的EditText
 * 
 *
 */
public class KeyboardRelativeLayout extends RelativeLayout
{
	private int currentHeight = 0;
	private int initialHeight = 0;
	private int otherScroll = 0;

	private ScrollView scrollView;
	private ArrayList<EditText> editTexts = new ArrayList<EditText>();

	public KeyboardRelativeLayout(Context context)
	{
		super(context);
	}

	public KeyboardRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public KeyboardRelativeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Only fields registered here are checked for focus during layout, and adding one twice has no
	 * effect.
	 */
	public void addEditText(EditText editText)
	{
		if (!editTexts.contains(editText))
		{
			editTexts.add(editText);
		}
	}

	@Override
	public void computeScroll()
	{
		super.computeScroll();
	}

	/**
	 * Returns the stored extra scroll value and logs it on every call.
	 */
	public int getOtherScroll()
	{
		Logger.logError("otherScroll 77--->>" + otherScroll);
		return otherScroll;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// The first layout pass stores its bottom as initialHeight, and the next stores its bottom
		// as currentHeight. Later passes change neither.
		if (initialHeight <= 0)
		{
			initialHeight = b;
		}
		else if (currentHeight <= 0)
		{
			currentHeight = b;
		}

		super.onLayout(changed, l, t, r, b);

		// Each registered field that has focus triggers a scroll. With no fields registered, the
		// view scrolls to the bottom.
		if (scrollView != null && editTexts.size() > 0)
		{
			for (int i = 0; i < editTexts.size(); i++)
			{
				EditText editText = editTexts.get(i);
				if (!editText.isFocused()) continue;

				int h = editText.getHeight();

				ViewGroup viewGroup = (ViewGroup) editText.getParent();
				ViewGroup sView = (ViewGroup) viewGroup.getParent();

				// y adds the field's top and each ancestor's top until the ScrollView is reached,
				// then the ScrollView's own top. For example, tops of 40, 300 and 0 give y=340.
				int y = 0;
				y = y + editText.getTop();
				y = y + viewGroup.getTop();

				while (sView != null && !(sView instanceof ScrollView))
				{
					viewGroup = (ViewGroup) viewGroup.getParent();
					sView = (ViewGroup) viewGroup.getParent();

					y = y + viewGroup.getTop();
				}

				y = y + sView.getTop();

				// A focused field with its offset no larger than its own height makes the
				// ScrollView scroll fully down instead.
				if (y > h)
				{
					scrollView.scrollTo(0, y);
				}
				else
				{
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}
		}
		else
		{
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		scrollView = (ScrollView) this.findViewById(R.id.scrollView);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setOtherScroll(int otherScroll)
	{
		this.otherScroll = otherScroll;
	}
}
