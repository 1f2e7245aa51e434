/*
 * Saves and reads back through DataManager's settings and UserDataManager's account, history and
 * record tables on the Robolectric application's databases. FreshApp drops the stores' singletons
 * before each test, so every test gets new instances bound to its own context and starts with
 * empty tables.
 */
package com.rendavel.economic.data.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.rendavel.economic.FreshApp;
import com.rendavel.economic.database.entity.CashRecord;
import com.rendavel.economic.database.entity.FundDetail;
import com.rendavel.economic.database.entity.UserInfo;

import java.math.BigDecimal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two encrypted databases, through the facades the screens use. */
@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {
	@Rule
	public final FreshApp fresh = new FreshApp();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds an account row with the phone as both user name and cell phone and with "t" plus the
	 * uid as token, so user(2, ...) carries "t2".
	 */
	private static UserInfo user(int uid, String phone) {
		UserInfo user = new UserInfo();
		user.setUid(uid);
		user.setUserName(phone);
		user.setCellphone(phone);
		user.setToken("t" + uid);
		return user;
	}

	@Test
	public void topicIsKeptInSimpleData() {
		DataManager data = DataManager.getInstance(context);
		data.saveSetting("key_zhuanti", "{\"zhuantiName\":\"spring\"}");
		assertEquals("spring", data.getTopic().getZhuantiName());
		// A second save under the same key replaces the first topic instead of adding another.
		data.saveSetting("key_zhuanti", "{\"zhuantiName\":\"summer\"}");
		assertEquals("summer", data.getTopic().getZhuantiName());
		data.removeSetting("key_zhuanti");
		assertNull(data.getTopic());
	}

	@Test
	public void accountTableKeepsOneUserAndHistoryKeepsGesture() {
		UserDataManager users = UserDataManager.getInstance(context);
		users.saveAccount(user(1, "13800000001"));
		users.saveAccount(user(2, "13800000002"));
		// After two saves only the later account is left: getAccount answers uid 2 with its own
		// token.
		assertEquals(2, users.getAccount().getUid().intValue());
		assertEquals("t2", users.getAccount().getToken());

		UserInfo first = user(1, "13800000001");
		first.setGestureCode("1235");
		users.mergeAccount(first);
		// Merging a copy without a gesture code returns the code kept from the earlier merge, so a
		// merge must not clear a stored gesture with null.
		UserInfo again = users.mergeAccount(user(1, "13800000001"));
		assertEquals("1235", again.getGestureCode());
		assertEquals("1235", users.findAccount(user(1, "13800000001")).getGestureCode());
	}

	/** A record saved again, as a reloaded list does, replaces its stored copy, also when it has no remark. */
	@Test
	public void recordsSavedAgainAreKeptOnce() {
		UserDataManager users = UserDataManager.getInstance(context);
		FundDetail trade = new FundDetail();
		trade.setUid(7);
		trade.setType(1);
		trade.setStatus(2);
		trade.setNumber("T1");
		trade.setCreateTime("2026-12-01 10:00:00");
		users.saveTradeRecord(trade);
		users.saveTradeRecord(trade);
		// Both saves carry the same number and time, and the query for uid 7 finds a single row.
		assertEquals(1, users.queryTradeRecords(7, 0, 10).size());

		CashRecord reward = new CashRecord();
		reward.setAmount(new BigDecimal("5.00"));
		reward.setStatus(7);
		reward.setTime("2026-12-01 10:00:00");
		users.saveRewards(reward);
		users.saveRewards(reward);
		assertEquals(1, users.queryRewards(7, 0, 10).size());
	}
}
