/*
 * Holds the activity class embedded by one pager page, plus its owning adapter.
 */
package com.rendavel.economic.ui.activitys;

class AccountSharePageInfo {
	Class activityClass;
	final AccountSharePagerAdapter owner;

	AccountSharePageInfo(AccountSharePagerAdapter owner) {
		this.owner = owner;
	}
}
