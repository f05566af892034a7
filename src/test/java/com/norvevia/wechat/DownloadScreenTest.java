/*
 * Tests WeChatDownActivity's buttons and the update check. bt1 copies the bundled weChat01.apk to
 * external storage and opens it as an APK. bt2 with storage unmounted shows a toast and starts
 * nothing. The update button and MainActivity's start read the release file that release() writes
 * and points umeng.update.url at.
 */
package com.norvevia.wechat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DownloadScreenTest extends AppTestBase {

	@Test
	public void bt1CopiesTheBundledApkAndOpensIt() throws Exception {
		WeChatDownActivity down = Robolectric.setupActivity(WeChatDownActivity.class);
		down.findViewById(R.id.bt1).performClick();
		Intent view = shadowOf(down).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/vnd.android.package-archive", view.getType());
		File copy = new File(view.getData().getPath());
		assertTrue(copy.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
		// Compares every byte with the asset, so a partial copy fails.
		assertArrayEquals(app.getAssets().open("weChat01.apk").readAllBytes(), Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void withoutStorageNothingIsInstalled() {
		// Set before the activity is built, so it sees unmounted storage from the start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		WeChatDownActivity down = Robolectric.setupActivity(WeChatDownActivity.class);
		down.findViewById(R.id.bt2).performClick();
		assertEquals("不存在SD卡,请插入后重试.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(down).getNextStartedActivity());
	}

	/** The newest release's description, where the update stand-in reads it. */
	private static void release(int versionCode, String version) throws IOException {
		// A new temp file on each call, so the second release() below points the property at a
		// fresh description.
		File file = File.createTempFile("release", ".properties");
		Files.write(file.toPath(), ("version_code=" + versionCode + "\nversion=" + version
				+ "\nupdate_log=修复已知问题\npath=file:///sdcard/wechat.apk\n").getBytes(StandardCharsets.UTF_8));
		System.setProperty("umeng.update.url", file.toURI().toString());
	}

	@Test
	public void updateButtonOffersANewerReleaseOrSaysNoneIsNeeded() throws Exception {
		// For 2 to count as newer and 1 as not, the app's own versionCode must be at least 1 and
		// below 2.
		release(2, "1.1");
		WeChatDownActivity down = Robolectric.setupActivity(WeChatDownActivity.class);
		down.findViewById(R.id.update).performClick();
		// The check reads the file on a worker thread and posts its answer, so the looper has to
		// be stepped until the dialog appears.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1"));
		release(1, "1.0");
		down.findViewById(R.id.update).performClick();
		// With version_code 1 not above the app's, the answer is "no newer release", and the
		// screen reports it with this toast.
		waitUntil(() -> "无需更新.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void mainStartSaysNothingWithoutANewerRelease() throws Exception {
		release(1, "1.0");
		Robolectric.setupActivity(MainActivity.class);
		scanDone();
		// Gives the worker thread time to read the file; the idle below then runs the answer it
		// posted.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// MainActivity's start stays silent when there is no newer release, unlike the update
		// button.
		assertNull(ShadowToast.getLatestToast());
	}
}
