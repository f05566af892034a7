/*
 * Static data-access methods over two SQLite tables: one holding app records looked up by package
 * name, and one holding a list of icon file paths. Each query or write builds a fresh DBHelper,
 * whose Select, Add, Update and Delete close any earlier connection before opening one. Read
 * methods close their cursor and then the helper themselves; write methods rely on DBHelper
 * closing the database in its finally block. Errors inside DBHelper are logged and reach this
 * class only as a null cursor or a zero count, so callers get false, null, 0 or an empty list
 * rather than an exception.
 */
package com.norvevia.wechat.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvevia.wechat.bean.WeChatBean;
import com.norvevia.wechat.db.database.DBHelper;
import com.norvevia.wechat.db.database.DataBaseTable;
import com.norvevia.wechat.db.database.DataBaseTable.TablePath;
import com.norvevia.wechat.db.database.DataBaseTable.TableWeChat;

import java.util.ArrayList;

public class DBService {

	/**
	 * 判断是否存在该对象
	 * 
	 * @param mContent
	 * @param packagename
	 * @return
	 */
	public static boolean existPackageName(Context mContent, String packagename) {
		// Only the package name column is matched, and the value is bound through the ?
		// placeholder rather than joined into the SQL text.
		String mSelection = TableWeChat.PackageName + "= ? ";
		String[] mSelectionArgs = { packagename };
		return existItem(mContent, mSelection, mSelectionArgs);
	}

	/**
	 * 判断item是否存在
	 * 
	 * @param mContent
	 * @param mSelection
	 * @param mSelectionArgs
	 * @return
	 */
	private static boolean existItem(Context mContent, String mSelection,
			String[] mSelectionArgs) {

		boolean mExist = false;

		DBHelper mDBHelper = new DBHelper(mContent);
		Cursor myCursor = mDBHelper.Select(DataBaseTable.TableWeChat.TABLE_NAME,
				null, mSelection, mSelectionArgs, null, null, null);

		// A null cursor means DBHelper.Select caught an exception, so a failed lookup reads the
		// same as no matching row.
		if ((null != myCursor) && (myCursor.getCount() > 0)) {
			mExist = true;
		}
		// Closing the cursor and then the helper releases the readable database that Select
		// opened.
		if (null != myCursor && !myCursor.isClosed()) {
			myCursor.close();
		}
		mDBHelper.close();

		return mExist;
	}
	
	/**
	 * 添加一个微信画像
	 * 
	 * @param mContent
	 * @param bean
	 * @return 返回新行ID
	 */
	public static long addWeChatRecord(Context mContent, WeChatBean bean) {

		ContentValues mValues = new ContentValues();

		// All eight columns are written, and nothing here calls existPackageName, so adding a
		// package that is already stored creates a second row with the same package name.
		mValues.put(DataBaseTable.TableWeChat.PackageName, bean.PackageName);
		mValues.put(DataBaseTable.TableWeChat.App_Name, bean.App_Name);
		mValues.put(DataBaseTable.TableWeChat.Data, bean.Data);
		mValues.put(DataBaseTable.TableWeChat.Icon_Path, bean.Icon_Path);
		mValues.put(DataBaseTable.TableWeChat.IsSetNick, bean.isSetNick);
		mValues.put(DataBaseTable.TableWeChat.Nick, bean.Nick);
		mValues.put(DataBaseTable.TableWeChat.VerSionCode, bean.VerSionCode);
		mValues.put(DataBaseTable.TableWeChat.VerSionName, bean.VerSionName);

		DBHelper mDBHelper = new DBHelper(mContent);
		// Returns the new row id, -1 if SQLite rejected the insert, or 0 if DBHelper caught an
		// exception.
		return mDBHelper.Add(DataBaseTable.TableWeChat.TABLE_NAME, mValues);

	}
	
	/**
	 * 获取所有的微信画像记录
	 * 
	 * @param mContent
	 * @return
	 */
	public static ArrayList<WeChatBean> getWeChatRecords(Context mContent) {
		ArrayList<WeChatBean> list = new ArrayList<WeChatBean>();

		DBHelper mDBHelper = new DBHelper(mContent);
		// Null columns select every column in table order, and the getString indices below depend
		// on that order.
		Cursor myCursor = mDBHelper.Select(DataBaseTable.TableWeChat.TABLE_NAME,
				null, null, null, null, null, null);
		if ((null != myCursor) && (myCursor.getCount() > 0)) {
			myCursor.moveToFirst();
			while (!myCursor.isAfterLast()) {
				WeChatBean bean = new WeChatBean();
				// Indices 0 to 7 follow the CREATE TABLE order in SqliteScript: package_name,
				// appname, nick, data, path, set_nick, version_name, version_code. Reordering that
				// statement would send values to the wrong setters.
				bean.setPackageName(myCursor.getString(0));
				bean.setApp_Name(myCursor.getString(1));
				bean.setNick(myCursor.getString(2));
				bean.setData(myCursor.getString(3));
				bean.setIcon_Path(myCursor.getString(4));
				bean.setIsSetNick(myCursor.getString(5));
				bean.setVerSionName(myCursor.getString(6));
				bean.setVerSionCode(myCursor.getString(7));
				list.add(bean);

				myCursor.moveToNext();
			}
		}

		if (null != myCursor && !myCursor.isClosed()) {
			myCursor.close();
		}
		mDBHelper.close();

		// An empty table and a failed query both return an empty list, never null.
		return list;
	}
	
	/**
	 * 删除一个微信画像
	 * 
	 * @param mContent
	 * @param packagename
	 * @return
	 */
	public static boolean delete(Context mContent, String packagename) {
		DBHelper mDBHelper = new DBHelper(mContent);

		String mSelection = TableWeChat.PackageName + "= ? ";
		String[] mSelectionArgs = { packagename };

		int affectRows = mDBHelper.Delete(DataBaseTable.TableWeChat.TABLE_NAME, mSelection,
				mSelectionArgs);

		// True when at least one row was removed; if several rows share the package name, all of
		// them are deleted.
		return affectRows > 0;
	}
	
	/**
	 * 获取数据库中的微信画像
	 * 
	 * @param mContent
	 * @return
	 */
	public static WeChatBean getWeChatBean(Context mContent, String key) {
		WeChatBean bean = null;

		DBHelper mDBHelper = new DBHelper(mContent);

		String mSelection = TableWeChat.PackageName + "= ? ";
		String[] mSelectionArgs = { key };

		Cursor myCursor = mDBHelper.Select(DataBaseTable.TableWeChat.TABLE_NAME,
				null, mSelection, mSelectionArgs, null, null, null);
		if ((null != myCursor) && (myCursor.getCount() > 0)) {
			myCursor.moveToFirst();
			// Each matching row overwrites bean, so with duplicate package names the last row read
			// is returned; with no match the method returns null.
			while (!myCursor.isAfterLast()) {
				bean = new WeChatBean();
				bean.setPackageName(myCursor.getString(0));
				bean.setApp_Name(myCursor.getString(1));
				bean.setNick(myCursor.getString(2));
				bean.setData(myCursor.getString(3));
				bean.setIcon_Path(myCursor.getString(4));
				bean.setIsSetNick(myCursor.getString(5));
				bean.setVerSionName(myCursor.getString(6));
				bean.setVerSionCode(myCursor.getString(7));

				myCursor.moveToNext();
			}
		}

		if (null != myCursor && !myCursor.isClosed()) {
			myCursor.close();
		}
		mDBHelper.close();

		return bean;
	}
	
	/**
	 * 更新微信昵称
	 * 
	 * @param mContent
	 * @param key
	 * @return
	 */
	public static boolean updateNick(Context mContent, String key, String newVal) {
		int affectRows = 0;
		DBHelper mDBHelper = new DBHelper(mContent);

		String mWhereClause = TableWeChat.PackageName + "= ? ";
		String[] mWhereArgs = { key };

		ContentValues mValues = new ContentValues();
		// Only the nick column changes; set_nick keeps its stored value.
		mValues.put(TableWeChat.Nick, newVal);

		affectRows = mDBHelper.Update(TableWeChat.TABLE_NAME, mValues, mWhereClause,
				mWhereArgs);

		// Zero affected rows covers both an unknown package name and an exception caught in
		// DBHelper.Update, so both return false.
		return affectRows > 0;
	}

	/**
	 * 更新微信图标路径
	 * 
	 * @param mContent
	 * @param key
	 * @return
	 */
	public static boolean updateIconPath(Context mContent, String key,
			String newVal) {
		int affectRows = 0;
		DBHelper mDBHelper = new DBHelper(mContent);

		String mWhereClause = TableWeChat.PackageName + "= ? ";
		String[] mWhereArgs = { key };

		ContentValues mValues = new ContentValues();
		// Writes the path column of tb_wechat_all, not the separate list of icon paths in
		// tb_path_all.
		mValues.put(TableWeChat.Icon_Path, newVal);

		affectRows = mDBHelper.Update(TableWeChat.TABLE_NAME, mValues, mWhereClause,
				mWhereArgs);

		return affectRows > 0;
	}
	
	/**
	 * 更新画像内容
	 * 
	 * @param mContent
	 * @param key
	 * @return
	 */
	public static boolean updateData(Context mContent, String key,
			String newVal) {
		int affectRows = 0;
		DBHelper mDBHelper = new DBHelper(mContent);

		String mWhereClause = TableWeChat.PackageName + "= ? ";
		String[] mWhereArgs = { key };

		ContentValues mValues = new ContentValues();
		mValues.put(TableWeChat.Data, newVal);

		affectRows = mDBHelper.Update(TableWeChat.TABLE_NAME, mValues, mWhereClause,
				mWhereArgs);

		return affectRows > 0;
	}
	
	/**
	 * 添加一个图标路径
	 * 
	 * @param mContent
	 * @param path
	 * @return 返回新行ID
	 */
	public static long addIconPath(Context mContent, String path) {
		// -1 also means the path is already stored, so the return value alone cannot tell a
		// duplicate apart from a rejected insert.
		long l = -1;

		if (existIconPath(mContent, path)) {
			return l;
		}

		ContentValues mValues = new ContentValues();
		mValues.put(TablePath.Icon_path, path);

		DBHelper mDBHelper = new DBHelper(mContent);
		return mDBHelper.Add(TablePath.TABLE_NAME, mValues);
	}
	
	/**
	 * 获取所有的图标路径
	 * 
	 * @param mContent
	 * @return
	 */
	public static ArrayList<String> getAllIconPath(Context mContent) {
		ArrayList<String> mList = new ArrayList<String>();

		DBHelper mDBHelper = new DBHelper(mContent);
		Cursor myCursor = mDBHelper.Select(TablePath.TABLE_NAME, null, null, null,
				null, null, null);
		if ((null != myCursor) && (myCursor.getCount() > 0)) {
			myCursor.moveToFirst();
			while (!myCursor.isAfterLast()) {
				// Each stored path is fully decoded as a bitmap. A missing or undecodable file
				// gives null and is left out of the result, but its row stays in the table. Column
				// 0 is the path because tb_path_all has only that column.
				Bitmap mBitmap = BitmapFactory.decodeFile(myCursor.getString(0));
				if(mBitmap != null){//过滤掉无效的图标
					mList.add(myCursor.getString(0));
				}

				myCursor.moveToNext();
			}
		}

		if (null != myCursor && !myCursor.isClosed()) {
			myCursor.close();
		}
		mDBHelper.close();

		return mList;
	}
	
	/**
	 * 判断图标路径是否存在
	 * 
	 * @param mContent
	 * @param path
	 * @return
	 */
	public static boolean existIconPath(Context mContent, String path) {
		boolean mExist = false;

		// Matching is exact string equality, so for example "/a/b.png" and "/a//b.png" count as
		// two different paths and both get stored.
		String mSelection = TablePath.Icon_path + "= ? ";
		String mSelectionArgs[] = { path };

		DBHelper mDBHelper = new DBHelper(mContent);
		Cursor myCursor = mDBHelper.Select(TablePath.TABLE_NAME, null,
				mSelection, mSelectionArgs, null, null, null);
		if ((null != myCursor) && (myCursor.getCount() > 0)) {
			mExist = true;
		}

		if (null != myCursor && !myCursor.isClosed()) {
			myCursor.close();
		}
		mDBHelper.close();

		return mExist;
	}
}
