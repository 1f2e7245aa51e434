/*
 * Drives an endlessly looping image banner on a ViewPager, together with a row of dot indicators.
 * The pager is told it has Integer.MAX_VALUE pages, and each virtual position is folded onto the
 * item list by modulo, so swiping never reaches an end. scrollToMiddle starts near the centre so
 * both directions have room. Auto-scroll is a task that reposts itself on the pager's message
 * queue while the shared autoScrolling flag is set; the touch listener clears that flag on touch
 * and sets it again on release. setItems rebuilds the indicators, and onPageSelected moves the
 * highlighted dot.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.task.image.ImageLoader;
import com.rendavel.economic.database.entity.PicLink;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class BannerAdapter extends PagerAdapter implements OnPageChangeListener {

	 /**
	  * Delay between automatic page advances; BannerAutoScrollTask repeats the same 3000 ms for
	  * its later reposts.
	  */
	 final private long intervalMillis = 3000;
	 
	 private LayoutInflater inflater;
	 private ArrayList items = new ArrayList();
	 private Button[] indicators = null;
	 private LinearLayout indicatorContainer;
	 private Context context = null;
	 
	 private ImageLoader imageLoader;
	 private Bitmap placeholder;
	 boolean autoScrolling = false;
	 /**
	  * Maps a virtual page position (a boxed Integer) to the view inflated for it. Entries are
	  * filled in instantiateItem and removed in destroyItem.
	  */
	 private HashMap viewCache = new HashMap();
	 ViewPager pager;
	 
	 OnBannerClickListener clickListener = null;
	 
	 private int indicatorSize;
	 private int indicatorMargin;
	 
	 public BannerAdapter(Context context, ViewPager viewPager, LinearLayout indicatorContainer) {
		this.context = context;
		this.pager = viewPager;
		this.indicatorContainer = indicatorContainer;
		imageLoader = ImageLoader.getInstance(context);
		inflater = LayoutInflater.from(context);
		Resources res = context.getResources();
		// Decoded once and reused as both the loading image and the error image for every page.
		InputStream holderStream = res.openRawResource(R.drawable.banner_bg);
		placeholder = BitmapFactory.decodeStream(holderStream);
		try {
			holderStream.close();
		} catch (IOException e) {
		}
		indicatorSize = (int) res.getDimension(R.dimen.pager_position_width);
		// Integer arithmetic, so a 13 px dot gets a 4 px margin on each side.
		indicatorMargin = indicatorSize * 1 / 3; 
		viewPager.setOnTouchListener(new BannerTouchListener(this)); 
	 }
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
		viewCache.remove(position);
	}

	@Override
	public int getCount() {
		// Reports an effectively unbounded page count so the banner can keep swiping in either
		// direction; real item lookup goes through toRealPosition.
		return Integer.MAX_VALUE; 
	}

	private int toRealPosition(int position) {
		// Example: with 3 items, virtual position 7 shows item 1. An empty list returns 0 so the
		// modulo never divides by zero.
		return items == null || items.size() == 0 ? 0 : (position % items.size());
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		final int realPosition = toRealPosition(position);
		String localPath = null;
		String remoteUrl = null;
		PicLink item = null;
		if (items != null && items.size() > 0) {
			item = (PicLink) items.get(realPosition);
			if (item != null) {
				localPath = item.getPicPath();
				remoteUrl = item.getUrl();
			}
		}
		// One view is cached per virtual page and released when that page is destroyed.
		TextView imageView = (TextView) viewCache.get(position);
		// A cached view may still be attached from an earlier call, so it is detached from the
		// pager before being added again; adding a view that already has a parent would throw.
		if (imageView == null) {
			imageView = (TextView) inflater.inflate(R.layout.item_banner, null);
			// The tag records the real index only when the view is first inflated.
			imageView.setTag(realPosition);
			viewCache.put(position, imageView);
		} 
		((ViewPager) container).removeView(imageView);
		// 此处添加点击事件
		imageView.setOnClickListener(new BannerClickListener(this, realPosition,
				remoteUrl));
		// Falls back to the static banner background when the item has no local picture path,
		// including when the list is empty.
		if (item != null && !TextUtils.isEmpty(localPath)) {
			imageLoader.display(imageView, localPath, placeholder, placeholder);
		} else {
			imageView.setBackgroundResource(R.drawable.banner_bg);
		}
		((ViewPager) container).addView(imageView);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return (arg0 == arg1);
	}
	
	public void startAutoScroll() {
		// Removing any pending task first keeps repeated starts, such as every touch release, from
		// stacking several auto-scroll chains.
		this.pager.removeCallbacks(scrollTask);
		this.pager.postDelayed(scrollTask, intervalMillis);
		autoScrolling = true;
	}
	
	public void setOnBannerClickListener(OnBannerClickListener listener) {
		this.clickListener = listener;
	}
	
	public void setItems(ArrayList items) {
		int oldSize = 0; 
		if (this.items != null) {
			oldSize = this.items.size();
		}
		if (items != null) {
			this.items = items; 
			this.indicators = new Button[items.size()];
			indicatorContainer.removeAllViews();
			// this.items already holds the new list here, so the current virtual item is folded by
			// the new size. Modulo keeps the result below that size, so the clamp only takes
			// effect for an empty list, where 0 becomes -1 and no dot is selected.
			int oldPosition = toRealPosition(pager.getCurrentItem());
			if (oldPosition >= indicators.length) {
				oldPosition = indicators.length - 1;
			}
			for (int i = 0; i < indicators.length; i ++) {
				Button indicator = new Button(context);
				LayoutParams lp = new LayoutParams(indicatorSize, indicatorSize);
				lp.rightMargin = indicatorMargin;
				lp.leftMargin = indicatorMargin;
				indicator.setLayoutParams(lp);
				this.indicators[i] = indicator;
				if (i == oldPosition) {
					indicator.setBackgroundResource(R.drawable.item_pager_position_selected);
				} else {
					indicator.setBackgroundResource(R.drawable.item_pager_position);
				}
				indicatorContainer.addView(indicator);
			}
			notifyDataSetChanged();
		}
	}

	public void setData(ArrayList items) {
		setItems(items);
	}
	
	public void stopAutoScroll() {
		autoScrolling = false;
		pager.removeCallbacks(scrollTask);
	}
	
	Runnable scrollTask = new BannerAutoScrollTask(this);

	@Override
	public void onPageScrollStateChanged(int arg0) { 
		 
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		 
	}

	@Override
	public void onPageSelected(int position) {
		// Dots change only here and in setItems, so the adapter must receive the pager's
		// page-change callbacks for them to follow the pages.
		int realPosition = toRealPosition(position);
		if (indicators != null) {
			for (int i = 0; i < indicators.length; i ++) {
				if (i != realPosition) {
					indicators[i].setBackgroundResource(R.drawable.item_pager_position);
				} else {
					indicators[i].setBackgroundResource(R.drawable.item_pager_position_selected);
				}
			}
		}
	}
	
	public void scrollToMiddle() { 
		if (items.size() > 0) {
			// Example: Integer.MAX_VALUE >> 1 is 1073741823. With 5 items it is rounded down to
			// 1073741820, a multiple of 5, so the first item shows and about a billion pages lie
			// on each side.
			int middle = (Integer.MAX_VALUE >> 1);
			middle = middle - (middle % items.size());
			pager.setCurrentItem(middle);
		} else {
			pager.setCurrentItem(Integer.MAX_VALUE >> 1);
		}
	}
	
}
