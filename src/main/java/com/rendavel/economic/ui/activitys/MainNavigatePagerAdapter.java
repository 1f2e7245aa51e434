/*
 * Drives the first-run guide pager and its dot indicator. initPages must run first: it builds four
 * pages from fixed layouts, adds one dot button per page to the activity's pointsLayout and then
 * notifies the pager. Page views are inflated lazily and cached by position. As the page listener,
 * the adapter recolours the dots on each selection and counts idle scroll callbacks on the last
 * page.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rendavel.economic.R;

import java.util.ArrayList;
import java.util.HashMap;

class MainNavigatePagerAdapter extends PagerAdapter implements
        ViewPager.OnPageChangeListener {
    final MainNavigateActivity activity;
    /**
     * These are raw collections: pages holds MainNavigatePageItem objects, and pageViews maps an
     * Integer position to its inflated View.
     */
    private ArrayList pages;
    private HashMap pageViews;
    private Button[] dots;
    private int dotSize;
    private int dotMargin;
    /**
     * scrollCount counts consecutive onPageScrolled calls at rest on page 3; loopTriggered is set
     * once that count has passed 2.
     */
    private int scrollCount;
    private boolean loopTriggered;
    private Context context;
    private LayoutInflater inflater;

    public MainNavigatePagerAdapter(MainNavigateActivity activity, Context context) {
        this.activity = activity;
        this.pages = new ArrayList();
        this.pageViews = new HashMap();
        this.dots = null;
        this.scrollCount = 0;
        this.loopTriggered = false;
        this.context = context;
        final Resources resources = context.getResources();
        this.dotSize = (int) resources
                .getDimension(R.dimen.pager_position_width);
        // Each dot gets a third of its size as margin on each side; a 12 px dot gets 4 px on the
        // left and 4 px on the right.
        this.dotMargin = dotSize * 1 / 3;
        inflater = LayoutInflater.from(context);
    }

    public void initPages() {
        MainNavigatePageItem pageItem0 = new MainNavigatePageItem(this);
        pageItem0.layoutRes = R.layout.item_main0;
        this.pages.add(pageItem0);
        MainNavigatePageItem pageItem1 = new MainNavigatePageItem(this);
        pageItem1.layoutRes = R.layout.item_main1;
        this.pages.add(pageItem1);
        MainNavigatePageItem pageItem2 = new MainNavigatePageItem(this);
        pageItem2.layoutRes = R.layout.item_main2;
        this.pages.add(pageItem2);
        MainNavigatePageItem pageItem3 = new MainNavigatePageItem(this);
        pageItem3.layoutRes = R.layout.item_main3;
        this.pages.add(pageItem3);
        // The dot array is sized from the page list, so it has to be built after all pages are
        // added.
        this.dots = new Button[pages.size()];
        activity.pointsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            Button dot = new Button(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    dotSize, dotSize);
            params.rightMargin = dotMargin;
            params.leftMargin = dotMargin;
            dot.setLayoutParams(params);
            this.dots[i] = dot;
            // The first dot starts selected, matching page 0.
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.item_pager_position_selected);
            } else {
                dot.setBackgroundResource(R.drawable.item_pager_position);
            }
            activity.pointsLayout.addView(dot);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        // The view is found by the position tag set in instantiateItem. It stays cached in
        // pageViews, so the same view is added again if the page returns.
        View tempView = view.findViewWithTag(Integer.valueOf(position));
        if (tempView != null) {
            ((ViewPager) view).removeView(tempView);
        }
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Object instantiateItem(View view, int position) {
        MainNavigatePageItem pageItem = (MainNavigatePageItem) pages
                .get(position);
        View pageView = (View) pageViews.get(position);
        if (pageView == null) {
            // The view is inflated with a null parent because the ViewPager adds it just below.
            pageView = inflater.inflate(pageItem.layoutRes,
                    null);
            pageView.setTag(position);
            pageViews.put(position, pageView);
        }
        ((ViewPager) view).addView(pageView);

        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any change of scroll state restarts the idle count and clears the loop flag.
        scrollCount = 0;
        if (loopTriggered) {
            loopTriggered = false;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // counts repeated scroll events while resting on the last page
        if (scrollCount > 2 && position == 3 && positionOffset == 0.0f
                && positionOffsetPixels == 0) {
            // Starting from 0, three idle callbacks on page 3 raise scrollCount to 3, and the
            // fourth sets loopTriggered; any movement or other page resets the count to 0.
            loopTriggered = true;
        } else {
            loopTriggered = false;
        }
        if (position == 3 && positionOffset == 0.0f && positionOffsetPixels == 0) {
            scrollCount++;
        } else {
            scrollCount = 0;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a page restarts the idle count and highlights only the dot at that position.
        scrollCount = 0;

        // dots stays null until initPages runs, so a selection before then changes no dots.
        if (dots != null) {
            for (int i = 0; i < dots.length; i++) {
                if (i != position) {
                    this.dots[i].setBackgroundResource(R.drawable.item_pager_position);
                } else {
                    this.dots[i].setBackgroundResource(R.drawable.item_pager_position_selected);
                }
            }
        }

    }
}
