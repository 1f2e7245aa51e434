/*
 * Holds the bonus page type (0, 1 or 2) for one pager page.
 */
package com.rendavel.economic.ui.activitys;

class BonusPageItem {

    final AccountBonusPagerAdapter owner;

    BonusPageItem(AccountBonusPagerAdapter owner) {
        this.owner = owner;
    }

    /**
     * 页面类型
     */
    int type;

}
