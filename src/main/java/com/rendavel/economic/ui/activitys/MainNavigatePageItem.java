/*
 * Holds the layout resource of one guide page for the navigate pager adapter.
 */
package com.rendavel.economic.ui.activitys;

class MainNavigatePageItem {
	final MainNavigatePagerAdapter adapter;
	int layoutRes;

	MainNavigatePageItem(MainNavigatePagerAdapter adapter) {
		this.adapter = adapter;
	}
}
