/*
 * Holds one pager page's tab id, which the adapter passes to that page's activity as INTENT_DATA1.
 */
package com.rendavel.economic.ui.activitys;

class AccountJJBHistoryPageItem {

    final AccountJJBHistoryPagerAdapter owner;

    String tabId;
    AccountJJBHistoryPageItem(AccountJJBHistoryPagerAdapter owner) {
        this.owner = owner;
    }
}
