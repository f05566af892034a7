/*
 * Logging facade with the level names of android.util.Log, but every method body is empty. Calls
 * only evaluate their arguments and print nothing.
 */
package com.norvevia.wechat.utils;

import java.io.IOException;

/**
 * The Class MyLog. Logging is disabled; all methods are no-ops.
 */
public class MyLog {

	private static final boolean DEBUG = false;

	private static final String MY_FLAG = "";

	public static void v(String TAG, String info) {
	}

	public static void d(String TAG, String info) {
	}

	public static void i(String TAG, String info) {
	}

	public static void w(String TAG, String info) {
	}

	public static void e(String TAG, String info) {
	}

	/**
	 * This overload takes only an IOException; any other exception type needs the two-argument
	 * form.
	 */
	public static void e(String TAG, String info, IOException e) {
	}

}
