package com.rendavel.economic.ui.views.slidviews;

/**
 * 增加下拉刷新和上拉加载
 *
 */
public abstract interface PullRefreshable {

	/**
	 * 判断是否正在刷新
	 * 
	 * @return 正在刷新返回True，否则返回False
	 */
	public abstract boolean isRefreshing();

	/**
	 * 停止刷新，恢复原状
	 */
	public abstract void resetHeader();

	/**
	 * 判断是否正在加载
	 */
	public abstract boolean isFootLoading();

	/**
	 * 停止加载，恢复原状
	 */
	public abstract void resetFooter();
}
