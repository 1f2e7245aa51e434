/*
 * Vertical LinearLayout that puts a pull-to-refresh header in front of its own children and lets
 * it be dragged open when the first visible child is at its top. onInterceptTouchEvent takes over
 * a gesture once the finger steps down more than 6px while that child is at its top; onTouchEvent
 * then runs handleTouch, which tracks pullOffset and sizes the header through its padding.
 * Releasing at the full pull calls startRefresh, which shows the refreshing text and notifies the
 * OnStartTaskListener; the header then stays open and ignores touches until resetHeader.
 * touchStartY is shared by both touch paths.
 */
package com.rendavel.economic.ui.views.slidviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.ui.activitys.WebPageActivity;

/**
 * 带下拉刷新头部的布局
 *
 */
public class SlidLinearLayout extends LinearLayout implements PullRefreshable {
    /**
     * Header content height from R.dimen.list_loading; the header shows fully when pullOffset
     * equals it.
     */
    private int headHeight;
    /**
     * 控制最大下拉距离
     */
    private int maxPull;
    /**
     * Finger travel in px since touchStartY, capped at maxPull; negative while dragging upward.
     */
    private int pullOffset;
    /**
     * Raw Y the pull is measured from; -1 after resetState, which makes ACTION_MOVE do nothing
     * until a down or an intercepted move sets it again.
     */
    private int touchStartY;
    private boolean loading = false;

    private boolean headEnabled = true; // 是否启用头部下拉
    private Resources resources;
    private LayoutInflater inflater; // 布局工具
    private Scroller scroller;

    private RefreshHeader headHelper;
    private View headView;// 头部局布

    private OnStartTaskListener onStartTaskListener;
    @SuppressLint("NewApi")
    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        resources = context.getResources();
        headHeight = (int) resources.getDimension(R.dimen.list_loading);

        // A release refreshes only after a full pull of twice the header height, e.g. 120px when
        // list_loading is 60px.
        maxPull = headHeight * 2;

        scroller = new Scroller(context);
        inflater = LayoutInflater.from(context);
        headView = inflater.inflate(R.layout.slidlist_header, null);

        View linearHeadLayout = headView.findViewById(R.id.loadingHead);
        ImageView imageHead = (ImageView) headView.findViewById(R.id.imagHead);
        TextView textHead = (TextView) headView.findViewById(R.id.textInfoHead);
        headHelper = new RefreshHeader();
        headHelper.bindImageView(imageHead);
        headHelper.bindTextView(textHead);
        linearHeadLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, headHeight));

        updateHeadPadding();
        // Index 0 puts the header before every child inflated from XML, which the loop in
        // onInterceptTouchEvent relies on by starting at 1.
        addView(headView, 0);

        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private boolean handleTouch(MotionEvent ev) {
        // While refreshing or disabled no event is consumed, so the header cannot be dragged.
        if (loading || !isHeadEnabled()) {
            return false;
        }
        // Raw screen Y does not shift when the header padding moves this layout's contents.
        int headYxTop = (int) ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) ev.getRawY();
                // Consuming ACTION_DOWN keeps the rest of the gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchStartY == -1) {
                    break;
                } else {
                    pullOffset = headYxTop - touchStartY;
                    // Moving touchStartY with the cap makes a reversing finger shrink the pull at
                    // once: with maxPull 120 and start 100, a finger at 260 caps at 120 and moves
                    // the start to 140, so going back to 250 gives 110.
                    if (pullOffset >= maxPull) {
                        pullOffset = maxPull;
                        touchStartY = headYxTop - pullOffset;
                    }
                    updateHeadPadding();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a release at the full maxPull starts a refresh; any shorter pull collapses
                // the header again.
                if (pullOffset >= maxPull) {
                    startRefresh();
                } else {
                    resetHeader();
                }
                break;
        }
        // True while the header is open: after startRefresh pullOffset equals headHeight, after
        // resetHeader it is 0.
        return pullOffset > 0;
    }

    /**
     * 判断View是否在顶部
     */
    private boolean isViewAtTop(MotionEvent event, View view) {
        // view is the first visible child after the header; null, when the layout holds only the
        // header, counts as not at top.
        if (null != view) {
            if (view instanceof ListView) {
                // The list counts as at top when it has no rows, or when the first row is within
                // 3px of the top padding and the first adapter position is visible.
                View firstChild = ((ListView) view).getChildAt(0);
                if (firstChild == null) {
                    return true;
                }
                return Math.abs(firstChild.getTop()
                        - ((ListView) view).getListPaddingTop()) < 3
                        && ((ListView) view).getFirstVisiblePosition() == 0;
            } else if (view instanceof ScrollView) {
                return ((ScrollView) view).getScrollY() == 0;
            } else if (view instanceof LinearLayout) {
                // A LinearLayout child is always treated as at top, so a downward move over it can
                // open the header.
                return true;
            } else if (view instanceof WebView) {
                ((WebView) view).loadUrl("javascript:window.jshandler.isTop(ifScroll());");
                // loadUrl only fires the script and gives no answer here, so a WebView counts as
                // at top only at scroll 0 and while WebPageActivity.isFirstLoad is true.
                if (((WebView) view).getScrollY() == 0) {
                    return WebPageActivity.isFirstLoad;
                }

                return false;
            }
        }
        // A null view or any other child type blocks the pull.
        return false;
    }

    private void updateHeadPadding() {
        // Negative top and bottom padding makes the visible height follow the pull: with
        // headHeight 60, pullOffset 0 gives -35 per side (hidden, the extra 5 covering odd
        // heights), 30 gives -15, 60 gives 0, and 120 gives +30, twice the natural height.
        int invertedPad = (headHeight - pullOffset) / 2
                + (pullOffset == 0 ? 5 : 0);
        if (headView != null) {
            headView.setPadding(0, -invertedPad, 0, -invertedPad);
        }
    }

    /**
     * 重置刷新标记
     */
    private void resetState() {
        pullOffset = 0;
        // -1 makes handleTouch ignore moves until a fresh start position is recorded.
        touchStartY = -1;
        loading = false;
    }

    @Override
    public boolean isRefreshing() {
        return loading;
    }

    @Override
    public void resetHeader() {
        // Clears loading so touches are handled again, then restores the pull hint and collapses
        // the header.
        resetState();
        if (headHelper != null) {
            headHelper.showPullHint();
        }
        updateHeadPadding();
    }

    @Override
    public boolean isFootLoading() {
        // This layout has no footer, so foot loading is never reported.
        return false;
    }

    @Override
    public void resetFooter() {

    }

    public void startRefresh() {
        if (headHelper != null) {
            headHelper.showRefreshing();
        }
        // A pull equal to headHeight leaves the header open at exactly its natural height while
        // loading.
        pullOffset = headHeight;
        updateHeadPadding();
        // Set before the listener runs, so isRefreshing is already true inside onStartTask.
        loading = true;
        if (null != onStartTaskListener) {
            onStartTaskListener.onStartTask();
        }
    }

    // The screens name the same steps in several ways.
    public boolean isLoading() { return isRefreshing(); }

    public boolean isHeadEnabled() {
        return headEnabled;
    }

    public void setHeadSwitch(boolean headEnabled) {
        this.headEnabled = headEnabled;
    }

    public OnStartTaskListener getOnStartTaskListener() {
        return onStartTaskListener;
    }

    public void setOnStartTaskListener(OnStartTaskListener onStartTaskListener) {
        this.onStartTaskListener = onStartTaskListener;
    }

    public SlidLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each constructor builds the header before any XML children are added.
        initView(context);
    }

    public SlidLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // view ends as the first visible child after the header, the last child if none is
        // visible, or null if only the header exists.
        View view = null;
        int count = getChildCount();
        if (count > 1) {
            for (int i = 1; i < count; i++) {
                view = getChildAt(i);
                if (view.getVisibility() == View.VISIBLE) {
                    if (view instanceof WebView) {
                        ((WebView) view)
                                .loadUrl("javascript:window.jshandler.isTop(ifScroll());");
                    }
                    break;
                }
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN is never intercepted, so children get the start of every gesture.
                touchStartY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int curY = (int) ev.getRawY();
                int deltaY = curY - touchStartY;
                // touchStartY advances on every move, so deltaY is the travel since the previous
                // event, not since the touch began.
                touchStartY = curY;
                // A step over 6px downward with the child at top takes the gesture: moves at 300
                // then 308 give 8, so later events go to onTouchEvent with 308 as the pull start.
                if (deltaY > 6 && isViewAtTop(ev, view)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // handleTouch returns true on ACTION_DOWN, so a down that no child consumes also keeps the
        // gesture here.
        return handleTouch(event);
    }
}
