/*
 * Robolectric tests for the More screens: feedback checks, copying the public account name, the
 * version check and APK download, settings, and the version screen. The update tests chain their
 * helpers. moreWithUpdateOffer waits for the update dialog, and the test confirms it. startUpdate
 * then runs CheckVersionService with the intent the activity started, and downloadShowingProgress
 * steps the main looper while reading notification 1001. served fetches the same APK over HTTP, so
 * the file at target can be compared byte for byte. Some tests change the shadow PackageManager
 * before building the activity, so the altered version code or signatures are in place when the
 * check runs.
 */
package com.rendavel.economic.ui.activitys;

import static com.rendavel.economic.Accounts.dialogText;
import static com.rendavel.economic.Accounts.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavel.economic.FreshApp;
import com.rendavel.economic.R;
import com.rendavel.economic.Wait;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.services.CheckVersionService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Feedback, follow us, update, settings and version screens. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {
	@Rule
	public final FreshApp fresh = new FreshApp();

	/**
	 * The APK the version check is expected to offer. served reads it directly, so the URL must be
	 * reachable from the test JVM.
	 */
	static final String APK = "http://www.lender.example:8080/lender/download/app-1.1.0.apk";

	@Test
	public void feedbackChecksItsFieldsAndThanks() {
		newUser();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.more_advice).performClick();
		Intent next = shadowOf(more).getNextStartedActivity();
		// Built from the intent More started, so any extras More adds reach the feedback screen.
		MoreFeedBackActivity feedback = Robolectric.buildActivity(MoreFeedBackActivity.class, next).setup().get();
		EditText type = (EditText) feedback.findViewById(R.id.type);
		EditText content = (EditText) feedback.findViewById(R.id.content);
		EditText contact = (EditText) feedback.findViewById(R.id.contact);

		// The checks run in order: type, then content, then contact. Emptying the type makes the
		// first check fail.
		type.setText("");
		feedback.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请选择意见类型！", ShadowToast.getTextOfLatestToast());
		feedback.findViewById(R.id.typeOut).performClick();
		// The type picker opens as a popup window. Item 1, the second entry, fills the type field.
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.content_list);
		types.performItemClick(null, 1, 1);
		assertEquals("用户体验", type.getText().toString());
		// With the type filled and the content still empty, the content check fails next.
		feedback.findViewById(R.id.btnSubmit).performClick();
		assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
		content.setText("希望增加夜间模式");
		contact.setText("");
		feedback.findViewById(R.id.btnSubmit).performClick();
		assertEquals("联系方式不能为空！", ShadowToast.getTextOfLatestToast());

		contact.setText("feedback@example.com");
		feedback.findViewById(R.id.btnSubmit).performClick();
		// Submission is asynchronous. The wait ends once the latest dialog has an ensure button,
		// as the thanks dialog does.
		Wait.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialogEnsure) != null);
		Dialog thanks = ShadowDialog.getLatestDialog();
		assertTrue(dialogText().contains("感谢"));
		thanks.findViewById(R.id.dialogEnsure).performClick();
		assertFalse(thanks.isShowing());
	}

	@Test
	public void followUsCopiesTheAccountNameAndAsks() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.more_attention).performClick();
		ClipboardManager clipboard = (ClipboardManager) more.getSystemService(Context.CLIPBOARD_SERVICE);
		// The account name is already on the clipboard before the dialog is shown.
		assertEquals("example_official", clipboard.getText().toString());
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(dialogText().contains("公众号“example_official”已经复制到剪切板"));
		// confirm: closes the dialog and would open WeChat, which is not installed here
		ask.findViewById(R.id.dialogEnsure).performClick();
		assertFalse(ask.isShowing());
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	/** The update offered on More after the version check (AsyncService key 2, type 13) answered. */
	static MoreActivity moreWithUpdateOffer() throws Exception {
		// Storage is marked as mounted before the screen is built, since the APK is written under
		// the external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// Runs the services the activity started, which include the version check.
		Wait.runStartedServices();
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("发现新版本，是否立即更新？"));
		return more;
	}

	/**
	 * Reads the whole body at APK into memory. try-with-resources closes the stream even if the
	 * read fails.
	 */
	static byte[] served() throws Exception {
		try (InputStream in = new URL(APK).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	/**
	 * Where the update service is expected to write the APK: under the app's external data
	 * directory, named with the version 1.1.0.
	 */
	static File target() {
		return new File(Environment.getExternalStorageDirectory(), "Android/data/com.rendavel.economic/examplefin1.1.0.apk");
	}

	/** Starts the update service as the system would, leaving what the download posts to the main looper unrun. */
	static void startUpdate() {
		// After the dialog is confirmed, the next started service is the update service. Calling
		// onStartCommand on the created instance, with flags 0 and start id 1, runs the start
		// without idling the main looper.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(CheckVersionService.class, intent).create().get().onStartCommand(intent, 0, 1);
	}

	/** Runs the main looper one message at a time until the download ends; returns the progress texts its notification showed. */
	static List<String> downloadShowingProgress() {
		Context context = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		List<String> shown = new ArrayList<String>();
		// A 20-second wall-clock limit, so a notification that never goes away fails the test
		// instead of hanging it.
		long end = System.currentTimeMillis() + 20000;
		boolean seen = false;
		while (System.currentTimeMillis() < end) {
			ShadowLooper main = shadowOf(Looper.getMainLooper());
			// Runs at most one queued task per pass, so each notification update can be read
			// before the next one replaces it.
			if (!main.isIdle()) {
				main.runOneTask();
			}
			// 1001 is the id the download notification is posted under.
			Notification n = shadowOf(nm).getNotification(1001);
			if (n != null) {
				seen = true;
				// Inflates the notification's RemoteViews into a throwaway FrameLayout so the
				// progress TextView can be read.
				String text = ((TextView) n.contentView.apply(context, new FrameLayout(context)).findViewById(R.id.tvProcess)).getText().toString();
				// Only repeats in a row are folded. For example, 10%, 10%, 20% gives two entries.
				if (shown.isEmpty() || !text.equals(shown.get(shown.size() - 1))) {
					shown.add(text);
				}
			} else if (seen) {
				return shown;
			}
		}
		throw new AssertionError("download did not end: " + shown);
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedWithProgressAndNotInstalledWithoutTheAppsSignature() throws Exception {
		MoreActivity more = moreWithUpdateOffer();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogEnsure).performClick();
		startUpdate();
		List<String> progress = downloadShowingProgress();
		// The last text shown must be the complete download.
		assertEquals("已下载100%", progress.get(progress.size() - 1));
		// The saved file must equal the served bytes exactly.
		assertTrue(Arrays.equals(served(), java.nio.file.Files.readAllBytes(target().toPath())));
		// the served file is not a package signed like the installed app: the installer is not opened
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void noNewerVersion() throws Exception {
		// the installed app is already at the server's latest version code
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
		// Built after the version code change, so the check compares the server's version with 2.
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		Wait.runStartedServices();
		// No dialog appears when there is no update, so the check's end is detected by its
		// ACTION_ASYNC_KEY_VERSION broadcast.
		Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.rendavel.economic.ACTION_ASYNC_KEY_VERSION".equals(i.getAction())));
		more.findViewById(R.id.more_checkvs).performClick();
		assertTrue(dialogText().contains("还没有检查到新版本！"));
	}

	@Test
	public void updateResumesFromAPartialFile() throws Exception {
		MoreActivity more = moreWithUpdateOffer();
		byte[] full = served();
		File target = target();
		// Creates the parent directories, which may not exist yet on the shadow storage.
		target.getParentFile().mkdirs();
		// Writes the first half of the served bytes, rounded down by integer division, as an
		// interrupted download would leave it.
		try (FileOutputStream out = new FileOutputStream(target)) {
			out.write(full, 0, full.length / 2);
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogEnsure).performClick();
		startUpdate();
		downloadShowingProgress();
		// Resuming must append only the rest. Writing the first half twice would break the
		// equality.
		assertTrue(Arrays.equals(full, java.nio.file.Files.readAllBytes(target.toPath())));
	}

	@Test
	public void installIsRefusedForAPackageSignedByAnotherKey() throws Exception {
		// the downloaded file reads as this app's package, but signed by another key than the installed app
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The installed app gets signature bytes 1,2,3, while the archive at target reports the
		// same package signed with 4,5,6.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
				new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
		PackageInfo archive = new PackageInfo();
		archive.packageName = pkg;
		archive.signatures = new Signature[] { new Signature(new byte[] { 4, 5, 6 }) };
		// Makes the shadow PackageManager answer for the target path as if the file were this
		// package.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(target().getAbsolutePath(), archive);
		MoreActivity more = moreWithUpdateOffer();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogEnsure).performClick();
		startUpdate();
		downloadShowingProgress();
		// The file is still downloaded and kept; only the installer launch is missing.
		assertTrue(target().exists());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void settingsScreenSendsTheForgetCodeAndOpensPasswordAndGestureScreens() {
		UserInfo user = newUser();
		// The cast picks the Serializable overload of putExtra.
		Intent intent = new Intent().putExtra("INTENT_DATA", (java.io.Serializable) user);
		MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class, intent).setup().get();
		assertEquals(user.getCellphone(), ((TextView) settings.findViewById(R.id.textName)).getText().toString());
		settings.findViewById(R.id.btnChangePsw).performClick();
		// The forget screen opens only after the code request. peek leaves the intent for the next
		// line to consume.
		Wait.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
		Intent forget = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginForgetActivity.class.getName(), forget.getComponent().getClassName());
		assertEquals(user.getCellphone(), forget.getStringExtra("INTENT_PHONE"));
		// A recorded code for this phone shows that the request reached the stub server.
		assertTrue(StubServer.lastCode(user.getCellphone()) != null);

		settings.findViewById(R.id.btnChangeGesture).performClick();
		Intent gesture = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginGestureInputActivity.class.getName(), gesture.getComponent().getClassName());
		// Compared by uid rather than by object identity.
		assertEquals(user.getUid(), ((UserInfo) gesture.getSerializableExtra("INTENT_DATA")).getUid());
	}

	@Test
	public void versionScreenShowsTheServersVersionAndDownloadsIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MoreCheckVersionActivity version = Robolectric.buildActivity(MoreCheckVersionActivity.class).setup().get();
		TextView newVersion = (TextView) version.findViewById(R.id.newVersion);
		// Waits for the server's version to replace the field's initial text.
		Wait.until(() -> "1.1.0".equals(newVersion.getText().toString()));
		assertEquals("1.0", ((TextView) version.findViewById(R.id.nowVersion)).getText().toString());
		assertEquals("official", ((TextView) version.findViewById(R.id.nowChanel)).getText().toString());
		version.findViewById(R.id.btnFresh).performClick();
		// downloading is an activity field, polled until it turns false.
		Wait.until(() -> !version.downloading);
		// This screen writes to an apks subdirectory, with a different file name from the one the
		// update service uses.
		File apk = new File(Environment.getExternalStorageDirectory(), "Android/data/com.rendavel.economic/apks/finance1.1.0.apk");
		assertTrue(Arrays.equals(served(), java.nio.file.Files.readAllBytes(apk.toPath())));
	}
}
