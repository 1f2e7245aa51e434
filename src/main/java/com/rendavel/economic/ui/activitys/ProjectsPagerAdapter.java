/*
 * Supplies three pager pages, one per status code. Each page shows the decor view of an
 * AccountProjectActivity started through the activity manager with the account and that status.
 * Views and their project lists are cached by position when first built and reused afterwards,
 * even after destroyItem detaches them. refreshLists walks the cached lists so the page-change
 * listener can clear refresh headers and load footers that are not in progress.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.ActionCodes;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class ProjectsPagerAdapter extends PagerAdapter {
    
    final AccountProjectsActivity activity;

    private ArrayList<ProjectsPage> pages = new ArrayList<ProjectsPage>();
    
    /**
     * Page root views by position; entries are added in instantiateItem and never removed here.
     */
    private HashMap<Integer, View> pageViews = new HashMap<Integer, View>();
    
    /**
     * The projectList view found in each page, keyed by the same position.
     */
    private HashMap<Integer, SlidListView> listViews = new HashMap<Integer, SlidListView>();
    
    private Context context;
    
    public ProjectsPagerAdapter(AccountProjectsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        initPages();
    }

    public void initPages() {
        ProjectsPage wait = new ProjectsPage(this);
        // Page order sets tab order: positions 0, 1 and 2 carry status codes one, two and three.
        wait.type = ActionCodes.CODE_ONE;
        pages.add(wait);
        ProjectsPage paid = new ProjectsPage(this);
        paid.type = ActionCodes.CODE_TWO;
        pages.add(paid);
        ProjectsPage refund = new ProjectsPage(this);
        refund.type = ActionCodes.CODE_THREE;
        pages.add(refund);
    }
    
    public void refreshLists() {
        Iterator<Integer> iter = listViews.keySet().iterator();
        while (iter.hasNext()) {
            Integer key = iter.next();
            SlidListView list = listViews.get(key);
            if (!list.isRefreshing()) {
                list.resetHeader();
            }
            if (!list.isFootLoading()) {
                list.resetFooter();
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
        return this.pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
    
    @Override
    public Object instantiateItem(View container, int position) {
        ProjectsPage page = this.pages.get(position);
        View view = pageViews.get(position);
        if (view == null) {
            // each page hosts an embedded AccountProjectActivity
            Intent intent = new Intent();
            intent.setClass(context, AccountProjectActivity.class);
            intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
            intent.putExtra("INTENT_DATA", activity.account);
            intent.putExtra("INTENT_DATA1", page.type);
            // The position string is the embedded activity's id, so each position gets its own
            // instance.
            view = activity.activityManager.startActivity(
                    position + "", intent).getDecorView();
            SlidListView list = (SlidListView) view.findViewById(R.id.projectList);
            this.listViews.put(position, list);
            pageViews.put(position, view);
        }
        ((ViewPager) container).removeView(view);
        ((ViewPager) container).addView(view);
        return view;
    }
}
