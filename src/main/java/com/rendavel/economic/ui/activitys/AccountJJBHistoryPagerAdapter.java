/*
 * Supplies the history pages to the ViewPager by running one AccountJJBHistoryActivity per page
 * inside the host's LocalActivityManager and showing that activity's decor view. Pages are built
 * lazily on first use and cached by position in pageViews. Each page's projectList SlidListView is
 * cached in listViews, so refreshListViews can reset the pull indicators of every page built so
 * far. The page list is fixed at construction by initTabs.
 */
package com.rendavel.economic.ui.activitys;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rendavel.economic.R;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

class AccountJJBHistoryPagerAdapter extends PagerAdapter {

    final AccountJJBHistoryPagerActivity activity;

    /**
     * pageItems holds AccountJJBHistoryPageItem objects in page order; pageViews and listViews map
     * an Integer position to the page view and to its SlidListView.
     */
    private ArrayList pageItems = new ArrayList();
    private HashMap pageViews = new HashMap();
    private HashMap listViews = new HashMap();
    private Context context;

    public AccountJJBHistoryPagerAdapter(AccountJJBHistoryPagerActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        initTabs();
    }

    public void initTabs() {

        AccountJJBHistoryPageItem pageItem0 = new AccountJJBHistoryPageItem(this);
        // Tab ids "1" and "2" reach each page activity as INTENT_DATA1, and the order they are
        // added in fixes them to positions 0 and 1.
        pageItem0.tabId = "1";
        pageItems.add(pageItem0);

        AccountJJBHistoryPageItem pageItem1 = new AccountJJBHistoryPageItem(this);
        pageItem1.tabId = "2";
        pageItems.add(pageItem1);
    }

    public void refreshListViews() {
        Set<Integer> keys = listViews.keySet();
        // Only pages already instantiated are in listViews, so pages never shown are skipped.
        for (Integer i : keys) {
            SlidListView listView = (SlidListView) listViews.get(i);
            if (!listView.isRefreshing()) {
                listView.resetHeader();
            }
            if (!listView.isFootLoading()) {
                listView.resetFooter();
            }
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        View view = (View) object;
        if (view != null) {
            ((ViewPager) container).removeView(view);
        }
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {

        AccountJJBHistoryPageItem pageItem = (AccountJJBHistoryPageItem)pageItems.get(position);
        View view = (View) pageViews.get(position);
        // Only a position seen for the first time starts an activity; a cached view is reused and
        // is removed before being added again, so the container does not hold it twice.
        if (view == null) {
            Intent intent = new Intent();
            intent.setClass(context, AccountJJBHistoryActivity.class);
            intent.putExtra("My_SAFE_DATA","My_SAFE_VALUE");
            intent.putExtra("INTENT_DATA", activity.account);
            intent.putExtra("INTENT_DATA1",pageItem.tabId);

            LocalActivityManager manager = activity.localActivityManager;
            // The position string serves as the embedded activity's id in LocalActivityManager,
            // giving each page its own id.
            view = manager.startActivity(position + "", intent).getDecorView();

            SlidListView listView = (SlidListView) view.findViewById(R.id
                    .projectList);
            listViews.put(position,listView);
            pageViews.put(position, view);
        }
        ((ViewPager) container).removeView(view);
        ((ViewPager) container).addView(view);
        // The view itself is the page key, which isViewFromObject compares by identity.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
