/*
 * Drives MainActivity through what a user does. Tests cover the start-up scan that records
 * installed packages and avatar files, row texts, a rescan on restart, and a short tap to launch.
 * Others cover a long press to rename, an icon tap to pick an avatar through photoAcitivity, the
 * options menu, back twice to exit, and the offer of the helper app. Most tests install packages
 * before startApp so the first scan sees them, and then read rows through AppTestBase.row.
 */
package com.norvevia.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvevia.wechat.bean.WeChatBean;
import com.norvevia.wechat.consts.SysConfig;
import com.norvevia.wechat.db.dao.DBService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainJobsTest extends AppTestBase {

	private static String text(View parent, int id) {
		// Throws NullPointerException if the view has no child with that id.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void touch(View row, long holdMillis) throws InterruptedException {
		// Both events carry time 0, so the hold between them is only real time: 600 ms opens the
		// rename dialog and 0 ms counts as a tap.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Thread.sleep(holdMillis);
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void startFindsAppsAndAvatarsThenOpensMain() throws Exception {
		install("com.tencent.mm", "微信");
		install("com.tencen20.mm", "微信20");
		new File(SysConfig.weChatPath, "a").mkdirs();
		// An empty file in a subfolder: the scan stores it even though it does not decode.
		new FileOutputStream(SysConfig.weChatPath + "a/user_hd_1.png").close();
		// A first screen loads the stand-in phone's resources, so the scan ends well inside the 4 s.
		Robolectric.buildActivity(HelpActivity.class).setup();
		long start = System.currentTimeMillis();
		MainActivity main = startApp().get();
		// The splash holds for at least 4 s before MainActivity starts.
		assertTrue(System.currentTimeMillis() - start >= 4000);
		// The 4 s must pass without blocking: no single looper step may take 1 s or more.
		assertTrue("the splash's wait held up the main thread", longestMainRun < 1000);
		// The first dialog shown is the loading dialog.
		Dialog loading = ShadowDialog.getShownDialogs().get(0);
		assertEquals("加载数据\n请稍候...", text(loading.getWindow().getDecorView(), R.id.tv_msg));
		assertTrue(splash.isFinishing());
		assertEquals(2, DBService.getWeChatRecords(app).size());
		// Reads the table directly, bypassing getAllIconPath, which drops files that do not
		// decode; that is why the empty file is listed.
		assertEquals(Arrays.asList(SysConfig.weChatPath + "a/user_hd_1.png"), pathsStored());
		assertEquals(2, ((ListView) main.findViewById(R.id.main_list)).getChildCount());
	}

	private ArrayList<String> pathsStored() {
		ArrayList<String> paths = new ArrayList<String>();
		android.database.Cursor c = new com.norvevia.wechat.db.database.DBHelper(app)
				.getReadableDatabase().rawQuery("SELECT path FROM tb_path_all", null);
		while (c.moveToNext()) {
			paths.add(c.getString(0));
		}
		c.close();
		return paths;
	}

	@Test
	public void rowsShowNameNickDataAndDefaultIcon() throws Exception {
		install("com.tencent.mm", "微信");
		install("com.tence01.mm", "微信01");
		WeChatBean known = new WeChatBean();
		known.PackageName = "com.tence01.mm";
		known.App_Name = "微信01";
		known.Nick = "工作";
		// Stored before start, so the scan finds a nick for this package. Its row reads "微信01" +
		// "一" + "工作" = "微信01一工作".
		DBService.addWeChatRecord(app, known);
		MainActivity main = startApp().get();
		assertEquals("微信", text(row(main, 0), R.id.appName));
		// A package that was never launched shows this prompt in place of a time.
		assertEquals("点击登录您的微信...", text(row(main, 0), R.id.data));
		assertEquals("微信01一工作", text(row(main, 1), R.id.appName));
		// Each view gets its own Drawable, so they are compared by constant state.
		assertEquals(main.getDrawable(R.drawable.icon).getConstantState(),
				((ImageView) row(main, 0).findViewById(R.id.image)).getDrawable().getConstantState());
	}

	@Test
	public void noAppHidesTheListUntilARescanFindsOne() {
		ActivityController<MainActivity> main = startApp();
		View list = main.get().findViewById(R.id.main_list);
		assertEquals(View.GONE, list.getVisibility());
		install("com.tence05.mm", "微信05");
		// Passing through onRestart makes MainActivity rescan and find the package installed after
		// start; the same list view is then shown again.
		main.pause().stop().restart().start().resume();
		scanDone();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("微信05", text(row(main.get(), 0), R.id.appName));
	}

	@Test
	public void shortTapLaunchesTheAppAndStoresTheTime() throws Exception {
		install("com.tencent.mm", "微信");
		MainActivity main = startApp().get();
		touch(row(main, 0), 0);
		Intent launch = shadowOf(main).getNextStartedActivity();
		assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"), launch.getComponent());
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The launch time is stored in the "MM-dd HH:mm:ss" form, as in "01-02 03:04:05".
		assertTrue(DBService.getWeChatBean(app, "com.tencent.mm").Data.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void longPressRenames() throws Exception {
		install("com.tencent.mm", "微信");
		MainActivity main = startApp().get();
		touch(row(main, 0), 600);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog.getWindow().getDecorView();
		assertEquals("微信", text(view, R.id.tv_title));
		EditText nick = view.findViewById(R.id.et_nick);
		// A package with no nick opens the dialog with an empty field.
		assertEquals("", nick.getText().toString());
		view.findViewById(R.id.btn_save).performClick();
		assertEquals("昵称不能为空.", ShadowToast.getTextOfLatestToast());
		// An empty nick is refused with a toast, and the dialog stays open.
		assertTrue(dialog.isShowing());
		nick.setText(" 工作 ");
		view.findViewById(R.id.btn_save).performClick();
		assertEquals("保存成功.", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		// The surrounding spaces are trimmed before saving.
		assertEquals("工作", DBService.getWeChatBean(app, "com.tencent.mm").Nick);
		// The list is redrawn from posted work, so the looper must run before the row is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("微信一工作", text(row(main, 0), R.id.appName));
		touch(row(main, 0), 600);
		// btn_exit closes the dialog without saving.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void iconPicksAStoredAvatar() throws Exception {
		install("com.tencent.mm", "微信");
		avatar("user_hd_red.png", Color.RED);
		avatar("user_hd_blue.png", Color.BLUE);
		ActivityController<MainActivity> controller = startApp();
		MainActivity main = controller.get();
		row(main, 0).findViewById(R.id.image).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		ArrayList<String> files = pick.getStringArrayListExtra("filelist");
		// Compared as sets because the order of the folder listing is not fixed.
		assertEquals(new HashSet<String>(Arrays.asList(SysConfig.weChatPath + "user_hd_red.png",
				SysConfig.weChatPath + "user_hd_blue.png")), new HashSet<String>(files));
		photoAcitivity photo = Robolectric.buildActivity(photoAcitivity.class, pick).setup().get();
		// Lets the grid lay out its cells.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = photo.findViewById(R.id.gridview);
		assertEquals(2, grid.getChildCount());
		// Picks the second cell, with position 1 and id 1.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertTrue(photo.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
		// Hands the picker's result back to MainActivity, as Android would on return.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(photo).getResultIntent());
		assertEquals(files.get(1), DBService.getWeChatBean(app, "com.tencent.mm").Icon_Path);
		assertEquals("设置头像成功.", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		ImageView icon = row(main, 0).findViewById(R.id.image);
		// Both images are a single colour, so pixel (0,0) shows which file the row shows.
		assertEquals(BitmapFactory.decodeFile(files.get(1)).getPixel(0, 0),
				((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0));
		// As Android returns to a stopped screen: onRestart empties the list to rescan, then the
		// result comes.
		controller.pause().stop().restart().start();
		// A copy of the earlier result with the first file, arriving after onRestart has emptied
		// the list; the new path must still be stored.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
				new Intent(shadowOf(photo).getResultIntent()).putExtra("pic_path", files.get(0)));
		controller.resume();
		scanDone();
		assertEquals(files.get(0), DBService.getWeChatBean(app, "com.tencent.mm").Icon_Path);
	}

	@Test
	public void menuOpensEachScreen() throws Exception {
		MainActivity main = startApp().get();
		// A screen's expected title, or a URL for items that open a web page.
		String[] expected = { "购买账号", "微信解封", "微信下载", "http://store.example/item.htm?id=1",
				"http://store.example/item.htm?id=2", "帮助中心" };
		Menu menu = new RoboMenu(main);
		// Fills a RoboMenu directly, since no action bar builds the menu here.
		main.onCreateOptionsMenu(menu);
		assertEquals(6, menu.size());
		for (int i = 0; i < 6; i++) {
			assertTrue(main.onOptionsItemSelected(menu.getItem(i)));
			Intent next = shadowOf(main).getNextStartedActivity();
			// Items without a component open their URL through ACTION_VIEW. The others are built
			// as screens, and the test checks their title and that their content holds exactly one
			// view.
			if (next.getComponent() == null) {
				assertEquals(Intent.ACTION_VIEW, next.getAction());
				assertEquals(expected[i], next.getDataString());
			} else {
				Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent()
						.getClassName()).asSubclass(Activity.class), next).setup().get();
				assertEquals(expected[i], screen.getTitle().toString());
				assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
			}
		}
	}

	@Test
	public void backTwiceExits() {
		MainActivity main = startApp().get();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The second press follows at once, well inside any window the first press opens.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void missingHelperAppIsOffered() {
		MainActivity main = startApp().get();
		// Without the helper package installed, the last dialog at start is the offer, and its
		// btn_save installs the helper.
		View button = ShadowDialog.getLatestDialog().findViewById(R.id.btn_save);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		button.performClick();
		assertEquals("不存在SD卡,请插入后重试.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		button.performClick();
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The offered file is wyh.apk, and the install Intent carries the APK type.
		assertTrue(install.getDataString().endsWith("wyh.apk"));
	}

	@Test
	public void installedHelperAppIsNotOffered() {
		install(SysConfig.tencent_wyh, "多开助手");
		startApp();
		// With the helper installed, the last dialog is another one without btn_save, so no offer
		// was made.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_save));
	}
}
