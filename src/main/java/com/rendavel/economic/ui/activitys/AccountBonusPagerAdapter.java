/*
 * Shows three bonus pages in a ViewPager, each one an AccountBonusActivity run inside the host's
 * tab manager and shown through its decor view. The constructor fills pages with types 0, 1 and 2.
 * instantiateItem builds a page's view once, caching the view and its projectList list by
 * position, and later calls reuse it. destroyItem only detaches the view, so cached views and
 * lists outlive paging. refreshListViews walks the cached lists to reset idle headers and footers.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.rendavel.economic.R;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 红包
 */
class AccountBonusPagerAdapter extends PagerAdapter {

    final AccountBonusPagerActivity activity;

    private LayoutInflater inflater;

    private Context context;

    public AccountBonusPagerAdapter(AccountBonusPagerActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // pages is assigned by its field initializer before the constructor body runs, so
        // initPages finds a ready list here even though the field is declared below it.
        initPages();
    }

    public void initPages() {
        BonusPageItem pageItem1 = new BonusPageItem(this);
        pageItem1.type = 0;
        pages.add(pageItem1);
        BonusPageItem pageItem2 = new BonusPageItem(this);
        pageItem2.type = 1;
        pages.add(pageItem2);
        BonusPageItem pageItem3 = new BonusPageItem(this);
        pageItem3.type = 2;
        pages.add(pageItem3);
    }

    private ArrayList pages = new ArrayList<>();
    // 保存不同页面的 View
    private HashMap pageViews = new HashMap<>();
    // 保存下级页面的 SlidListView
    private HashMap listViews = new HashMap();

    // 重置不在加载中的列表头部和底部
    public void refreshListViews() {
        Iterator iterator = listViews.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = (Integer) iterator.next();
            SlidListView listView = (SlidListView) listViews.get(key);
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
        // The view stays in pageViews, so instantiateItem reattaches it instead of starting the
        // page activity again.
        View view1 = (View) object;
        if (view1 != null) {
            ((ViewPager) container).removeView(view1);
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        BonusPageItem pageItem = (BonusPageItem) pages.get(position);
        View view = (View) pageViews.get(position);
        if (view == null) {
            Intent intent = new Intent();
            intent.setClass(context, AccountBonusActivity.class);
            intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
            intent.putExtra("INTENT_DATA", activity.bonusData);
            intent.putExtra("INTENT_DATA2", pageItem.type);
            intent.putExtra("INTENT_DATA4", true);
            // The page is started with its position as id, for example "1" for the type 1 page.
            // Its decor view becomes the pager page and must contain R.id.projectList for the list
            // cache.
            view = activity.tabManager.startActivity(position + "", intent).getDecorView();
            SlidListView listView = (SlidListView) view.findViewById(R.id.projectList);
            listViews.put(position, listView);
            pageViews.put(position, view);
        }
        ((ViewPager) container).removeView(view);
        ((ViewPager) container).addView(view);
        // The returned key is the view itself, which isViewFromObject compares by identity.
        // Removing the view before adding it lets a cached view that is still attached to the
        // pager be re-added, since addView rejects a child that already has a parent.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
