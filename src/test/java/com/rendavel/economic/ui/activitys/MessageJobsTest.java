/*
 * Robolectric tests that drive the message list, the message detail screen and the account tab's
 * unread badge against a server prepared through the Accounts helpers. Each test first creates
 * messages on the server by registering, recharging or investing. It then builds the activity from
 * an intent and polls with Wait.until, because pages and status changes arrive asynchronously. The
 * helpers openMessages, item and tap let tests read messages by adapter position and click them by
 * list row.
 */
package com.rendavel.economic.ui.activitys;

import static com.rendavel.economic.Accounts.invest;
import static com.rendavel.economic.Accounts.monthlyProject;
import static com.rendavel.economic.Accounts.newUser;
import static com.rendavel.economic.Accounts.recharge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rendavel.economic.FreshApp;
import com.rendavel.economic.R;
import com.rendavel.economic.Wait;
import com.rendavel.economic.database.entity.Message2;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.database.entity.YesNo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The messages the server writes on a user's registration, recharge and investments. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
	@Rule
	public final FreshApp fresh = new FreshApp();

	/**
	 * Passes the user under INTENT_DATA and runs the activity through setup, so it is created,
	 * started and resumed.
	 */
	private static MoreMessagesActivity openMessages(UserInfo user) {
		Intent intent = new Intent().putExtra("INTENT_DATA", user);
		MoreMessagesActivity messages = Robolectric.buildActivity(MoreMessagesActivity.class, intent).setup().get();
		// Callers get a settled first page: at least one item is in the adapter and the list is no
		// longer loading.
		Wait.until(() -> messages.adapter.getCount() > 0 && !messages.projectList.isLoading());
		return messages;
	}

	/**
	 * The adapter returns plain Objects, so the cast assumes every row holds a Message2.
	 */
	private static Message2 item(MoreMessagesActivity messages, int position) {
		return (Message2) messages.adapter.getItem(position);
	}

	/** Taps a row as the list hands a tap to its item listener (the list's own rows come after its header). */
	private static void tap(MoreMessagesActivity messages, int position) {
		// Adapter positions do not count header rows, so the headers are added. With one header,
		// position 11 becomes row 12, which is passed as both position and id, with no view.
		int row = position + messages.projectList.getHeaderViewsCount();
		messages.projectList.performItemClick(null, row, row);
	}

	@Test
	public void listPagesAndATapMarksReadAndOpensTheMessage() throws Exception {
		UserInfo investor = newUser();
		recharge(investor, 5000);
		// The project id is read from the fId field of the monthly project's JSON.
		int project = monthlyProject().getInt("fId");
		// Ten investments of 100 each, 1000 of the 5000 recharged, add ten messages to the
		// registration and recharge messages, twelve in all.
		for (int i = 0; i < 10; i++) {
			invest(investor, project, "100", null);
		}
		MoreMessagesActivity messages = openMessages(investor);
		// registration, recharge and ten investments: ten on the first page, newest first
		assertEquals(10, messages.adapter.getCount());
		assertTrue(item(messages, 0).getContent().startsWith("投资成功"));
		// The footer load fetches the second page, so the count goes from 10 to 12 and the page
		// holds the two oldest messages.
		messages.projectList.startFootTask();
		Wait.until(() -> messages.adapter.getCount() == 12);
		assertTrue(item(messages, 11).getContent().startsWith("欢迎注册"));

		// Kept before the tap so its content can be compared with what the detail screen receives.
		Message2 unread = item(messages, 11);
		assertEquals(YesNo.NO, unread.getStatus());
		tap(messages, 11);
		// Waited for rather than asserted at once, since the read mark arrives asynchronously.
		Wait.until(() -> YesNo.YES.equals(item(messages, 11).getStatus()));
		// getNextStartedActivity consumes the recorded intent, so a second call would not return
		// it again.
		Intent detail = shadowOf(messages).getNextStartedActivity();
		assertEquals(MoreMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(unread.getContent(), ((Message2) detail.getSerializableExtra("INTENT_DATA1")).getContent());

		// the server keeps it read: a new first page and the next page show it read, the others unread
		messages.projectList.startHeadTask();
		// A head refresh goes back to one page of ten. Waiting for loading to end keeps the next
		// footer load from overlapping it.
		Wait.until(() -> messages.adapter.getCount() == 10 && !messages.projectList.isLoading());
		messages.projectList.startFootTask();
		Wait.until(() -> messages.adapter.getCount() == 12);
		assertEquals(YesNo.YES, item(messages, 11).getStatus());
		// Only the tapped message changed; its neighbour on the same page is still unread.
		assertEquals(YesNo.NO, item(messages, 10).getStatus());
	}

	@Test
	public void readAllAndTheAccountTabCountFollows() throws Exception {
		// A new user with one recharge has two messages, registration and recharge, and both are
		// unread.
		recharge(newUser(), 500);
		ActivityController<AccountActivity> tab = Robolectric.buildActivity(AccountActivity.class).setup();
		AccountActivity account = tab.get();
		TextView badge = (TextView) account.findViewById(R.id.unreadMessage);
		Wait.until(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString());

		// The tap is followed only as far as the intent it records; the test then builds the
		// message screen from that intent itself.
		account.findViewById(R.id.goToMessage).performClick();
		Intent open = shadowOf(account).getNextStartedActivity();
		// Pausing and stopping the tab here lets the later restart, start and resume replay the
		// return from the message screen.
		tab.pause().stop();
		MoreMessagesActivity messages = Robolectric.buildActivity(MoreMessagesActivity.class, open).setup().get();
		Wait.until(() -> messages.adapter.getCount() == 2 && !messages.projectList.isLoading());
		// The title's right-hand button marks all messages read, so the wait checks both items.
		messages.findViewById(R.id.title_right).performClick();
		Wait.until(() -> YesNo.YES.equals(item(messages, 0).getStatus()) && YesNo.YES.equals(item(messages, 1).getStatus()));
		messages.finish();

		tab.restart().start().resume();
		// With no unread messages left, the badge is hidden with GONE rather than showing zero.
		Wait.until(() -> badge.getVisibility() == View.GONE);
	}

	@Test
	public void detailShowsThePushedMessageAndOpensTheNamedScreen() {
		// Built by hand, so this test needs nothing from the server.
		Message2 pushed = new Message2();
		pushed.setContent("您有一笔回款已到账");
		pushed.setCreateTime("2024-02-10 09:30:00");
		// as PushReceiver builds it for a message naming a screen
		Intent intent = new Intent().putExtra("INTENT_PAGE_DATA", pushed)
				.putExtra("INTENT_PAGE", "com.rendavel.economic.ui.activitys.AccountHelpActivity");
		MoreMessageDetailActivity detail = Robolectric.buildActivity(MoreMessageDetailActivity.class, intent).setup().get();

		assertEquals("您有一笔回款已到账", ((TextView) detail.findViewById(R.id.messageContent)).getText().toString());
		assertEquals("2024-02-10 09:30:00", ((TextView) detail.findViewById(R.id.messageTime)).getText().toString());
		// Setting up the detail screen alone starts the screen named in INTENT_PAGE. It passes the
		// message on under INTENT_DATA1, not the INTENT_PAGE_DATA key it arrived under.
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.rendavel.economic.ui.activitys.AccountHelpActivity", next.getComponent().getClassName());
		assertEquals("您有一笔回款已到账", ((Message2) next.getSerializableExtra("INTENT_DATA1")).getContent());
	}
}
