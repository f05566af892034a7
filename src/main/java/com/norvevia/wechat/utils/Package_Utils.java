/*
 * Lazily built singleton around a static table that maps indexes 0 to 20 to package-name strings.
 * The first getInstance call fills the table through setMessage, and getPackageNo then reads from
 * it.
 */
package com.norvevia.wechat.utils;

import android.app.Activity;

import java.util.HashMap;

public class Package_Utils {

	/**
	 * Public and static, so the table is shared by every caller and any caller can change it.
	 * Calling setMessage again overwrites the same keys.
	 */
	public static HashMap<Integer, String> packageMap = new HashMap<Integer, String>();

	private static Package_Utils package_Utils;

	private static Activity mAct;

	public static Package_Utils getInstance(Activity act) {
		// Overwritten on every call, even when the instance already exists, so it holds the last
		// activity passed in.
		mAct = act;
		if (package_Utils == null) {
			package_Utils = new Package_Utils();
			package_Utils.setMessage();
		}
		return package_Utils;
	}

	public void setMessage() {
		packageMap.put(0, "com.tencent.mm");
		packageMap.put(1, "com.tence01.mm");
		packageMap.put(2, "com.tence02.mm");
		packageMap.put(3, "com.tence03.mm");
		packageMap.put(4, "com.tence04.mm");
		packageMap.put(5, "com.tence05.mm");
		packageMap.put(6, "com.tence06.mm");
		packageMap.put(7, "com.tence07.mm");
		packageMap.put(8, "com.tence08.mm");
		packageMap.put(9, "com.tence09.mm");
		packageMap.put(10, "com.tence10.mm");
		packageMap.put(11, "com.tence11.mm");
		packageMap.put(12, "com.tence12.mm");
		packageMap.put(13, "com.tence13.mm");
		packageMap.put(14, "com.tence14.mm");
		packageMap.put(15, "com.tence15.mm");
		packageMap.put(16, "com.tence16.mm");
		packageMap.put(17, "com.tence17.mm");
		packageMap.put(18, "com.tence18.mm");
		packageMap.put(19, "com.tence19.mm");
		packageMap.put(20, "com.tencen20.mm");
	}

	public String getPackageNo(int msg) {
		// The int is boxed to an Integer key. For example, getPackageNo(3) returns
		// "com.tence03.mm", and any index outside 0–20 returns null.
		return packageMap.get(msg);
	}

}
