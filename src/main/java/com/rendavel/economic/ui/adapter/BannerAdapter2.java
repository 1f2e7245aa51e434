/*
 * Shows a list of banner pictures in a ViewPager, one ImageView per position. setBanners swaps the
 * list and refreshes. Because getItemPosition returns POSITION_NONE, the refresh makes the pager
 * rebuild every page. instantiateItem reuses the ImageView cached for that position and either
 * hands the picture URL to the image loader or shows a shared placeholder bitmap. destroyItem
 * removes the page by the position tag it was given. The placeholder is decoded once in the
 * constructor from a drawable resource.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.task.image.ImageLoader;
import com.rendavel.economic.database.entity.ProjectPicture;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 广告banner
 */
public class BannerAdapter2 extends PagerAdapter {
    /**
     * Cache of ImageViews keyed by boxed position. Nothing here removes entries, so the view made
     * for position 2 is reused whenever position 2 is rebuilt.
     */
    private HashMap imageViews = new HashMap();
    private ArrayList banners = new ArrayList();
    private ImageLoader imageLoader;
    private Context context;
    private Bitmap placeholder;

    public BannerAdapter2(ImageLoader imageLoader, Context context) {
        this.imageLoader = imageLoader;
        this.context = context;
        // The drawable is opened as a raw stream and decoded once so every page shares one Bitmap.
        // The finally block closes the stream even if decoding throws.
        InputStream is = context.getResources().openRawResource(R.drawable.banner_bg);
        try {
            placeholder = BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * 设置banner
     *
     * @param banners
     */
    public void setBanners(ArrayList banners) {
        // A null list is ignored, keeping the previous banners and skipping the refresh.
        if (banners != null) {
            this.banners = banners;
            notifyDataSetChanged();
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Looks up the page by the Integer tag set in instantiateItem. findViewWithTag compares
        // tags with equals, so the boxed position matches.
        View view = container.findViewWithTag(position);
        if (view != null) {
            ((ViewPager) container).removeView(view);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and recreate all pages after
        // notifyDataSetChanged, so new banners replace pages already on screen.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ProjectPicture banner = (ProjectPicture) banners.get(position);
        ImageView img = (ImageView) imageViews.get(position);
        if (img == null) {
            img = new ImageView(context);
            img.setTag(position);
            imageViews.put(position, img);
        }
        // A null banner or one with an empty URL shows the placeholder directly. Otherwise the
        // loader gets the URL and receives the placeholder in both of its bitmap arguments.
        if (banner != null && !TextUtils.isEmpty(banner.getPicUrl())) {
            imageLoader.load(img, banner.getPicUrl(), placeholder, placeholder);
        } else {
            img.setImageBitmap(placeholder);
        }

        ((ViewPager) container).addView(img);
        return img;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
