/*
 * Formats the current time with the caller's SimpleDateFormat pattern in the default locale; a
 * malformed pattern throws IllegalArgumentException.
 */
package com.norvevia.wechat.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	/**
	 * 按给定格式获取当前时间, 如 "MM-dd HH:mm:ss"
	 */
	public static String getCurrrentTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}
}
