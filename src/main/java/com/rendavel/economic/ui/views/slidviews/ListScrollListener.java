/*
 * Scroll listener that SlidListView creates with itself and registers in its initView; it keeps a
 * reference to that list, and neither of its callbacks changes any state or calls the list.
 */
package com.rendavel.economic.ui.views.slidviews;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ListScrollListener implements OnScrollListener {
	final SlidListView listView;
	ListScrollListener(SlidListView view) {
		this.listView = view;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
		case OnScrollListener.SCROLL_STATE_IDLE:
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		default:
		}
	}
}
