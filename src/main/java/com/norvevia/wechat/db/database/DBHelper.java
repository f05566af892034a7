package com.norvevia.wechat.db.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvevia.wechat.utils.MyLog;

import java.util.regex.Pattern;

/**
 * Holds at most one open database in mDb. Each operation closes the previous one before opening
 * again.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "wechat_standard.db";
	/**
	 * Raising this runs onUpgrade, which is empty, so an existing database keeps its old schema.
	 */
	private static int DATABASE_VERSION = 1;
	protected SQLiteDatabase mDb = null;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Called when the database is created for the first time. This is where the
	 * creation of tables and the initial population of the tables should
	 * happen.
	 * 
	 * @param db
	 *            The database.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables are created in SQL_CREATE_TABLES order. An exception stops the loop and is only
		// logged, so later tables are not created. Because it is caught, the open helper treats
		// creation as finished and will not call onCreate again for this file.
		try {
			for (int i = 0; i < DataBaseTable.SQL_CREATE_TABLES.length; i++) {
				db.execSQL(DataBaseTable.SQL_CREATE_TABLES[i]);
				MyLog.d("DbHelper created ", "table[" + i + "]");

			}
		} catch (Exception e) {
			MyLog.d("DbHelper Error:", "Failed to create table");
		} finally {
			if ((mDb != null) && mDb.isOpen()) {
				mDb.close();
				MyLog.e("Sqlite", "DB closed.@onCreate");
			}
		}
	}

	/**
	 * Called when the database needs to be upgraded. Nothing to do for the
	 * current schema version.
	 * 
	 * @param db
	 *            The database.
	 * @param oldVersion
	 *            The old database version.
	 * @param newVersion
	 *            The new database version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * SQL select
	 * 
	 * @param table
	 *            table name
	 * @param columns
	 *            table columns
	 * @param selection
	 *            WHERE clause
	 * @param selectionArgs
	 *            Arguments
	 * @param groupBy
	 *            Group BY
	 * @param having
	 *            having
	 * @param orderBy
	 *            order BY
	 */
	public Cursor Select(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		Cursor mCursor = null;
		try {
			// Closing first makes a cursor from an earlier Select on this helper unusable. Read
			// each cursor fully before the next call.
			close();
			// The database is left open on return because the cursor reads from it. The caller
			// closes it through close().
			mDb = this.getReadableDatabase();
			mCursor = mDb.query(table, columns, selection, selectionArgs,
					groupBy, having, orderBy);
		} catch (Exception e) {
			MyLog.e("Sqlite", "occured error @Select cursor from " + table);
		}
		// Null when the query threw.
		return mCursor;
	}

	/**
	 * SQL select 2 (add a limit for query)
	 */
	public Cursor Select(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		Cursor mCursor = null;
		try {
			close();
			// Same as the other Select. limit is the SQL LIMIT text.
			mDb = this.getReadableDatabase();
			mCursor = mDb.query(table, columns, selection, selectionArgs,
					groupBy, having, orderBy, limit);
		} catch (Exception e) {
			MyLog.e("Sqlite", "occured error @Select cursor from " + table);
		}
		return mCursor;
	}

	/**
	 * SQL insert
	 * 
	 * @param table
	 *            table name
	 * @param values
	 *            table value
	 * @return rowId, -1 if the insert failed, or 0 on error
	 */
	public long Add(String table, ContentValues values) {
		// Starts at 0, so a caught exception returns 0, while a failed insert itself returns -1.
		long rowId = 0;

		try {
			close();
			mDb = this.getWritableDatabase();
			rowId = mDb.insert(table, null, values);
			MyLog.d("DbHelper", table + " INSERT " + rowId);
		} catch (Exception e) {
			MyLog.e("Sqlite", "occured error @insert into " + table);
		} finally {
			if ((mDb != null) && mDb.isOpen()) {
				mDb.close();
			}
		}
		return rowId;
	}

	/**
	 * SQL update
	 * 
	 * @param table
	 *            the table to update in
	 * @param values
	 *            the map from column names to new column values. null is a
	 *            valid value that will be translated to NULL.
	 * @param whereClause
	 *            the optional WHERE clause to apply when updating. Passing null
	 *            will update all rows.
	 * @param whereArgs
	 *            You may include ?s in the where clause, which will be replaced
	 *            by the values from whereArgs. The values will be bound as
	 *            Strings.
	 * @return the number of rows affected
	 */
	public int Update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		// 0 both when no row matches and when an exception was caught.
		int affectRow = 0;
		try {
			close();
			mDb = this.getWritableDatabase();
			affectRow = mDb.update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			MyLog.e("Sqlite", "occured error @Update from " + table);
		} finally {
			if ((mDb != null) && mDb.isOpen()) {
				mDb.close();
			}
		}
		return affectRow;
	}

	/**
	 * SQL delete
	 * 
	 * @param table
	 *            the table to delete from
	 * @param whereClause
	 *            the optional WHERE clause to apply when deleting. Passing null
	 *            will delete all rows.
	 * @param whereArgs
	 *            You may include ?s in the where clause, which will be replaced
	 *            by the values from whereArgs. The values will be bound as
	 *            Strings.
	 * @return the number of rows affected if a whereClause is passed in, 0
	 *         otherwise. To remove all rows and get a count pass "1" as the
	 *         whereClause.
	 */
	public int Delete(String table, String whereClause, String[] whereArgs) {
		int affectRow = 0;
		try {
			close();
			mDb = this.getWritableDatabase();
			affectRow = mDb.delete(table, whereClause, whereArgs);
		} catch (Exception e) {
			MyLog.e("Sqlite", "occured error @delete from " + table);
		} finally {
			if ((mDb != null) && mDb.isOpen()) {
				mDb.close();
			}
		}
		return affectRow;
	}

	@Override
	protected void finalize() {
		if ((mDb != null) && mDb.isOpen()) {
			mDb.close();
		}
	}

	@Override
	public void close() {
		if ((mDb != null) && mDb.isOpen()) {
			mDb.close();
		}
	}

	/**
	 * test whether the table already exists (by table name)
	 * 
	 * @param db
	 * @param tableName
	 * @return exist = true, not exist = false
	 */
	public boolean isExistTable(SQLiteDatabase db, String tableName) {
		boolean isExist = false;
		Cursor cursor = null;
		// COUNT(*) always yields exactly one row, so the result rests on its value, not on
		// getCount.
		String matchString = "SELECT COUNT(*) FROM sqlite_master where type='table' and name=?";
		// Surrounding spaces in the name are ignored.
		String[] matchStringArgs = { tableName.trim() };
		cursor = db.rawQuery(matchString, matchStringArgs);
		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			if (cursor.getInt(0) > 0) {
				isExist = true;
				MyLog.d("MetsDbHelper", "Table " + tableName
						+ " was already Exist.@onUpgrade");
			}
		}
		if (null != cursor && !cursor.isClosed()) {
			cursor.close();
		}
		MyLog.d("MetsDbHelper", "@onUpgrade isExist " + tableName + "=="
				+ isExist);
		return isExist;
	}

	/**
	 * test the column is already exist in the table
	 * 
	 * @param db
	 * @param tableName
	 * @return exist = true, not exist = false
	 */
	public boolean isExistColumn(SQLiteDatabase db, String tableName,
			String columnName) {
		boolean isExist = false;
		Cursor cursor = null;
		// Reads the stored CREATE TABLE text for the table, where each column's definition starts
		// after "(" or ",".
		String matchString = "select sql from sqlite_master where tbl_name=? and type='table'";
		String[] matchStringArgs = { tableName.trim() };
		cursor = db.rawQuery(matchString, matchStringArgs);
		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			String createTableSql = cursor.getString(0);
			if ((createTableSql != null)
					&& (createTableSql.trim().length() > 0)
					&& Pattern.compile("[(,]\\s*" + Pattern.quote(columnName.trim()) + "[\\s,)]")
							.matcher(createTableSql).find()) {
				isExist = true;
				MyLog.d("MetsDbHelper", "Table " + tableName + " had column["
						+ columnName + "] @onUpgrade");
			}
		}
		if (null != cursor && !cursor.isClosed()) {
			cursor.close();
		}
		return isExist;
	}

}
