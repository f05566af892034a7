/*
 * Base for the Robolectric tests. phone() runs before each test: it resets SysConfig's static list
 * and flag, mounts external storage and empties SysConfig.weChatPath. install registers fake
 * packages with the shadow package manager; call it before startApp so the first scan sees them.
 * startApp drives SplashAct through to MainActivity, using waitUntil to step the main looper while
 * worker threads run. It then uses scanDone to wait until the loading dialog is gone. avatar
 * writes small PNGs into the avatar folder.
 */
package com.norvevia.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.norvevia.wechat.bean.WeChatBean;
import com.norvevia.wechat.consts.SysConfig;
import com.norvevia.wechat.utils.iProgressDlg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The stand-in phone: external storage mounted, apps registered as installed, and the app opened
 * at its launcher. SysConfig's list and flag are static, so each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by startApp, so it is null before startApp has run.
	 */
	protected SplashAct splash;
	/** The longest the main thread took to run its due work in one waitUntil step, in ms. */
	protected static long longestMainRun;

	@Before
	public void phone() {
		SysConfig.WeChatlist = new ArrayList<WeChatBean>();
		SysConfig.isExistWyh = false;
		longestMainRun = 0;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Removes the folder's direct entries. listFiles gives null when the folder does not
		// exist, and the loop then does nothing.
		File[] left = new File(SysConfig.weChatPath).listFiles();
		for (int i = 0; left != null && i < left.length; i++) {
			left[i].delete();
		}
	}

	@After
	public void noRelease() {
		// DownloadScreenTest.release sets this property. Clearing it makes later tests read no
		// release description.
		System.clearProperty("umeng.update.url");
	}

	protected void install(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = "8.0";
		info.versionCode = 80;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// This label is the app name the package manager reports, and it appears as a row's
		// appName on the main screen.
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Runs the main thread's work until done holds, while the app's worker threads finish. The
	 * main looper's clock moves on with the time waited, so delayed messages come due.
	 */
	protected static void waitUntil(BooleanSupplier done) {
		// The 20 s limit counts from the first call, not per step.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			long run = System.currentTimeMillis();
			// Each step moves the looper clock 20 ms and runs what has come due. A message delayed
			// 4000 ms therefore runs after about 200 steps. The sleep below lets real time pass
			// for worker threads.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			longestMainRun = Math.max(longestMainRun, System.currentTimeMillis() - run);
			if (done.getAsBoolean()) {
				return;
			}
			// Checked only after done, so a condition that holds at the deadline still passes.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until no loading dialog is showing, that is until the app's scan has finished. */
	protected static void scanDone() {
		waitUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// getShownDialogs keeps dialogs that were shown and later dismissed, hence the
				// isShowing check.
				if (d instanceof iProgressDlg && d.isShowing()) {
					return false;
				}
			}
			// Also true when no loading dialog has been shown yet, so scanDone can return before a
			// scan has started.
			return true;
		});
	}

	/** Opens the manifest's launcher, SplashAct, and follows it to MainActivity. */
	protected ActivityController<MainActivity> startApp() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashAct.class.getName(), launch.getComponent().getClassName());
		splash = Robolectric.buildActivity(SplashAct.class, launch).setup().get();
		// Peeks so that the Intent is left for getNextStartedActivity below to take.
		waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup();
		scanDone();
		return main;
	}

	/** An avatar image of one colour under SysConfig.weChatPath. */
	protected static String avatar(String name, int color) throws IOException {
		File file = new File(SysConfig.weChatPath, name);
		file.getParentFile().mkdirs();
		// A single-colour 8x8 image, so any one pixel tells which file was loaded.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	protected static View row(MainActivity main, int position) {
		// Only laid-out rows exist as children; a position beyond them gives null.
		return ((ListView) main.findViewById(R.id.main_list)).getChildAt(position);
	}
}
