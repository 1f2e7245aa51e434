/*
 * Pager adapter that builds each page lazily by starting the tab's activity through the frame's
 * activity manager and using its window's decor view. Pages are cached by position in viewMap, and
 * their pull-to-refresh layouts in slidLayoutMap, so updateSlidLayouts can reset them during
 * scrolling. destroyItem only detaches a view, and a later instantiateItem reuses the cached one.
 * Started activities are also recorded in the frame's childActivities, and a ProjectActivity is
 * exposed as projectActivity.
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
import com.rendavel.economic.ui.views.slidviews.PullRefreshable;

import java.util.HashMap;
import java.util.Iterator;

class FramePagerAdapter extends PagerAdapter
{

	public FramePagerAdapter(FrameActivity activity, Context context)
    {
		slidLayoutMap = new HashMap();
		viewMap = new HashMap();
		this.activity = activity;
		this.context = context;
	}

	final FrameActivity activity;
	/**
	 * Position to page view; this class never removes entries, so each tab's activity is started
	 * at most once per adapter.
	 */
	private HashMap viewMap;
	/**
	 * Position to that page's PullRefreshable, at most one per page.
	 */
	private HashMap slidLayoutMap;

	private Context context;

	private View createPage(int i)
    {
        View view = (View)viewMap.get(i);
        if (view == null)
        {
            Intent intent = activity.buildTabIntent(i);
            // The activity id is the position as a string, e.g. "2", the same key later used in
            // childActivities.
            Window window = activity.activityManager.startActivity((new StringBuilder()).append(i).toString(), intent);
            BaseActivity baseActivity = (BaseActivity)window.getContext();
            if (baseActivity instanceof ProjectActivity)
            {
            	ProjectActivity projectActivity = (ProjectActivity)baseActivity;
            	activity.projectActivity = projectActivity;
            }
            activity.childActivities.put((new StringBuilder()).append(i).toString(), baseActivity);

            view = window.getDecorView();

            PullRefreshable slidLayout = (PullRefreshable) view.findViewById(R.id.slidLinearLayout);
            if (slidLayout != null)
            {
                slidLayoutMap.put(i, slidLayout);
            }
            
            // When a page has both layouts, the slidTowLayout one replaces the slidLinearLayout
            // one, since both are stored under key i.
            PullRefreshable slidLayout2 = (PullRefreshable) view.findViewById(R.id.slidTowLayout);
            
            if (slidLayout2 != null)
            {
                slidLayoutMap.put(i, slidLayout2);
            }
            
            viewMap.put(i, view);
        }
        return view;
    }

    public void updateSlidLayouts()
    {
        // Headers are reset only when not refreshing and footers only when not loading more, so an
        // active refresh or load keeps its indicator.
        for (Iterator<Integer> iterator = slidLayoutMap.keySet().iterator(); iterator.hasNext();)
        {
            Integer key = (Integer)iterator.next();
            PullRefreshable slidLayout = (PullRefreshable)slidLayoutMap.get(key);
            if (slidLayout != null && !slidLayout.isRefreshing())
            {
                slidLayout.resetHeader();
            }
            if (slidLayout != null && !slidLayout.isFootLoading())
            {
                slidLayout.resetFooter();
            }
        }

    }

    @Override
    public void destroyItem(View view, int i, Object object)
    {
        // The page's view is removed. The cached view stays in viewMap for reuse.
        View pageView = (View) object;
        if (pageView != null)
        {
            ((ViewPager)view).removeView(pageView);
        }
    }

    @Override
    public int getCount()
    {
        // tabIds has one entry more than the page count; e.g. 5 ids give 4 pages.
        return activity.tabIds.length - 1;
    }

    @Override
    public Object instantiateItem(View view, int i)
    {
        // The cached view is removed before adding, so a view still attached from an earlier
        // instantiate is not added twice.
        View pageView = createPage(i);
        ((ViewPager)view).removeView(pageView);
        ((ViewPager)view).addView(pageView);
        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Each page object is its view, so identity comparison is enough.
        return view == object;
    }

}
