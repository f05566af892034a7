/*
 * Wraps the private "setting" SharedPreferences file. It stores icon paths under keys the caller
 * chooses, a first-login flag, and a counter, and every setter commits at once through one shared
 * Editor.
 */
package com.norvevia.wechat.cache;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SettingPref {

	private SharedPreferences pref;
	private Editor edit;

	public SettingPref(Activity act) {
		this.pref = act.getSharedPreferences("setting", Activity.MODE_PRIVATE);
		this.edit = pref.edit();
	}

	/***
	 * 获取微信图标存储的路径
	 */
	public String getIconPath(String key) {
		// Returns an empty string when no path was stored under the key.
		return pref.getString(key, "");
	}

	/***
	 * 存储微信图标路径
	 */
	public void setIconPath(String key, String value) {
		edit.putString(key, value);
		// commit writes synchronously on the calling thread and returns only after the write.
		edit.commit();
	}

	/***
	 * 判断是否是第一次登陆
	 */
	public boolean getFirstSigin() {
		// Reads true until setFirstSigin(false) has been saved.
		return pref.getBoolean("first_time", true);
	}

	/***
	 * 记录是否是第一次登陆
	 */
	public void setFirstSigin(boolean first) {
		edit.putBoolean("first_time", first);
		edit.commit();
	}

	/***
	 * 获取记录的次数
	 */
	public int gettimes() {
		// Reads 0 until settimes stores a value.
		return pref.getInt("times", 0);
	}

	/***
	 * 记录次数
	 */
	public void settimes(int times) {
		edit.putInt("times", times);
		edit.commit();
	}
}
