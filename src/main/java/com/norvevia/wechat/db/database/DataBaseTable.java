/*
 * Column name constants for the two tables, and the CREATE TABLE statements built from them.
 * DBHelper.onCreate runs these statements in array order when the database is first created. Every
 * column is TEXT and none is declared as a key or as unique, so only the callers keep package
 * names and icon paths from repeating.
 */
package com.norvevia.wechat.db.database;

public class DataBaseTable {

	public static String[] SQL_CREATE_TABLES = {
			SqliteScript.SQL_CREAT_TABLE_WECHAT, SqliteScript.SQL_CREAT_TABLE_PATH };
	
	public class TableWeChat {

		/**
		 * 表名
		 */
		public static final String TABLE_NAME = "tb_wechat_all";

		/**
		 * 微信应用包名
		 */
		public static final String PackageName = "package_name";

		/**
		 * 微信应用名称
		 */
		public static final String App_Name = "appname";

		/**
		 * 微信画像名称
		 */
		public static final String Nick = "nick";
		
		/**
		 * 资料
		 */
		public static final String Data = "data";

		/**
		 * 微信图标路径
		 */
		public static final String Icon_Path = "path";

		/**
		 * 是否已设置微信画像名称
		 */
		public static final String IsSetNick = "set_nick";

		/**
		 * 版本名称
		 */
		public static final String VerSionName = "version_name";
		
		/**
		 * 版本号
		 */
		public static final String VerSionCode = "version_code";

	}

	public class TablePath {

		public static final String TABLE_NAME = "tb_path_all";

		/**
		 * 图标路径
		 */
		public static final String Icon_path = "path";

	}
	
	/**
	 * The column order in the first statement fixes the cursor indices 0 to 7 that DBService
	 * reads, so these columns cannot be reordered without changing those reads.
	 */
	public class SqliteScript {

		/**
		 * 创建表语句
		 */
		public static final String SQL_CREAT_TABLE_WECHAT = "CREATE TABLE "
				+ TableWeChat.TABLE_NAME + "( " + TableWeChat.PackageName
				+ " TEXT, " + TableWeChat.App_Name + " TEXT, "
				+ TableWeChat.Nick + " TEXT, " + TableWeChat.Data + " TEXT, "
				+ TableWeChat.Icon_Path + " TEXT, " + TableWeChat.IsSetNick
				+ " TEXT, " + TableWeChat.VerSionName + " TEXT, "
				+ TableWeChat.VerSionCode + " TEXT) ";

		/**
		 * 创建图标路径表语句
		 */
		public static final String SQL_CREAT_TABLE_PATH = "CREATE TABLE "
				+ TablePath.TABLE_NAME + "( " + TablePath.Icon_path + " TEXT) ";
	}
	
}
