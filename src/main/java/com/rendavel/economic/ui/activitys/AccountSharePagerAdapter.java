/*
 * Pager adapter whose pages are embedded activities. initPages lists two activity classes, and
 * instantiateItem starts each one through the host's local activity manager, keyed by the position
 * string, then caches the resulting decor view and its SlidListView. Cached views outlive
 * destroyItem, so revisiting a page reuses the same activity instead of starting it again.
 * refreshListViews walks the cached lists to close idle header and footer indicators.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.rendavel.economic.R;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

class AccountSharePagerAdapter extends PagerAdapter {
	private ArrayList tabs = new ArrayList();
	private Context context;
	/**
	 * Maps each position to its cached decor view; entries are only ever added, so each page is
	 * built once.
	 */
	private HashMap pageViews = new HashMap();
	/**
	 * Maps each position to the page's list, found by R.id.projectList; the value is null if the
	 * page layout lacks that id.
	 */
	private HashMap listViews = new HashMap();
	final AccountSharePagerActivity activity;

	public AccountSharePagerAdapter(AccountSharePagerActivity activity,Context context) {
		this.activity = activity;
		this.context = context;
		this.initPages();
	}

	/**
	 * Each call appends two more entries to tabs; the constructor calls it once.
	 */
	public void initPages() {

		AccountSharePageInfo pageInfo = new AccountSharePageInfo(this);
		pageInfo.activityClass = AccountShareActivity.class;
		this.tabs.add(pageInfo);

		pageInfo = new AccountSharePageInfo(this);
		pageInfo.activityClass = AccountShareJinMiActivity.class;
		this.tabs.add(pageInfo);

	}

	public void refreshListViews() {
		Set keys = this.listViews.keySet();

		for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {

			Integer key = (Integer) iterator.next();
			SlidListView listView = (SlidListView) this.listViews.get(key);

			// An in-progress refresh or footer load keeps its indicator; only idle ones are reset.
			if (listView != null && !listView.isRefreshing()) {
				listView.resetHeader();
			}
			if (listView != null && !listView.isFootLoading()) {
				listView.resetFooter();
			}
		}

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		View pageView = (View) object;
		// Only detaches the view; the cached view and its activity stay for reuse.
		if (pageView != null) {
			((ViewPager) container).removeView(pageView);
		}

	}

	@Override
	public int getCount() {
		return this.tabs.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		AccountSharePageInfo pageInfo = (AccountSharePageInfo) this.tabs.get(position);
		View pageView = (View) this.pageViews.get(Integer.valueOf(position));

		// Each page hosts an embedded activity whose decor view is cached
		if (pageView == null) {
			Intent intent = new Intent();
			intent.setClass(this.context, pageInfo.activityClass);
			intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
			intent.putExtra("INTENT_DATA", activity.account);
			Window window = this.activity.localActivityManager.startActivity(
					position + "", intent);
			BaseActivity pageActivity = (BaseActivity) window.getContext();
			// The page activity is also registered with the host under the same position key.
			this.activity.pageActivities.put(position + "", pageActivity);
			pageView = window.getDecorView();
			SlidListView listView = (SlidListView) pageView
					.findViewById(R.id.projectList);
			this.listViews.put(Integer.valueOf(position), listView);

			this.pageViews.put(Integer.valueOf(position), pageView);
		}

		ViewPager pager = (ViewPager) container;
		// A cached view may still be attached to the pager, and addView rejects a view that
		// already has a parent, so it is detached first.
		pager.removeView(pageView);
		pager.addView(pageView);
		return pageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
