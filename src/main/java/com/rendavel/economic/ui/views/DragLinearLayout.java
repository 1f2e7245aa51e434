/*
 * Works as a vertical pager. Every child after index 0 is sized to the layout's full measured
 * size, a drag scrolls between the children, and a release snaps to one of them through
 * DragScrollAnimation. Index 0 holds a pull-to-refresh header that grows with the pull while the
 * first item is shown; a pull of twice the header height starts a refresh through the
 * ActionCallback, and refreshing stays set until resetHeader. Touches are read in
 * dispatchTouchEvent after children get them, and interception begins once a drag passes 15 px.
 */
package com.rendavel.economic.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.ui.views.anim.DragScrollAnimation;
import com.rendavel.economic.ui.views.slidviews.PullRefreshable;
import com.rendavel.economic.ui.views.slidviews.RefreshHeader;

/**
 * 可以拖动的LinearLayout.
 * 
 */
public class DragLinearLayout extends LinearLayout implements
		PullRefreshable {
	private RefreshHeader headerController;// 头文件控制

	private View headerView;// 头文件视图
	private Resources resources;// 资源
	private LayoutInflater inflater;// inflater

	private int itemWidth;// item的宽
	private int itemHeight;// item的高
	private int totalHeight;// 总高
	private int maxScrollY;// 移动最大点

	private int scrollStartY = 0;// 移动初始点
	private int nowSaveY = 0;// 保持y的点

	private float moveDelta;
	private float downY;
	private float rawY;

	private int childCount = 0;// 孩子数量
	private int itemPosition = 0;// 当前item位置
	private ActionCallback startTaskListener;

	private boolean refreshing = false;
	private boolean headSwitchEnabled = true;
	private int headerDownY;
	private int headerTopOffset;// 头文件顶部偏移
	private int headerHeight;// 头文件高度
	private int headerDragDistance;// 头文件拖动距离
	private int headerTriggerDistance;// 头文件激发刷新的移动距离

	public DragLinearLayout(Context context) {
		super(context);
		initView(context);
	}

	public DragLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/** 初始化界面 **/
	private void initView(Context context) {
		this.resources = context.getResources();
		this.inflater = LayoutInflater.from(context);
		// 初始化头文件
		this.headerHeight = (int) resources.getDimension(R.dimen.list_loading);
		this.headerTriggerDistance = headerHeight * 2;// 拉伸的最大点
		this.headerTopOffset = -headerHeight;// 负的用于隐藏
		this.headerView = inflater.inflate(R.layout.slidlist_header, null);
		View loadingHead = this.headerView.findViewById(R.id.loadingHead);
		this.headerController = new RefreshHeader();
		ImageView imgView = (ImageView) this.headerView
				.findViewById(R.id.imagHead);
		TextView txtView = (TextView) this.headerView
				.findViewById(R.id.textInfoHead);
		this.headerController.bindImageView(imgView);
		this.headerController.bindTextView(txtView);
		android.widget.LinearLayout.LayoutParams layoutParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, headerHeight);
		loadingHead.setLayoutParams(layoutParam);
		updateHeaderPadding();
		this.addView(headerView, 0);
	}

	private void handleTouch(MotionEvent ev) {
		handleHeaderTouch(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moveDelta = 0;
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			rawY = ev.getRawY();
			moveDelta = rawY - downY;
			// Moving the finger down gives a positive delta and so a smaller offset; for example,
			// starting at 800 and dragging 300 px down scrolls to 500. The result is clamped to
			// the range 0 to maxScrollY.
			int moveY = (int) (scrollStartY - moveDelta);
			// 限制在可滚动范围内
			if (moveY <= 0) {
				moveY = 0;
			} else if (moveY > maxScrollY) {
				moveY = maxScrollY;
			}
			setNowSaveY(moveY);
			this.scrollTo(0, moveY);

			break;
		case MotionEvent.ACTION_UP:
			rawY = ev.getRawY();
			moveDelta = rawY - downY;
			int targetY = (int) (scrollStartY - moveDelta);

			if (targetY <= 0) {
				itemPosition = 0;
			} else if (targetY > maxScrollY) {
				itemPosition = getChildCount() - 2;
			} else {
				// A release past a quarter of the item height moves one item in the direction of
				// the drag; otherwise the same item is snapped again. With 800 px items the
				// threshold is 200, so a 250 px upward drag advances one item. Dragging past
				// either end jumps to the first or last item.
				int moveLine = (int) (itemHeight / 4);
				float absDel = Math.abs(moveDelta);
				if (moveDelta > 0 && absDel > moveLine) {
					itemPosition--;
				} else if (moveDelta < 0 && absDel > moveLine) {
					itemPosition++;
				}
			}
			scrollToItem(itemPosition);
			break;
		}
	}

	private boolean handleHeaderTouch(MotionEvent ev) {
		boolean result = false;
		if (refreshing) {
			return result;
		}
		if (!this.isHeadSwitchEnabled()) {
			return result;
		}
		// The header reacts only while the first item is the snap target, and not during a refresh
		// or while it is disabled.
		if (scrollStartY > 0) {
			return result;
		}
		int rawY = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			headerDownY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			if (headerDragDistance >= headerTriggerDistance) {
				startRefresh();
			} else {
				resetHeader();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (headerDownY == -1) {
				break;
			}
			headerDragDistance = rawY - headerDownY;
			if (headerDragDistance >= headerTriggerDistance) {
				headerDragDistance = headerTriggerDistance;
				// Re-basing the start point pins the pull at the cap, so moving back up shrinks
				// the header at once instead of first undoing the overshoot.
				headerDownY = rawY - headerDragDistance;
			}
			updateHeaderPadding();
			break;
		}
		if (headerDragDistance > 0) {
			result = true;
		}
		return result;
	}

	/** 修正视图更新 **/
	private void updateHeaderPadding() {
		// Negative padding hides part of the header. With a 60 px header, a distance of 0 gives
		// -35 at top and bottom and hides it fully; 60 gives 0 and shows it whole; the cap of 120
		// gives +30, adding space around it.
		int pvalue = (headerHeight - headerDragDistance) / 2
				+ (headerDragDistance == 0 ? 5 : 0);
		if (headerView != null) {
			headerView.setPadding(0, -pvalue, 0, -pvalue);
		}
	}

	/**
	 * 滚动到item.
	 * 
	 */
	public void scrollToItem(int position) {
		// Valid positions run from 0 to childCount - 2, because the header is a child but not an
		// item; any other position is ignored.
		if (position < 0 || position >= (getChildCount() - 1)) {
			return;
		}
		this.itemPosition = position;
		// The animation starts from the last scrolled offset. scrollStartY is set to the target at
		// once, so the next drag is measured from the snapped item.
		int targetY = itemPosition * itemHeight;
		Animation animation = new DragScrollAnimation(this, itemHeight,
				getNowSaveY(), targetY);
		startAnimation(animation);
		// 设置
		scrollStartY = targetY;
		moveDelta = 0;
	}

	/**
	 * 延时滚动到item.
	 * 
	 */
	public void scrollToItemDelayed(int item, long millis) {
		DragScrollRunnable r = new DragScrollRunnable(this, item);
		postDelayed(r, millis);
	}

	@Override
	public boolean isRefreshing() {
		return this.refreshing;
	}

	@Override
	public void addView(View item) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				itemWidth, itemHeight);
		super.addView(item, params);
	}

	@Override
	public void addView(View item, int index) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				itemWidth, itemHeight);
		super.addView(item, index, params);
	}

	@Override
	public void resetHeader() {
		refreshing = false;
		headerDragDistance = 0;
		updateHeaderPadding();
		// This is the only place refreshing returns to false; the header collapses and the current
		// item is snapped again.
		scrollToItem(itemPosition);
	}

	@Override
	public void resetFooter() {
	}

	@Override
	public boolean isFootLoading() {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first and their result is returned unchanged; the drag logic then
		// sees every event, including ones a child consumed.
		boolean result = super.dispatchTouchEvent(ev);
		handleTouch(ev);
		return result;
	}

	/**
	 * 开始刷新.
	 */
	public void startRefresh() {
		if (headerController != null) {
			headerController.showRefreshing();
		}
		headerDragDistance = headerHeight;
		updateHeaderPadding();
		refreshing = true;

		if (startTaskListener != null) {
			startTaskListener.onAction();
		}
	}

	public boolean isHeadSwitchEnabled() {
		return headSwitchEnabled;
	}

	public int getItemPosition() {
		return itemPosition;
	}

	public int getNowSaveY() {
		return nowSaveY;
	}

	public ActionCallback getOnStartTaskListener() {
		return startTaskListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = super.onInterceptTouchEvent(ev);
		// Once a drag exceeds 15 px the layout intercepts, so children stop receiving the gesture.
		if (Math.abs(moveDelta) > 15) {
			result = true;
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		itemWidth = MeasureSpec.getSize(widthMeasureSpec);
		itemHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (itemWidth <= 0 || itemHeight <= 0) {
			return;
		}
		setMeasuredDimension(itemWidth, itemHeight);
		childCount = getChildCount();
		// The header does not count: a header plus 3 items at 800 px gives a totalHeight of 2400
		// and a maxScrollY of 1600, the offset of item 2.
		totalHeight = (childCount - 1) * itemHeight;
		maxScrollY = totalHeight - itemHeight;
		for (int i = 1; i < childCount; i++) {
			View item = this.getChildAt(i);
			LinearLayout.LayoutParams layoutParam = (LayoutParams) item
					.getLayoutParams();
			layoutParam.height = itemHeight;
			layoutParam.width = itemWidth;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps the gesture coming here even when no child consumes ACTION_DOWN.
		return true;
	}

	/**
	 * 设置滑动头文件是否启用.
	 */
	public void setHeadSwitch(boolean headSwitch) {
		this.headSwitchEnabled = headSwitch;
	}

	public void setNowSaveY(int nowSaveY) {
		this.nowSaveY = nowSaveY;
	}

	public void setOnStartTaskListener(ActionCallback startTaskListener) {
		this.startTaskListener = startTaskListener;
	}
}
