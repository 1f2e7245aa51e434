/*
 * Vertical LinearLayout that adds a pull-to-refresh header at index 0 and slides its content
 * between two resting scroll positions: position 0 at the top, and any other position scrolled up
 * by maxScroll, where the content hides and the parent's R.id.topOut view shows. While at position
 * 0, dispatchTouchEvent gives every event to the children first and then to handleTouch, which
 * runs the header pull and moves the layout with the finger. On release it picks a position and
 * calls animateToItem, which plays a SlidTowAnimation; TowAnimListener swaps visibilities and
 * resizes the list when it ends. onMeasure must have found contentView and the outside views
 * before any touch or animateToItem call.
 */
package com.rendavel.economic.ui.views.slidviews;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.ui.views.anim.SlidTowAnimation;

/**
 * 可上下切换两个位置并带下拉刷新头部的布局
 *
 */
public class SlidTowLayout extends LinearLayout implements PullRefreshable {
    /************ 头部相关定义 **************/
    private int headHeight;
    // 控制最大下拉距离
    private int headMaxPull;
    /**
     * Header travel in px since headTouchY, capped at headMaxPull.
     */
    private int headPull;
    private int headOffset;
    /**
     * Raw Y of the last ACTION_DOWN the header handler saw.
     */
    private int headTouchY;

    /**
     * Child 1, the first child after the header; set in onMeasure.
     */
    View contentView;   // 可移动的线形布局
    /**
     * Found inside this layout by R.id.slidLinearLayout; it must be a SlidListView or the cast
     * throws.
     */
    SlidListView listView; // item的列表
    private View topTitleView;        // 标题
    View actionOutView;       // 选项
    /**
     * Found on the parent by R.id.topOut; shown only while scrolled up.
     */
    View topOutView;
    private float touchStartY;
    private float currentY;

    /**
     * 0 means at the top; dispatchTouchEvent only handles gestures there.
     */
    int currentPosition = 0;

    /**
     * Recomputed by animateToItem and getPy; until animateToItem first runs it is 0, so a drag
     * cannot scroll the layout.
     */
    private int maxScroll; // 最大移动距离
    /**
     * Scroll Y the last animateToItem aimed for; drags are measured from it.
     */
    private int scrollOffset = 0;
    private float deltaY;
    /**
     * Latest scroll Y set during a drag; the next animation starts here.
     */
    private int savedY = 0; // 当前滚动偏移
    /**
     * Cleared on each ACTION_DOWN; when set, handleTouch only collapses the header unless a
     * refresh is running.
     */
    private boolean cancel = false;

    private boolean headEnabled = true; // 是否启用头部下拉

    /**
     * Sizes taken straight from the measure specs, used by the animation and TowAnimListener.
     */
    int measuredWidth;
    int measuredHeight;

    private LayoutInflater inflater; // 布局工具

    private RefreshHeader headHelper;
    private View headView;

    private boolean loading = false;    // 正在加载

    private OnTowTaskListener onStartTaskListener;
    OnItemStatusListener itemStatusListener;
    private Resources resources;
    /**
     * 头部初始化
     */
    private void initView(Context context) {
        resources = context.getResources();
        inflater = LayoutInflater.from(context);

        headHeight = (int) resources.getDimension(R.dimen.list_loading);
        // A release refreshes only after twice the header height, e.g. 120px when list_loading is
        // 60px.
        headMaxPull = headHeight * 2;
        headOffset = -headHeight;

        headView = inflater.inflate(R.layout.slidlist_header, null);

        View linearHeadLayout = headView.findViewById(R.id.loadingHead);
        headHelper = new RefreshHeader();

        ImageView imageHead = (ImageView) headView.findViewById(R.id.imagHead);
        TextView textHead = (TextView) headView.findViewById(R.id.textInfoHead);
        headHelper.bindImageView(imageHead);
        headHelper.bindTextView(textHead);
        linearHeadLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                headHeight));
        // The header starts collapsed, and index 0 keeps it before the XML children, so
        // contentView is child 1.
        updateHeadPadding();

        addView(headView, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // When both spec sizes are positive they replace LinearLayout's measured size, whatever
        // the spec mode.
        if (measuredWidth > 0 && measuredHeight > 0) {
            setMeasuredDimension(measuredWidth, measuredHeight);
            contentView = getChildAt(1);

            // The parent must hold views with R.id.topOut and R.id.proActionOut; the lookups
            // repeat on each measure until top_title is found.
            if (null == topTitleView) {
                ViewGroup v = (ViewGroup)getParent();
                listView = (SlidListView) findViewById(R.id.slidLinearLayout);
                topOutView = v.findViewById(R.id.topOut);
                topTitleView = v.findViewById(R.id.top_title);
                actionOutView = v.findViewById(R.id.proActionOut);
                topOutView.setVisibility(INVISIBLE);
            }
        }

    }

    /**
     * 头部事件
     */
    private void handleTouch(MotionEvent event) {
        // After setCancel(true) the gesture moves nothing; the header collapses unless a refresh
        // is running.
        if (isCancel()) {
            if (!isRefreshing()) {
                resetHeader();
            }
        } else {
            // Every event reaches the header handler first; it ignores them while content is
            // scrolled up or a refresh runs.
            handleHeadTouch(event);
            int sy;
            int dy;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    deltaY = 0;
                    touchStartY = event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    currentY = event.getRawY();
                    deltaY = currentY - touchStartY;
                    // Moving the finger up scrolls content up: from scrollOffset 0 with maxScroll
                    // 400, a 150px upward move gives sy 150.
                    sy = (int) (scrollOffset - deltaY);

                    // 限制在可移动范围内
                    if (sy <= 0) {
                        sy = 0;
                    } else if (sy > maxScroll) {
                        sy = maxScroll;
                    }

                    // Saved so the release animation starts from where the finger left the layout.
                    setNowSaveY(sy);
                    scrollTo(0, sy);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture animates back to the current position.
                    animateToItem(currentPosition);
                    break;

                case MotionEvent.ACTION_UP:
                    currentY = event.getRawY();
                    deltaY = currentY - touchStartY;
                    sy = (int) (scrollOffset - deltaY);
                    int localY = currentPosition;
                    dy = 0;

                    // A drag ending at or above the top, with sy 0 or less, returns to position 0.
                    if (sy > 0) {

                        if (sy > maxScroll) {
                            // 偏移量大于实际可移动距离
                            dy = 1;
                        } else {
                            // With maxScroll 400 the threshold is 100: an upward drag of 120 goes
                            // to position 1, a downward one of 120 to 0, and 80 either way keeps
                            // the current position.
                            int th = maxScroll / 4;
                            float absY= Math.abs(deltaY);
                            if (deltaY > 0 && absY > th) {
                                dy = 0;
                            } else if (deltaY < 0 && absY > th) {
                                dy = 1;
                            } else {
                                dy = localY;
                            }
                        }
                    }
                    animateToItem(dy);
                    break;
            }

        }

    }


    private boolean handleHeadTouch(MotionEvent ev) {
        // 正在加载或内容已上移时不允许头部拖动
        if (loading || !isHeadEnabled() || scrollOffset > 0) {
            return false;
        }

        int curY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                headTouchY = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (headTouchY == -1) {
                    break;
                }
                curY = (int) ev.getRawY();
                headPull = (curY - headTouchY);

                // Capping moves the start too, so a reversing finger shrinks the pull at once.
                if (headPull >= headMaxPull) {
                    // 已经到最大拉伸距离
                    headPull = headMaxPull;
                    headTouchY = curY - headPull;
                }
                updateHeadPadding();
                break;

            case MotionEvent.ACTION_CANCEL:
                resetHeader();
                break;

            case MotionEvent.ACTION_UP:
                // 判断是否到加载头部的窗口高度
                if (headPull >= headMaxPull) {
                    // 开始刷新事件
                    startRefresh();
                } else {
                    // 重置刷新
                    resetHeader();
                }
                break;
        }

        return headPull > 0;
    }

    private void updateHeadPadding() {
        // Same padding rule as SlidLinearLayout: with headHeight 60, pulls of 0, 60 and 120 give
        // -35, 0 and +30 per side.
        int offset = 0;

        if (0 == headPull) {
            offset = 5;
        }
        offset += (headHeight - headPull) / 2;

        if (null != headView) {
            headView.setPadding(0, -offset, 0, -offset);
        }
    }

    /**
     * 以动画移动到指定位置，0为顶部，其他为上移后的位置
     */
    public void animateToItem(int idx) {
        topOutView.requestLayout();
        actionOutView.requestLayout();
        int toY;

        // The content height minus topOut's height, e.g. 500 - 100 = 400.
        maxScroll = contentView.getHeight() - topOutView.getMeasuredHeight();
        currentPosition = idx;
        // Going to 0 shows the content and hides topOut at once; going up swaps them only when the
        // animation ends, in TowAnimListener.
        if (currentPosition == 0) {
            toY = 0;
            listView.smoothScrollToPosition(0);
            contentView.setVisibility(VISIBLE);
            topOutView.setVisibility(INVISIBLE);
        } else {
            toY = maxScroll;
        }
        SlidTowAnimation animation = new SlidTowAnimation(this, measuredHeight, getNowSaveY(), toY);
        animation.setEndListener(new TowAnimListener(this));

        startAnimation(animation);
        // Set to the target right away, so a new drag is measured from it even while the animation
        // runs.
        scrollOffset = toY;
        deltaY = 0;
    }

    @Override
    public boolean isRefreshing() {
        return loading;
    }

    @Override
    public void resetHeader() {
        // 头部重置
        headPull = 0;
        // Clears loading so handleHeadTouch accepts pulls again.
        loading = false;

        updateHeadPadding();
    }

    @Override
    public boolean isFootLoading() {
        // No footer here, so foot loading is never reported.
        return false;
    }

    @Override
    public void resetFooter() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children get the event first; this layout's own handling runs whether or not they
        // consumed it, and only at position 0, so leaving any other position takes an outside call
        // to animateToItem(0).
        boolean rt = super.dispatchTouchEvent(event);
        if (currentPosition == 0) {
            handleTouch(event);
        }
        return rt;
    }
    public void startRefresh() {
        if (null != headHelper) {
            // 显示刷新中
            headHelper.showRefreshing();
        }
        // The header stays open at its natural height, and loading blocks header drags until
        // resetHeader.
        headPull = headHeight;
        updateHeadPadding();

        // Set before the callback, so isRefreshing is already true inside onStartTask.
        loading = true;
        if (null != onStartTaskListener) {
            onStartTaskListener.onStartTask();
        }
    }

    public boolean isHeadEnabled() {
        return headEnabled;
    }

    public void setHeadSwitch(boolean headEnabled) {
        this.headEnabled = headEnabled;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public int getItemPosition() {
        return currentPosition;
    }

    public OnItemStatusListener getItemStatusChange() {
        return itemStatusListener;
    }

    public void setItemStatusChange(OnItemStatusListener itemStatusListener_) {
        itemStatusListener = itemStatusListener_;
    }

    public int getNowSaveY() {
        return savedY;
    }

    public void setNowSaveY(int y) {
        savedY = y;
    }

    public OnTowTaskListener getOnStartTaskListener() {
        return onStartTaskListener;
    }

    public void setOnStartTaskListener(OnTowTaskListener onStartTaskListener) {
        this.onStartTaskListener = onStartTaskListener;
    }

    public int getPy() {
        // Gives the scroll Y of the current position, refreshing maxScroll with the same formula
        // as animateToItem.
        int result;
        if (currentPosition == 0) {
            result = 0;
        } else {
            maxScroll = contentView.getHeight() - topOutView.getMeasuredHeight();
            result = maxScroll;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public SlidTowLayout(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    public SlidTowLayout(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean rt = super.onInterceptTouchEvent(ev);

        // Each new gesture clears the cancel flag.
        if (MotionEvent.ACTION_DOWN == ev.getAction()) {
            setCancel(false);
        }
        float rawY = ev.getRawY();
        int top = contentView.getHeight();

        // At position 0 a move whose raw screen Y exceeds contentView's height is taken from the
        // children, which then get ACTION_CANCEL; e.g. with contentView 500 tall, a move at raw Y
        // 620.
        if (MotionEvent.ACTION_MOVE == ev.getAction() && (0 == currentPosition) && rawY > top) {
            return true;
        }

        return rt;
    }

}
