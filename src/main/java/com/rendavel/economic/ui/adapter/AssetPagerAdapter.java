/*
 * Shows two account figures as pages of a ViewPager, a total-asset page and a daily-gain page,
 * with a row of dot buttons marking the current page. setData builds the PageItem entries keyed 0
 * and 1, rebuilds the dots and asks the pager to redraw. instantiateItem then inflates a page
 * view, or reuses the cached one for that position, and fills it from the item; the amount is
 * masked when the stored KEY_IS_SHOWINFO preference is false. The adapter registers itself as the
 * pager's page-change listener so onPageSelected can recolour the dots. Each page's eye icon
 * routes clicks through PageClickListener to the listener set by setOnPageClickListener.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.AccountOverview;
import com.rendavel.economic.ui.views.anim.NumberTextAnimation;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.core.SharedPrefsUtil;

import java.math.BigDecimal;
import java.util.HashMap;

public class AssetPagerAdapter extends PagerAdapter implements OnPageChangeListener {


    /**
     * Shown in place of the amount while the show-info preference is off, and also held by the
     * animation as its fixed text.
     */
    private final String maskText = "*****";
    /**
     * Maps position 0 or 1 to a PageItem; only setData fills it, and its size is the page count
     * that getCount reports.
     */
    private HashMap pageItems = new HashMap();
    /**
     * Maps a position to its inflated page view; entries stay after destroyItem so a page scrolled
     * back in reuses its view, holder and animation.
     */
    private HashMap pageViews = new HashMap();
    /**
     * Holds one dot per page and is rebuilt by setData; it stays null until then, which
     * onPageSelected checks for.
     */
    private Button[] indicators = null;

    private Context context = null;
    private ViewPager viewPager = null;
    private LinearLayout indicatorLayout = null;
    private LayoutInflater inflater = null;
    private int indicatorSize;
    private int indicatorMargin;
    /**
     * Set by each setData call and read by every later instantiateItem, so pages built after an
     * animated setData also animate.
     */
    private boolean animate = false;
    /**
     * Package-visible so PageClickListener reads it at click time; a listener set after the pages
     * exist still receives clicks.
     */
    OnPageClickListener pageClickListener = null;


    public AssetPagerAdapter(Context context, ViewPager viewPager, LinearLayout layout) {
        this.context = context;
        this.viewPager = viewPager;
        this.indicatorLayout = layout;
        this.inflater = LayoutInflater.from(context);
        // Registering here is what lets onPageSelected keep the dot row in step with swipes.
        this.viewPager.setOnPageChangeListener(this);
        Resources resources = context.getResources();
        int indicatorWidth = (int) resources.getDimension(R.dimen.pager_position_width);
        indicatorSize = indicatorWidth;
        // This is integer arithmetic: a 30 px dot gets a 10 px margin on each side, and a 20 px
        // dot gets 20 / 3 = 6.
        indicatorMargin = indicatorSize * 1 / 3;
    }


    /**
     * Replaces both pages' data, rebuilds the dot row for the new page count and redraws;
     * needAnimate decides whether the amounts count up when shown.
     */
    public void setData(AccountOverview overview, boolean needAnimate) {
        this.animate = needAnimate;

        PageItem totalAsset = new PageItem();
        totalAsset.title = "总资产（元）";
        totalAsset.value = overview.getTotalAsset();
        totalAsset.display = MoneyFormatter.format(totalAsset.value);

        pageItems.put(0, totalAsset);


        PageItem lastIncome = new PageItem();
        lastIncome.title = "昨日收益（元）";
        // A null or empty gain becomes 0.0, because new BigDecimal throws NumberFormatException on
        // an empty string.
        String gain = overview.getGainToday();
        if (TextUtils.isEmpty(gain)) {
            gain = "0.0";
        }
        lastIncome.value = new BigDecimal(gain);
        lastIncome.display = MoneyFormatter.format(gain);

        pageItems.put(1, lastIncome);

        if (pageItems != null) {
            int totalItems = pageItems.size();

            // The dot matching the pager's current page starts with the selected background, and
            // the rest use the plain one.
            int itemSelected = viewPager.getCurrentItem();

            indicators = new Button[totalItems];

            // Cleared first so repeated setData calls replace the dots rather than append to them.
            indicatorLayout.removeAllViews();

            for (int i = 0; i < indicators.length; i++) {
                Button button = new Button(context);

                LayoutParams layoutParams = new LayoutParams(indicatorSize, indicatorSize);
                layoutParams.rightMargin = indicatorMargin;
                layoutParams.leftMargin = indicatorMargin;
                button.setLayoutParams(layoutParams);

                indicators[i] = button;


                if (i == itemSelected) {
                    button.setBackgroundResource(R.drawable.item_pager_position_selected);
                } else {
                    button.setBackgroundResource(R.drawable.item_pager_position);
                }


                indicatorLayout.addView(button);
            }
        }


        notifyDataSetChanged();
    }


    public void setOnPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the entry stays in pageViews so instantiateItem can reuse it.
        View view = (View) pageViews.get(position);
        if (view != null) {
            container.removeView(view);
        }
    }


    @Override
    public int getCount() {
        return pageItems.size();
    }


    // forces every page to be rebuilt on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    @Override
    public Object instantiateItem(View container, int position) {
        // A cached view for this position is reused when present, so its click listener and
        // animation are created only once per position.
        View pageView = (View) pageViews.get(position);
        PageHolder holder;

        PageItem item = (PageItem) pageItems.get(position);

        if (pageView == null) {
            holder = new PageHolder();

            pageView = inflater.inflate(R.layout.item_account_pager, null);

            holder.eyeIcon = (ImageView) pageView.findViewById(R.id.isShow);
            holder.titleText = (TextView) pageView.findViewById(R.id.tabInfo);
            holder.amountText = (TextView) pageView.findViewById(R.id.totalAsset);
            // The animation is seeded with the value at first inflation; later binds update it
            // through setTargetValue.
            holder.animator = new NumberTextAnimation(holder.amountText, item.value);

            // Bound to this fixed position, so a click on the eye icon reports 0 or 1 to the
            // page-click listener.
            PageClickListener clickListener = new PageClickListener(this, position);
            holder.eyeIcon.setOnClickListener(clickListener);

            pageView.setTag(holder);

            pageViews.put(position, pageView);
        } else {
            holder = (PageHolder) pageView.getTag();
        }


        // Read on every bind with a default of true, so amounts are shown until the preference is
        // stored as false.
        boolean isShow = (boolean) SharedPrefsUtil.loadPreference(context, "KEY_IS_SHOWINFO", true);

        holder.titleText.setText(item.title);

        if (isShow) {
            holder.eyeIcon.setImageResource(R.drawable.eye_show);
            holder.amountText.setText(item.display);
            // Both branches update the animation's target and clear its fixed text. Only the
            // animated branch starts it; the other cancels any run in progress so the formatted
            // text set above stays.
            if (animate) {
                holder.animator.setTargetValue(item.value);
                holder.animator.setFixedText(null);
                holder.amountText.startAnimation(holder.animator);
            } else {
                holder.animator.setTargetValue(item.value);
                holder.animator.setFixedText(null);
                holder.animator.cancel();
            }
        } else {
            // In hidden mode the mask replaces the amount and is also given to the animation as
            // fixed text, and any running animation is cancelled.
            holder.eyeIcon.setImageResource(R.drawable.eye_hide);
            holder.amountText.setText(maskText);
            holder.animator.setFixedText(maskText);
            holder.animator.setTargetValue(item.value);
            holder.animator.cancel();
        }


        ((ViewPager) container).removeView(pageView);
        ((ViewPager) container).addView(pageView);


        // Before this return the view is removed from the container and added back, because a
        // cached view may still have a parent and Android rejects adding a child that has one. The
        // view itself is returned as the page key.
        return pageView;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {
        // Null until setData has run; after that, exactly the dot at the selected position gets
        // the selected background.
        if (indicators != null) {
            for (int i = 0; i < indicators.length; i++) {
                if (i != position) {
                    indicators[i].setBackgroundResource(R.drawable.item_pager_position);
                } else {
                    indicators[i].setBackgroundResource(R.drawable.item_pager_position_selected);
                }
            }
        }

    }

}
