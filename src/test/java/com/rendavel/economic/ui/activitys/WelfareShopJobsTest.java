/*
 * Checks the welfare shop web page opened from the Home tab. The entry passes a URL ending in the
 * {sign} placeholder. The page loads it with a Base64 JSON payload in place of the placeholder and
 * sends the payload's signature in a sign header. shop navigates there through FrameActivity,
 * bridge fetches the JavaScript interface the page registered, and uid decodes a payload to its
 * fId. The tests call the bridge as the page's script would, then check the WebView's last URL,
 * the started intents and whether the page is finishing.
 */
package com.rendavel.economic.ui.activitys;

import static com.rendavel.economic.Accounts.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import com.rendavel.economic.FreshApp;
import com.rendavel.economic.R;
import com.rendavel.economic.Wait;
import com.rendavel.economic.base.BaseHttpRequest;
import com.rendavel.economic.database.entity.UserInfo;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The welfare shop from the Home tab, its {sign} payload and its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WelfareShopJobsTest {
	@Rule
	public final FreshApp fresh = new FreshApp();

	static final String SHOP = "http://www.finance-app.example/APP/Shop/index/str/";

	/** Taps the welfare entry on the Home tab and opens the shop page it starts. */
	static WebNormalActivity shop() {
		FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
		// The home page is created inside the frame after setup, so the test waits for it before
		// tapping.
		Wait.until(() -> frame.projectActivity != null);
		frame.projectActivity.findViewById(R.id.goToMyWelfare).performClick();
		Intent next = shadowOf(frame.projectActivity).getNextStartedActivity();
		assertEquals(WebNormalActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(SHOP + "{sign}", next.getStringExtra("INTENT_DATA"));
		assertEquals("web_shut", next.getStringExtra("INTENT_DATA1"));
		return Robolectric.buildActivity(WebNormalActivity.class, next).setup().get();
	}

	static JsBridge bridge(WebNormalActivity page) {
		return (JsBridge) shadowOf(page.webView).getJavascriptInterface("jshandler");
	}

	static int uid(String payload) throws Exception {
		// The payload is Base64 of UTF-8 JSON, and fId carries the user id.
		return new JSONObject(new String(Base64.decode(payload, Base64.DEFAULT), "UTF-8")).getInt("fId");
	}

	@Test
	public void theShopOpensWithTheSignPayloadAndItsBridgeSignsReloadsAndOpensThePointsHistory() throws Exception {
		UserInfo u = newUser();
		WebNormalActivity page = shop();
		// The loaded URL is the shop base followed by the payload that replaces {sign}.
		String url = shadowOf(page.webView).getLastLoadedUrl();
		assertTrue(url, url.startsWith(SHOP));
		String payload = url.substring(SHOP.length());
		assertEquals(u.getUid().intValue(), uid(payload));
		// Signs the payload with the user's token using the same helper, then compares the result
		// with the header the load sent.
		String sign = BaseHttpRequest.buildSignedUrl(payload, u.getToken());
		assertEquals(sign, shadowOf(page.webView).getLastAdditionalHttpHeaders().get("sign"));

		// toSign opens the check-in history screen.
		bridge(page).toSign();
		assertEquals(CheckInHistoryActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// Result "2" hands the signature and payload back to the page's sendSign function through
		// a javascript: URL, each in single quotes.
		bridge(page).welfareResult("2");
		assertEquals("javascript:sendSign('" + sign + "','" + payload + "')", shadowOf(page.webView).getLastLoadedUrl());

		WebView before = page.webView;
		bridge(page).welfareResult("1");
		// Result "1" replaces the WebView, so the test waits for the field to point to a new
		// instance.
		Wait.until(() -> page.webView != before);
		// The account is refreshed (12) and the page loaded again with a new payload (new time stamp and nonce).
		String again = shadowOf(page.webView).getLastLoadedUrl();
		assertEquals(u.getUid().intValue(), uid(again.substring(SHOP.length())));

		// A third result within five minutes closes the page.
		bridge(page).welfareResult("1");
		// This is the third result since the page opened, within five minutes, so the page
		// finishes and a toast tells the user to come back in.
		assertTrue(page.isFinishing());
		assertEquals("请返回重新进入", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyThreeResultsWithinFiveMinutesCloseThePage() {
		newUser();
		WebNormalActivity page = shop();
		JsBridge bridge = bridge(page);
		bridge.welfareResult("0");
		bridge.welfareResult("0");
		// Five minutes and more later the count starts again.
		ReflectionHelpers.setField(bridge, "lastWelfareTime", new Date(System.currentTimeMillis() - 5 * 60 * 1000 - 1000));
		bridge.welfareResult("0");
		bridge.welfareResult("0");
		bridge.welfareResult("0");
		assertFalse(page.isFinishing());
		// After the reset, three results left the page open; this next one closes it.
		bridge.welfareResult("0");
		assertTrue(page.isFinishing());
	}
}
