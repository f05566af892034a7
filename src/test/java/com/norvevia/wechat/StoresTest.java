/*
 * Checks DBService and DBHelper directly, with no screens. A WeChatBean's eight fields read back
 * in column order. Updates for a package with no row return false. After a second add of the same
 * package, one delete leaves no row for it. Icon paths are stored once but listed only when the
 * file decodes, and DBHelper tells existing tables and columns from absent ones.
 */
package com.norvevia.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.norvevia.wechat.bean.WeChatBean;
import com.norvevia.wechat.consts.SysConfig;
import com.norvevia.wechat.db.dao.DBService;
import com.norvevia.wechat.db.database.DBHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class StoresTest extends AppTestBase {

	@Test
	public void recordsReadBackInColumnOrderAndChangesNeedARow() {
		WeChatBean bean = new WeChatBean();
		bean.PackageName = "com.tence02.mm";
		bean.App_Name = "微信02";
		bean.Nick = "工作";
		bean.Data = "01-02 03:04:05";
		bean.Icon_Path = "/p.png";
		bean.isSetNick = "0";
		bean.VerSionName = "8.0";
		bean.VerSionCode = "80";
		DBService.addWeChatRecord(app, bean);
		WeChatBean read = DBService.getWeChatRecords(app).get(0);
		// The order here is the table's column order, which getWeChatRecords reads back.
		assertEquals(Arrays.asList("com.tence02.mm", "微信02", "工作", "01-02 03:04:05", "/p.png", "0", "8.0", "80"),
				Arrays.asList(read.PackageName, read.App_Name, read.Nick, read.Data, read.Icon_Path,
						read.isSetNick, read.VerSionName, read.VerSionCode));
		// com.tence03.mm was never added, so each update finds no row and gives false.
		assertFalse(DBService.updateNick(app, "com.tence03.mm", "x"));
		assertFalse(DBService.updateIconPath(app, "com.tence03.mm", "x"));
		assertFalse(DBService.updateData(app, "com.tence03.mm", "x"));
		// Adding the same package a second time must still leave no row after the single delete
		// below.
		DBService.addWeChatRecord(app, bean);
		assertTrue(DBService.delete(app, "com.tence02.mm"));
		assertFalse(DBService.existPackageName(app, "com.tence02.mm"));
	}

	@Test
	public void iconPathsAreStoredOnceAndListedOnlyWhenTheyDecode() throws Exception {
		String good = avatar("user_hd_good.png", Color.GREEN);
		File bad = new File(SysConfig.weChatPath, "user_hd_bad.png");
		Files.write(bad.toPath(), "not an image".getBytes());
		assertTrue(DBService.addIconPath(app, good) > 0);
		// A path already stored gives -1, while a new one gives a positive value.
		assertEquals(-1, DBService.addIconPath(app, good));
		// Storing does not decode the file, so the bad path is accepted here.
		assertTrue(DBService.addIconPath(app, bad.getPath()) > 0);
		// Listing decodes each file and keeps only those that decode.
		assertEquals(Arrays.asList(good), DBService.getAllIconPath(app));
	}

	@Test
	public void tablesAndColumnsAreToldFromAbsentOnes() {
		DBHelper helper = new DBHelper(app);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Spaces around the name are ignored.
		assertTrue(helper.isExistTable(db, " tb_path_all "));
		assertFalse(helper.isExistTable(db, "tb_none"));
		assertTrue(helper.isExistColumn(db, "tb_wechat_all", "version_code"));
		// An absent column gives false, not an exception.
		assertFalse(helper.isExistColumn(db, "tb_wechat_all", "avatar"));
		helper.close();
	}
}
