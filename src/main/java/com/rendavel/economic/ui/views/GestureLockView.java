/*
 * Implements a 3×3 gesture lock. Nine TextView cells sit on a square grid, touch moves add cells
 * to an ordered selection, and dispatchDraw draws the path over them. On release the selected
 * indices, 0 to 8 in row-major order, are joined into a string and passed to the
 * TextResultListener. The cell backgrounds are then restored, and a GestureResetTask is posted for
 * one second later. The view intercepts every touch, so the cells themselves get no events.
 */
package com.rendavel.economic.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendavel.economic.R;

import java.util.ArrayList;

/**
 * <p>
 * ClassDescribe:手势密码控件 :)
 * </p>
 * 
 */
public class GestureLockView extends ViewGroup {
	private Resources resources;

	private int textColor;
	private int cellRadius;
	private int viewSize;

	private float lineWidth;
	private Paint linePaint;
	private int lineColor;

	/**
	 * Both arrays hold the same three centre coordinates set in onMeasure, so the code reads
	 * either one for x or for y.
	 */
	private int[] rowCoords = new int[3];
	private int[] columnCoords = new int[3];
	private int normalResId = R.drawable.gesture_normal;
	private int pressResId = R.drawable.gesture_press;

	/**
	 * Holds cell indices as Integers in selection order; duplicates are refused, so a cell appears
	 * at most once.
	 */
	private ArrayList selectedCells = new ArrayList();
	/**
	 * When false, the path is still recorded and reported, but nothing is highlighted or drawn.
	 */
	private boolean linesVisible = true;
	boolean touching = false;

	boolean drawTrail = false;
	private float touchX;
	private float touchY;

	private TextResultListener gestureResultListener = null;

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public GestureLockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void selectCellAt(float x, float y) {
		int offset = cellRadius;
		int col = 1;
		// Starts at the middle column and steps one column toward the touch until it is within one
		// cell radius of a centre. A point in the gap between cells, within two radii but not one,
		// selects nothing. Rows are then searched the same way. Example at size 600 (centres 120,
		// 300 and 480, radius 60): x 470 steps from 300 to 480 and hits column 2, and y 310 hits
		// row 1, giving cell 2 + 1*3 = 5.
		for (int i = 0; i < rowCoords.length && col <= rowCoords.length - 1
				&& col >= 0; i++) {
			float dx = x - rowCoords[col];
			float ax = Math.abs(dx);
			if (ax <= offset) {
				int row = 1;
				for (int j = 0; j < columnCoords.length
						&& row <= columnCoords.length - 1 && row >= 0; j++) {
					float dy = y - columnCoords[row];
					float ay = Math.abs(dy);
					if (ay <= offset) {
						int cellIndex = col + row * 3;
						if (!selectedCells.contains(cellIndex)) {
							selectedCells.add(cellIndex);
							TextView cell = (TextView) this.getChildAt(cellIndex);
							if (linesVisible) {
								cell.setBackgroundResource(pressResId);
							}
						}
						break;
					} else if (ay <= 2 * offset) {
						break;
					} else if (dy > 0) {
						row++;
					} else {
						row--;
					}
				}
				break;
			} else if (ax <= 2 * offset) {
				break;
			} else if (dx > 0) {
				col++;
			} else {
				col--;
			}
		}
	}

	private void initView(Context context) {
		resources = context.getResources();
		this.textColor = resources.getColor(R.color.white);
		this.lineColor = resources.getColor(R.color.gesture_line);
		this.lineWidth = resources.getDimension(R.dimen.gesture_line);
		for (int i = 0; i < 9; i++) {
			TextView cell = new TextView(context);
			cell.setTextColor(textColor);
			cell.setGravity(Gravity.CENTER);// 文字显示位置 居中
			cell.setBackgroundResource(normalResId);
			addView(cell);
		}
		linePaint = new Paint();
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setColor(this.lineColor);
	}

	/**
	 * 设置是否显示线.
	 * 
	 * @param visible
	 *            {@code true}显示, {@code false}不显示.
	 */
	public void setLineVisible(boolean visible) {
		this.linesVisible = visible;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!touching) {
			return;
		}
		// Each selected centre is joined to the one before it and marked with a dot of radius
		// lineWidth; the trail then runs from the last centre to the finger while drawTrail is
		// set.
		float lastX = -1, lastY = -1;
		for (int i = 0; i < selectedCells.size(); i++) {
			int cellIndex = (Integer) selectedCells.get(i);
			int col = cellIndex % 3;// 列
			int row = cellIndex / 3;// 行
			float cellX, cellY;
			if (i == 0) {
				cellX = rowCoords[col];
				cellY = columnCoords[row];
			} else {
				cellX = rowCoords[col];
				cellY = columnCoords[row];
				if (linesVisible) {
					canvas.drawLine(lastX, lastY, cellX, cellY, linePaint);
				}
			}
			lastX = cellX;
			lastY = cellY;
			if (linesVisible) {
				canvas.drawCircle(lastX, lastY, lineWidth, linePaint);
			}
		}
		if (this.drawTrail && lastX != -1 && linesVisible) {
			canvas.drawLine(lastX, lastY, touchX, touchY, linePaint);
		}
	}

	/**
	 * 获取手势密码回调借口.
	 * 
	 * @return listener.
	 */
	public TextResultListener getOnGestureResultListener() {
		return gestureResultListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			int col = i % 3;
			int row = i / 3;
			// Cell i sits at column i % 3 and row i / 3, in a square two radii wide around its
			// centre.
			int cl = columnCoords[col] - this.cellRadius;
			int cr = columnCoords[col] + this.cellRadius;
			int ct = rowCoords[row] - this.cellRadius;
			int cb = rowCoords[row] + this.cellRadius;
			TextView cell = (TextView) this.getChildAt(i);
			if (cell != null) {
				cell.layout(cl, ct, cr, cb);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int viewSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int viewSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (viewSizeHeight <= 0 && viewSizeWidth <= 0) {
			return;
		}
		// A zero dimension takes the value of the other, and otherwise the smaller one wins, so
		// the measured size is square.
		if (viewSizeWidth == 0) {
			viewSizeWidth = viewSizeHeight;
		} else if (viewSizeHeight == 0) {
			viewSizeHeight = viewSizeWidth;
		} else {
			viewSizeHeight = Math.min(viewSizeWidth, viewSizeHeight);
		}
		viewSize = viewSizeHeight;
		setMeasuredDimension(viewSize, viewSize);

		// The radius is a tenth of the side and centres are three radii apart, which leaves one
		// radius of gap between cells and one at each edge; a 600 px view gives a radius of 60 and
		// centres at 120, 300 and 480.
		cellRadius = viewSize / 10;
		columnCoords[1] = viewSize / 2;
		columnCoords[0] = columnCoords[1] - cellRadius * 3;
		columnCoords[2] = columnCoords[1] + cellRadius * 3;
		rowCoords[1] = viewSize / 2;
		rowCoords[0] = rowCoords[1] - cellRadius * 3;
		rowCoords[2] = rowCoords[1] + cellRadius * 3;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		this.touchX = e.getX();
		this.touchY = e.getY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.getParent().requestDisallowInterceptTouchEvent(false);// 允许父控件拦截事件
			touching = true;
			drawTrail = true;
			selectedCells.clear();
			selectCellAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			selectCellAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_UP:
			// Indices are appended in selection order, so the diagonal from the top left gives
			// "048"; an empty selection reports an empty string.
			StringBuilder gesBuil = new StringBuilder();
			for (int i = 0; i < selectedCells.size(); i++) {
				Integer cell = (Integer) selectedCells.get(i);
				gesBuil.append(cell);
				TextView cellView = (TextView) this.getChildAt(cell);
				cellView.setBackgroundResource(normalResId);
			}
			if (gestureResultListener != null) {
				gestureResultListener.onResult(gesBuil.toString());
			}
			drawTrail = false;
			this.postDelayed(new GestureResetTask(this), 1000);
			this.getParent().requestDisallowInterceptTouchEvent(true);// 禁止父控件拦截事件
			break;
		}
		this.invalidate();
		return true;
	}

	/**
	 * 设置手势线的颜色.
	 * 
	 * @param resId
	 *            colorRes.
	 */
	public void setLineColor(int resId) {
		// Takes a colour resource id, not a colour value.
		int color = resources.getColor(resId);
		this.linePaint.setColor(color);
	}

	/**
	 * 设置手势线的宽度.
	 * 
	 * 
	 * @param resId
	 *            dimensRes.
	 */
	public void setLineWidth(int resId) {
		// Only the paint stroke changes; the dot radius in dispatchDraw still uses the width read
		// at init.
		float width = resources.getDimension(resId);
		this.linePaint.setStrokeWidth(width);
	}

	/**
	 * 设置手势密码回调借口.
	 * 
	 * @param listener
	 *            接口来自 {@link TextResultListener}.
	 */
	public void setOnGestureResultListener(TextResultListener listener) {
		gestureResultListener = listener;
	}

}
