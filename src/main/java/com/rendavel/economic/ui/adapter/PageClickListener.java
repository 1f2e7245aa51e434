/*
 * Handles clicks on one asset page's eye icon: it remembers its page position and, on each click,
 * forwards it to the owner adapter's page-click listener if one is set.
 */
package com.rendavel.economic.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class PageClickListener implements OnClickListener {


    final AssetPagerAdapter owner;
    private final int position;


    PageClickListener(AssetPagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        if (owner.pageClickListener != null) {
            owner.pageClickListener.onPageClick(position);
        }
    }

}
