/*
 * Animation that counts a TextView up from zero to a BigDecimal target. Each frame's value is
 * written through MoneyFormatter.formatAmount, unless a fixed text is set, in which case that text
 * is written instead. The end callback writes the final value again.
 */
package com.rendavel.economic.ui.views.anim;

import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.rendavel.economic.core.MoneyFormatter;

import java.math.BigDecimal;

/**
 * 数理文字显示动画
 *
 */
public class NumberTextAnimation extends Animation implements Animation.AnimationListener
{
	private TextView textView = null;
	private String fixedText = null;
	private BigDecimal targetValue = null;
	private BigDecimal currentValue = null;

	/**
	 * 
	 * @param textView
	 * @param targetValue
	 *            目标数值
	 */
	public NumberTextAnimation(TextView textView, BigDecimal targetValue)
	{
		this.textView = textView;

		// A null target becomes zero, so later compareTo and multiply calls have a value.
		if (targetValue == null)
		{
			targetValue = new BigDecimal(0);
		}

		setTargetValue(targetValue);

		BigDecimal comp = BigDecimal.valueOf(0.1);

		// Targets up to 0.1 animate for 500 ms, and larger ones for 800 ms.
		if (targetValue == null || targetValue.compareTo(comp) <= 0)
		{
			this.setDuration(500);
		}
		else
		{
			this.setDuration(800);
		}

		setAnimationListener(this);
	}

	public BigDecimal getTargetValue()
	{
		return targetValue;
	}

	public void setFixedText(String fixedText)
	{
		this.fixedText = fixedText;
	}

	/**
	 * Null is stored as zero.
	 */
	public void setTargetValue(BigDecimal targetValue)
	{
		this.targetValue = targetValue;

		if (this.targetValue == null)
		{
			this.targetValue = new BigDecimal(0);
		}
	}

	/**
	 * 帧数操作
	 */
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		super.applyTransformation(interpolatedTime, t);

		BigDecimal comp = BigDecimal.valueOf(0.02);

		// Targets of 0.02 or less get no per-frame text. Only onAnimationEnd writes them.
		if (textView != null && targetValue != null && targetValue.compareTo(comp) > 0)
		{
			if (interpolatedTime < 1.0f)
			{
				// The BigDecimal holds the float's exact binary value. For example, 0.3f becomes
				// 0.300000011920928955078125, so the product carries many digits into
				// formatAmount.
				BigDecimal interValue = new BigDecimal(interpolatedTime);
				currentValue = targetValue.multiply(interValue);
			}
			else
			{
				// The final frame shows the exact target rather than a float product.
				currentValue = getTargetValue();
			}

			if (TextUtils.isEmpty(fixedText))
			{
				String text = MoneyFormatter.formatAmount(currentValue);
				textView.setText(text);
			}
			else
			{
				textView.setText(fixedText);
			}
		}
	}

	/**
	 * 结束
	 */
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Runs without the 0.02 threshold, so small targets are still shown once the animation
		// ends.
		if (TextUtils.isEmpty(fixedText))
		{
			String text = MoneyFormatter.formatAmount(getTargetValue());
			textView.setText(text);
		}
		else
		{
			textView.setText(fixedText);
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
