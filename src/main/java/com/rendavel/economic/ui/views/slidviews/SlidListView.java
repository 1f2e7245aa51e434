/*
 * ListView that adds a pull-down header row and a pull-up footer row around the adapter's rows.
 * onTouchEvent records the visible range for each event, gives it to handleHeadTouch while
 * position 0 is on screen and, unless that consumed it, to handleFootTouch while the footer row is
 * on screen, then always passes it on so the list still scrolls. Each handler tracks its pull,
 * sizes its row, and on release at twice the row height starts loading and notifies the
 * OnHeadFootTaskListener. The row then stays open and its handler ignores touches until
 * resetHeader or resetFooter, or one of their aliases, is called.
 */
package com.rendavel.economic.ui.views.slidviews;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavel.economic.R;

/**
 * 实现ListView的刷新开关
 * 
 */
public class SlidListView extends ListView implements PullRefreshable {
	/********* 头部相关定义 **************/
	private int headHeight; // 最大下拉距离
	private int headThreshold = 40; // 头部加载视图高度
	private int headPull = 0; // 记录用户的下拉幅度
	/**
	 * Values of 0 or below, including -1 after a reset, make the next move the start point.
	 */
	private int headTouchY = -1; // 触摸开始时的位置
	private boolean headLoading = false; // 是否正在加载
	private boolean headEnabled = true;	// 是否启用头部下拉
	/********* 底部相关定义 **************/
	private int footThreshold = 40; // 底部加载视图高度
	private int footMaxPull; // 控制最大OverScroll距离
	private int footPull = 0; // 用户的上拉幅度
	private int footTouchY = -1; // 触摸开始时的位置
	private boolean footLoading = false; // 是否正在加载

	private boolean footEnabled = true; // 是否启用底部上拉

	/*********** 头尾共同使用的工具 ********/
	private Resources resources;
	private OnScrollListener scrollListener;
	private LayoutInflater inflater; // 布局工具

	private RefreshHeader headHelper; // 头部辅助类
	private RefreshHeader footHelper;

	private View headView;// 头部局布
	private View footView;

	private BaseAdapter adapter;
	private int lastVisiblePos; // 最后一个可见节点下标
	private int totalCount; // 共有多少项

	int pendingCount = 0;
	private int firstVisiblePos = 0;

	private OnHeadFootTaskListener onStartTaskListener = null;

	private void initView(Context context) {
		resources = context.getResources();
		headThreshold = (int) resources.getDimension(R.dimen.list_loading);

		// A head refresh needs twice the row height, e.g. 120px when list_loading is 60px; the
		// footer uses the same sizes.
		headHeight = headThreshold * 2;
		footThreshold = headThreshold;
		footMaxPull = footThreshold * 2;
		inflater = LayoutInflater.from(context);

		/*********** 头 ************/
		headView = inflater.inflate(R.layout.slidlist_header, null);

		View linearHeadLayout = headView.findViewById(R.id.loadingHead);
		ImageView imageHead = (ImageView) headView.findViewById(R.id.imagHead);
		TextView textHead = (TextView) headView.findViewById(R.id.textInfoHead);
		headHelper = new RefreshHeader();
		headHelper.bindImageView(imageHead);
		headHelper.bindTextView(textHead);
		linearHeadLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, headThreshold));

		// The header is not selectable and counts in getCount, so position 0 is this row.
		addHeaderView(headView, null, false);

		/********* 尾 ************/
		footView = inflater.inflate(R.layout.slidlist_footer, null);

		View linearFootLayout = footView.findViewById(R.id.loadingFT);
		footHelper = new RefreshHeader();
		ImageView imageFoot = (ImageView) footView.findViewById(R.id.imagFoot);

		TextView textFoot = (TextView) footView.findViewById(R.id.textInfoFoot);
		footHelper.bindImageView(imageFoot);
		footHelper.bindTextView(textFoot);
		linearFootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, footThreshold));

		// The footer also counts in getCount: with ten data rows getCount is 12 and position 11 is
		// the footer.
		addFooterView(footView, null, false);

		scrollListener = new ListScrollListener(this);
		setOnScrollListener(scrollListener);

		// Both rows start collapsed.
		updateHeadLayout();
		updateFootLayout();

		setHeaderDividersEnabled(false);
		setFooterDividersEnabled(false);
	}

	/**
	 * 手势处理函数
	 *
	 * @return 如果Overscroll滚动了相应的offset，返回True
	 */
	private boolean handleHeadTouch(MotionEvent ev) {
		// 正在加载，则不处理
		if (headLoading || !headEnabled) {
			return false;
		}
		int curY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			headTouchY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A gesture that began with the list scrolled starts its pull at the first move seen
			// after position 0 comes into view.
			if (headTouchY <= 0) { // 每一次用户操作的入口
				headTouchY = (int) ev.getRawY();
			}
			curY = (int) ev.getRawY();
			headPull = (curY - headTouchY);

			// Capping moves the start point too, so reversing shrinks the pull at once: headHeight
			// 120, start 100, finger 260 gives 120 and start 140.
			if (headPull >= headHeight) {
				// 已经到最大拉伸距离
				headPull = headHeight;
				headTouchY = curY - headPull;
			}
			updateHeadLayout();
			// Returning true here keeps handleFootTouch from seeing this move; the list still
			// scrolls.
			if (headPull > 0) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Captured before resetHeader sets the pull to 0, so a release after a pull still
			// reports handled.
			boolean pulled = headPull > 0;
			if (headPull >= headHeight) {
				startRefresh();
			} else {
				resetHeader();
			}
			return pulled;
		}
		return false;
	}

	private boolean handleFootTouch(MotionEvent ev) {
		if (footLoading || !footEnabled) {
			return false;
		}

		int curY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			footTouchY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (footTouchY <= 0) {
				// 每一次用户操作的入口
				footTouchY = (int) ev.getRawY();
			}
			curY = (int) ev.getRawY();
			// Upward travel counts as positive here, the reverse of the head pull.
			footPull = (footTouchY - curY);

			if (footPull >= footMaxPull) {
				// 已经到最大拉伸距离
				footPull = footMaxPull;
				// Same cap as the header: footMaxPull 120, start 500, finger 340 gives 120 and
				// start 460.
				footTouchY = curY + footPull;
			}
			updateFootLayout();
			// 始终保持footView在屏幕内可见
			setSelection(getCount() - 1);
			break;
		case MotionEvent.ACTION_UP:
			if (footPull >= footMaxPull) {
				startFootLoading();
			} else {
				resetFooter();
			}
		}
		// Always false, so the foot pull never blocks anything.
		return false;
	}

	private void updateHeadLayout() {
		// Open, the row is exactly headPull px tall with no padding, e.g. 50 for a 50px pull; at 0
		// or below it is GONE with negative padding.
		int offset = 0;
		// 没有下拉时隐藏头部
		if (headPull <= 0) {
			headView.setVisibility(View.GONE);
			offset = 5 + (headThreshold - headPull) / 2;
		} else {
			headView.setVisibility(View.VISIBLE);
		}
		headView.setPadding(0, -offset, 0, -offset);

		android.widget.AbsListView.LayoutParams lp = new
		android.widget.AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, headPull);
		headView.setLayoutParams(lp);
		headView.requestLayout();
	}

	private void resetHeadState() {
		headPull = 0;
		headTouchY = -1;
		headLoading = false;
	}

	private void updateFootLayout() {
		// Same padding rule as SlidLinearLayout: with footThreshold 60, a pull of 0 gives -35 per
		// side (hidden), 60 gives 0, 120 gives +30.
		int invertedPad = (footThreshold - footPull)
				/ 2
				+ (footPull == 0 ? 5 : 0);
		footView.setPadding(0, -invertedPad, 0, -invertedPad);
	}

	private void resetFootState() {
		footPull = 0;
		footTouchY = -1;
		footLoading = false;
	}

	@Override
	public boolean isRefreshing() {
		return headLoading;
	}

	@Override
	public void resetHeader() {
		// Clears headLoading so handleHeadTouch accepts pulls again, then restores the hint and
		// hides the row.
		resetHeadState();
		if (headHelper != null) {
			headHelper.showPullHint();
		}
		updateHeadLayout();
	}

	@Override
	public boolean isFootLoading() {
		return footLoading;
	}

	@Override
	public void resetFooter() {
		// Clears footLoading so the next upward pull is handled, then shows the foot hint and
		// collapses the footer.
		resetFootState();
		if (footHelper != null) {
			footHelper.showFootHint();
		}
		updateFootLayout();
	}

	public void startRefresh() {
		if (null != headHelper) {
			headHelper.showRefreshing();
		}
		// A pull of headThreshold keeps the header row open at its full content height while
		// loading.
		headPull = headThreshold;
		updateHeadLayout();

		// Set before the callback, so isRefreshing is already true inside onHeadStart.
		headLoading = true;
		if(null!=onStartTaskListener) {
			onStartTaskListener.onHeadStart();
		}
	}

	public void startFootLoading() {
		if (null != footHelper) {
			footHelper.showFootLoading();
		}
		footPull = footThreshold;
		updateFootLayout();
		// Scrolls to the footer so the loading row stays on screen.
		setSelection(getCount() - 1);
		footLoading = true;
		if(null!=onStartTaskListener) {
			onStartTaskListener.onFootStart();
		}
	}

	// The screens name the same four steps in several ways.
	public void headComplete() { resetHeader(); }
	public void finishHead() { resetHeader(); }
	public void hideHeadLoading() { resetHeader(); }
	public void onHeadTaskFinished() { resetHeader(); }
	public void stopHeadRefresh() { resetHeader(); }
	public void footComplete() { resetFooter(); }
	public void hideFootLoading() { resetFooter(); }
	public void onFootTaskFinished() { resetFooter(); }
	public void stopFootRefresh() { resetFooter(); }
	public void startHeadTask() { startRefresh(); }
	public void startFootTask() { startFootLoading(); }
	/**
	 * True while either row is loading.
	 */
	public boolean isLoading() { return headLoading || footLoading; }
	/**
	 * Ends both tasks at once, each with its own hint text.
	 */
	public void resetState() { resetHeader(); resetFooter(); }

	public void setFootSwitch(boolean mFootEnabled) {
		this.footEnabled = mFootEnabled;
	}

	public void setHeadSwitch(boolean headEnabled) {
		this.headEnabled = headEnabled;
	}

	public OnHeadFootTaskListener getOnStartTaskListener() {
		return onStartTaskListener;
	}

	public void setOnStartTaskListener(OnHeadFootTaskListener onStartTaskListener) {
		this.onStartTaskListener = onStartTaskListener;
	}

	public BaseAdapter getmBaseAdapter() {
		return adapter;
	}

	public void setmBaseAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Snapshot of the visible range for this event, taken before the list scrolls for it.
		lastVisiblePos = getLastVisiblePosition();
		firstVisiblePos = getFirstVisiblePosition();
		totalCount = getCount();
		boolean handled = false;
		// Position 0 is the header row, so the head handler only sees events while the list is at
		// its top.
		if (firstVisiblePos == 0) {
			handled = handleHeadTouch(ev);
		}
		// The foot handler runs only when the last visible position is the footer row and the head
		// handler did not take the event.
		if (!handled && totalCount > 0
				&& lastVisiblePos >= totalCount - 1) {
			handleFootTouch(ev);
		}
		// Always defers to ListView, so normal scrolling and clicks go on during pulls.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// With header and footer rows present, ListView's getAdapter returns a wrapper, so the
		// caller's own adapter is kept here; any other adapter type leaves the stored one
		// unchanged.
		if (adapter instanceof BaseAdapter) {
			setmBaseAdapter((BaseAdapter) adapter);
		}
	}

	public SlidListView(Context context) {
		super(context);
		initView(context);
	}

	public SlidListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SlidListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
}
